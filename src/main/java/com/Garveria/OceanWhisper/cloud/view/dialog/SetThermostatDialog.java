/*
 * Two-wheel picker dialog for values such as counts, temperatures, modes and clock times. The
 * caller first runs one init…Data method, which fills the left wheel with values and the right
 * wheel with either a single unit label or minute steps, and sets isTime. The caller may then
 * preselect with selectData or selectTime. Wheel listeners keep selectData and selectData1 in step
 * with scrolling. On confirm the dialog closes and passes the chosen strings to
 * OnChangeDataListener, using the time callback only when isTime is set.
 */
package com.Garveria.OceanWhisper.cloud.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;
import com.Garveria.OceanWhisper.cloud.view.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置温度对话框
 */
public class SetThermostatDialog extends BaseAlertDialog implements View.OnClickListener {
    private LinearLayout llNo;
    private LinearLayout llSure;
    private WheelPicker wheelpicker1, wheelpicker2;
    private TextView numName_tv, sure_btn;
    /**
     * Strings currently chosen on the left and right wheels. They are written by the wheel
     * listeners, selectData and selectTime, and read only in onClick. If none of these ran, they
     * keep their last value, or null.
     */
    private String selectData, selectData1;
    /**
     * Set to true only by initSetCycleTimeData and initSetFeedTimeData, and to false by every
     * other init method. onClick uses it to pick the listener callback.
     */
    private boolean isTime;//是否是时间设置
    private OnChangeDataListener mListener;
    private boolean isAlter = false;

    public void setmListener(OnChangeDataListener mListener) {
        this.mListener = mListener;
    }


    public void setAlter(boolean alter) {
        isAlter = alter;
    }

    /**
     * numName_tv is looked up by the constructor, so the title can be set any time after
     * construction.
     */
    public void setTitleText(String titleText) {
        numName_tv.setText(titleText);
    }

    /**
     * initView must run before initEvent, because initEvent attaches click and wheel listeners to
     * the views initView finds.
     */
    public SetThermostatDialog(Context activityContext) {
        super(activityContext);
        initView();
        initEvent();
    }

    /**
     * flowList_data backs wheelpicker1 and flowList_data1 backs wheelpicker2. The wheel listeners
     * index into them by position, so each list must match the data last given to its wheel. Both
     * stay null until an init method runs.
     */
    private List<String> flowList_data, flowList_data1;

    /**
     * 根据text选中data中数据
     */
    public void selectData(String text) {
        // The match is an exact string comparison, so temperatures must be passed in list form,
        // such as "25.5" or "26.0" rather than "26". With no match nothing changes. The loop has
        // no break, so with duplicates the last match wins. A null text throws
        // NullPointerException.
        for (int i = 0; i < flowList_data.size(); i++) {

            if (text.equals(flowList_data.get(i))) {
                selectData = flowList_data.get(i);
                wheelpicker1.setSelectedItemPosition(i);
            }
        }

    }

    private void initView() {
        numName_tv = findViewById(R.id.numName_tv);
        wheelpicker1 = findViewById(R.id.wheelpicker1);
        wheelpicker2 = findViewById(R.id.wheelpicker2);
        llNo = findViewById(R.id.llNo);
        llSure = findViewById(R.id.llSure);
        sure_btn = findViewById(R.id.sure_btn);
    }

    /**
     * 显示0-8个珊瑚的数字
     */
    public void initCoralData() {
        // Every init method opens with this same reset of both lists and isTime, then builds new
        // lists and hands them to the wheels.
        if (flowList_data != null && !flowList_data.isEmpty()) {
            flowList_data.clear();
        }
        if (flowList_data1 != null && !flowList_data1.isEmpty()) {
            flowList_data1.clear();
        }
        isTime = false;
        flowList_data = new ArrayList<>();

        // j + "" turns 0..8 into the nine strings "0" to "8".
        for (int j = 0; j < 9; j++) {
            flowList_data.add(j + "");
        }
        wheelpicker1.setData(flowList_data);
        flowList_data1 = new ArrayList<>();
        // The right wheel gets a single label entry, so it has only one position to select.
        flowList_data1.add(CommonUtil.getString(R.string.hint127));
        wheelpicker2.setData(flowList_data1);
    }

    /**
     * 显示0-5个海鱼的数字
     */
    public void initSeaFishData() {
        if (flowList_data != null && !flowList_data.isEmpty()) {
            flowList_data.clear();
        }
        if (flowList_data1 != null && !flowList_data1.isEmpty()) {
            flowList_data1.clear();
        }
        isTime = false;
        flowList_data = new ArrayList<>();

        // Yields "0" to "5", six entries.
        for (int j = 0; j < 6; j++) {
            flowList_data.add(j + "");
        }
        wheelpicker1.setData(flowList_data);
        flowList_data1 = new ArrayList<>();
        flowList_data1.add(CommonUtil.getString(R.string.hint126));
        wheelpicker2.setData(flowList_data1);
    }

    /**
     * 显示0-10档数字
     */
    public void initGearsData() {
        if (flowList_data != null && !flowList_data.isEmpty()) {
            flowList_data.clear();
        }
        if (flowList_data1 != null && !flowList_data1.isEmpty()) {
            flowList_data1.clear();
        }
        isTime = false;
        flowList_data = new ArrayList<>();

        // Yields "0" to "10", eleven entries.
        for (int j = 0; j < 11; j++) {
            flowList_data.add(j + "");
        }
        wheelpicker1.setData(flowList_data);
        flowList_data1 = new ArrayList<>();
        flowList_data1.add(CommonUtil.getString(R.string.hint122));
        wheelpicker2.setData(flowList_data1);
    }

    /**
     * 显示0-3瓮个数字
     */
    public void initUrnData() {
        if (flowList_data != null && !flowList_data.isEmpty()) {
            flowList_data.clear();
        }
        if (flowList_data1 != null && !flowList_data1.isEmpty()) {
            flowList_data1.clear();
        }
        isTime = false;
        flowList_data = new ArrayList<>();

        // Yields "0" to "3", four entries.
        for (int j = 0; j < 4; j++) {
            flowList_data.add(j + "");
        }
        wheelpicker1.setData(flowList_data);
        flowList_data1 = new ArrayList<>();
        flowList_data1.add(CommonUtil.getString(R.string.hint122));
        wheelpicker2.setData(flowList_data1);
    }

    /**
     * 显示0-5颗数字
     */
    public void initEggData() {
        if (flowList_data != null && !flowList_data.isEmpty()) {
            flowList_data.clear();
        }
        if (flowList_data1 != null && !flowList_data1.isEmpty()) {
            flowList_data1.clear();
        }
        isTime = false;
        flowList_data = new ArrayList<>();

        // Yields "0" to "5", six entries.
        for (int j = 0; j < 6; j++) {
            flowList_data.add(j + "");
        }
        wheelpicker1.setData(flowList_data);
        flowList_data1 = new ArrayList<>();
        flowList_data1.add(CommonUtil.getString(R.string.hint122));
        wheelpicker2.setData(flowList_data1);
    }

    /**
     * 显示24-28的温度
     */
    public void initThermostatData() {
        if (flowList_data != null && !flowList_data.isEmpty()) {
            flowList_data.clear();
        }
        if (flowList_data1 != null && !flowList_data1.isEmpty()) {
            flowList_data1.clear();
        }
        isTime = false;
        flowList_data = new ArrayList<>();
        // Adding 0F makes the value a float, so the strings read "24.0", "24.5", … "27.5", "28.0",
        // nine entries in all. The half step is skipped at 28 so the list ends at 28.0.
        for (int i = 24; i < 29; i++) {
            flowList_data.add(i + 0F + "");
            //28（不能跟0.5）
            if (i != 28) {
                flowList_data.add(i + 0.5F + "");
            }
        }
        wheelpicker1.setData(flowList_data);
        flowList_data1 = new ArrayList<>();
        flowList_data1.add(CommonUtil.getString(R.string.hint123));
        wheelpicker2.setData(flowList_data1);
    }

    /**
     * 显示两个温控选项
     */
    public void initSelectThermostatData() {
        if (flowList_data != null && !flowList_data.isEmpty()) {
            flowList_data.clear();
        }
        if (flowList_data1 != null && !flowList_data1.isEmpty()) {
            flowList_data1.clear();
        }
        isTime = false;
        flowList_data = new ArrayList<>();
        // Only the left wheel is filled. The right wheel is hidden, and flowList_data1 is left as
        // the cleared list, so the confirmed value is the left wheel's text alone.
        flowList_data.add(CommonUtil.getString(R.string.hint219));
        flowList_data.add(CommonUtil.getString(R.string.hint220));
        // Applies the alert_blue_shape drawable to the left wheel through setmCurtainDrawable in
        // the three option-list modes.
        wheelpicker1.setmCurtainDrawable(CommonUtil.getDrawable(R.drawable.alert_blue_shape));
        wheelpicker1.setData(flowList_data);
        wheelpicker2.setVisibility(View.GONE);
    }

    /**
     * 显示四种模式
     */
    public void initModeThermostatData() {
        if (flowList_data != null && !flowList_data.isEmpty()) {
            flowList_data.clear();
        }
        if (flowList_data1 != null && !flowList_data1.isEmpty()) {
            flowList_data1.clear();
        }
        isTime = false;
        flowList_data = new ArrayList<>();
        // Four mode labels, in wheel order, from string resources hint265 to hint268.
        flowList_data.add(CommonUtil.getString(R.string.hint265));
        flowList_data.add(CommonUtil.getString(R.string.hint266));
        flowList_data.add(CommonUtil.getString(R.string.hint267));
        flowList_data.add(CommonUtil.getString(R.string.hint268));
        wheelpicker1.setmCurtainDrawable(CommonUtil.getDrawable(R.drawable.alert_blue_shape));
        wheelpicker1.setData(flowList_data);
        wheelpicker2.setVisibility(View.GONE);
    }

    /**
     * 显示淡水的三种模式
     */
    public void initFreshWaterModeThermostatData() {
        if (flowList_data != null && !flowList_data.isEmpty()) {
            flowList_data.clear();
        }
        if (flowList_data1 != null && !flowList_data1.isEmpty()) {
            flowList_data1.clear();
        }
        isTime = false;
        flowList_data = new ArrayList<>();
        // Same as the four-mode list without hint266, leaving three entries.
        flowList_data.add(CommonUtil.getString(R.string.hint265));
        flowList_data.add(CommonUtil.getString(R.string.hint267));
        flowList_data.add(CommonUtil.getString(R.string.hint268));
        wheelpicker1.setmCurtainDrawable(CommonUtil.getDrawable(R.drawable.alert_blue_shape));
        wheelpicker1.setData(flowList_data);
        wheelpicker2.setVisibility(View.GONE);
    }


    /**
     * 显示的温度校正
     */
    public void initTempRectifyData() {
        if (flowList_data != null && !flowList_data.isEmpty()) {
            flowList_data.clear();
        }
        if (flowList_data1 != null && !flowList_data1.isEmpty()) {
            flowList_data1.clear();
        }
        isTime = false;
        flowList_data = new ArrayList<>();
        // From "5.0" to "35.0" in 0.5 steps, 61 entries. The half step is skipped at 35.
        for (int i = 5; i < 36; i++) {
            flowList_data.add(i + 0f + "");
            if (i != 35) {
                flowList_data.add(i + 0.5f + "");
            }
        }
        wheelpicker1.setData(flowList_data);
        flowList_data1 = new ArrayList<>();
        flowList_data1.add(CommonUtil.getString(R.string.hint123));
        wheelpicker2.setData(flowList_data1);
    }

    /**
     * 微区的温度校正
     */
    public void initWeiQuTempRectifyData() {
        if (flowList_data != null && !flowList_data.isEmpty()) {
            flowList_data.clear();
        }
        if (flowList_data1 != null && !flowList_data1.isEmpty()) {
            flowList_data1.clear();
        }
        isTime = false;
        flowList_data = new ArrayList<>();
        // From "-5.0" to "5.0" in 0.5 steps, 21 entries. For i = -1 it adds "-1.0" then "-0.5",
        // and for i = 0 it adds "0.0" then "0.5".
        for (int i = -5; i < 6; i++) {
            flowList_data.add(i + 0f + "");
            if (i != 5) {
                flowList_data.add(i + 0.5f + "");
            }
        }
        wheelpicker1.setData(flowList_data);
        flowList_data1 = new ArrayList<>();
        flowList_data1.add(CommonUtil.getString(R.string.hint123));
        wheelpicker2.setData(flowList_data1);
    }


    /**
     * 设置循环时间（分钟按15分钟间隔）
     */
    public void initSetCycleTimeData() {
        if (flowList_data != null && !flowList_data.isEmpty()) {
            flowList_data.clear();
        }
        if (flowList_data1 != null && !flowList_data1.isEmpty()) {
            flowList_data1.clear();
        }
        isTime = true;
        flowList_data = new ArrayList<>();
        flowList_data1 = new ArrayList<>();

        // Hours "00" to "23", so each entry's index equals its hour number, which selectTime
        // relies on.
        for (int i = 0; i < 24; i++) {
            flowList_data.add(format2LenStr(i));
        }
        // The loop's own ++ plus the extra 14 gives a step of 15. j takes the values 0, 15, 30 and
        // 45, giving "00", "15", "30" and "45", then stops at 60.
        for (int j = 0; j < 60; j++) {
            flowList_data1.add(format2LenStr(j));
            j = j + 14;
        }
        wheelpicker1.setData(flowList_data);
        wheelpicker2.setData(flowList_data1);
    }


    /**
     * 设置喂食时间
     */
    public void initSetFeedTimeData() {
        if (flowList_data != null && !flowList_data.isEmpty()) {
            flowList_data.clear();
        }
        if (flowList_data1 != null && !flowList_data1.isEmpty()) {
            flowList_data1.clear();
        }
        isTime = true;
        flowList_data = new ArrayList<>();
        flowList_data1 = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            flowList_data.add(format2LenStr(i));
        }
        // Feeding minutes offer only "00" and "30".
        flowList_data1.add(format2LenStr(0));
        flowList_data1.add(format2LenStr(30));
        wheelpicker1.setData(flowList_data);

        wheelpicker2.setData(flowList_data1);
    }

    /**
     * 日出日落设置
     */
    public void initSunriseSunsetData() {
        if (flowList_data != null && !flowList_data.isEmpty()) {
            flowList_data.clear();
        }
        if (flowList_data1 != null && !flowList_data1.isEmpty()) {
            flowList_data1.clear();
        }
        isTime = false;
        flowList_data = new ArrayList<>();
        // Durations are fixed strings, with the unit shown as the right wheel's single label from
        // hint165.
        flowList_data.add("0.5");
        flowList_data.add("1");
        flowList_data.add("1.5");
        flowList_data.add("2");
        wheelpicker1.setData(flowList_data);
        flowList_data1 = new ArrayList<>();
        flowList_data1.add(CommonUtil.getString(R.string.hint165));
        wheelpicker2.setData(flowList_data1);
    }

    /**
     * 日出日落设置（第二组选项）
     */
    public void initSunriseSunsetData2() {
        if (flowList_data != null && !flowList_data.isEmpty()) {
            flowList_data.clear();
        }
        if (flowList_data1 != null && !flowList_data1.isEmpty()) {
            flowList_data1.clear();
        }
        isTime = false;
        flowList_data = new ArrayList<>();
        // Fixed choices "1", "5", "10" and "30", with the hint213 label on the right wheel.
        flowList_data.add("1");
        flowList_data.add("5");
        flowList_data.add("10");
        flowList_data.add("30");
        wheelpicker1.setData(flowList_data);
        flowList_data1 = new ArrayList<>();
        flowList_data1.add(CommonUtil.getString(R.string.hint213));
        wheelpicker2.setData(flowList_data1);
    }

    /**
     * 根据小时和分钟选中对应位置，超出一天则选中第一项
     *
     * @param hour
     */
    public void selectTime(String hour, String minute) {
        // Both strings are stored before the range check, so they keep the passed values in either
        // branch.
        selectData = hour;
        selectData1 = minute;

        // Integer.parseInt throws NumberFormatException on non-numeric input. For example, "23"
        // and "45" give 1425, which is under 1440, so hour index 23 is selected. "24" and "00"
        // give 1440, so both wheels go to position 0.
        int clock = Integer.parseInt(hour) * 60 + Integer.parseInt(minute);
        if (clock < 24 * 60) {
            // The hour value is used directly as the index, which is correct only after a time
            // init method, where entry i is hour i.
            wheelpicker1.setSelectedItemPosition(Integer.parseInt(hour));

            for (int i = 0; i < flowList_data1.size(); i++) {
                String minuteText = flowList_data1.get(i);
                // Minutes are matched as exact strings, so "5" will not match "05". A minute not
                // in the list leaves the right wheel where it was.
                if (minute.equals(minuteText)) {
                    wheelpicker2.setSelectedItemPosition(i);
                    return;
                }
            }
        } else {
            wheelpicker1.setSelectedItemPosition(0);
            wheelpicker2.setSelectedItemPosition(0);
        }


    }


    private void initEvent() {
        llNo.setOnClickListener(this);
        llSure.setOnClickListener(this);

        wheelpicker1.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                // position indexes flowList_data, so the list must be the one last passed to
                // wheelpicker1.setData.
                selectData = flowList_data.get(position);
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        wheelpicker2.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                // Same as the left wheel, but for flowList_data1 and wheelpicker2.
                selectData1 = flowList_data1.get(position);
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });


    }


    @Override
    public View getPopupView() {
        // Supplies the dialog's content layout. initView looks up its child views by id.
        return getDialogViewById(R.layout.set_thremostat_dialog_layout);
    }

    @Override
    public boolean getCancelable() {
        // Reports the dialog to BaseAlertDialog as not cancelable.
        return false;
    }

    @Override
    public boolean chooseStyle() {
        return false;
    }

    /**
     * Left-pads values below 10 with a zero, so 5 gives "05" and 45 stays "45". This matches the
     * two-character strings that selectTime compares against.
     */
    public static String format2LenStr(int num) {
        return (num < 10) ? "0" + num : String.valueOf(num);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llNo:
                dismiss();
                break;
            case R.id.llSure:
                // The dialog closes before the listener is called, and it still closes when no
                // listener is set. In time mode the callback receives hour and minute strings such
                // as "08" and "30". Otherwise it receives only the left wheel's string.
                dismiss();
                if (isTime) {
                    if (mListener != null) {
                        mListener.OnConfirmTimeChangeData(selectData, selectData1);
                    }
                } else {
                    if (mListener != null) {
                        mListener.OnConfirmChangeData(selectData);
                    }
                }
                break;
        }
    }

    /**
     * The implementer receives exactly one of these callbacks per confirm, chosen by isTime.
     */
    public interface OnChangeDataListener {
        void OnConfirmTimeChangeData(String hour, String minute);

        void OnConfirmChangeData(String selectData);
    }
}
