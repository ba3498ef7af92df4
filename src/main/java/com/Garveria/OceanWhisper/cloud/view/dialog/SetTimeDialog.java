/*
 * Lets the user pick a start and an end time of day on four wheels, and reports the chosen span
 * only when it is at least four hours long. The constructor finds the views, initData fills the
 * hour wheels with 00 to 23 and the minute wheels with 00, 15, 30 and 45, and bindEvent attaches
 * listeners that store each selection in the hour/minute fields and the position fields.
 * setTimeDotBean preloads a pair of times into those same fields, wheels and labels. The right
 * button measures the span from the hour/minute fields, wrapping past midnight when the end is
 * earlier, and hands it to the OnTimeChangeListener before dismissing.
 */
package com.Garveria.OceanWhisper.cloud.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;
import com.Garveria.OceanWhisper.cloud.utils.LogUtil;
import com.Garveria.OceanWhisper.cloud.view.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.List;

public class SetTimeDialog extends BaseAlertDialog implements View.OnClickListener {
    private static final String TAG = SetTimeDialog.class.getSimpleName();
    /**
     * Selected start and end as hour and minute values; these, not the wheel positions, are what
     * the confirm button measures.
     */
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private List<String> hourArray;
    private List<String> minuteArray;
    private Context context;
    /**
     * Indexes into hourArray and minuteArray for each wheel; the labels and the start/end
     * comparison read the list entries at these positions.
     */
    private int startHourPos;
    private int startMinutePos;
    private int endHourPos;
    private int endMinutePos;
    private WheelPicker start_hour_picker;
    private WheelPicker start_minute_picker;
    private TextView start_item_tv;
    private WheelPicker end_hour_picker;
    private WheelPicker end_minute_picker;
    private TextView end_item_tv;
    private TextView setTime_tvBtnRight;
    private OnTimeChangeListener mListener;

    public SetTimeDialog(Context context, boolean cancelable) {
        super(context);
        this.context = context;
        this.cancelable = cancelable;

        // The lookups run right after super(context), so the layout returned by getPopupView must
        // already be attached by then, or the click wiring below has no views to use.
        start_hour_picker = findViewById(R.id.start_hour_pocker);
        start_minute_picker = findViewById(R.id.start_minute_pocker);
        start_item_tv = findViewById(R.id.start_item_tv);
        end_hour_picker = findViewById(R.id.end_hour_pocker);
        end_minute_picker = findViewById(R.id.end_minute_pocker);
        end_item_tv = findViewById(R.id.end_item_tv);

        findViewById(R.id.setTime_tvBtnLeft).setOnClickListener(this);
        setTime_tvBtnRight = findViewById(R.id.setTime_tvBtnRight);
        setTime_tvBtnRight.setOnClickListener(this);
        // initData() fills the wheels found above, so it must come after those lookups.
        // bindEvent() must run after initData() because every listener indexes hourArray and
        // minuteArray.
        initData();
        bindEvent();
    }

    /**
     * Attaches one listener per wheel. Each selection updates the matching fields and rewrites the
     * end label, using the hint120 prefix when the end is at or after the start on the same day
     * and hint121 when it is earlier; only the start wheels also rewrite the start label.
     */
    private void bindEvent() {


        /**
         * 开始小时滚轮
         */
        start_hour_picker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int i) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onWheelSelected(int i) {

                startHourPos = i;
                // Hour position and hour value coincide because hourArray holds 00 to 23 in order,
                // so the position is stored directly as the hour.
                startHour = i;
                start_item_tv.setText(CommonUtil.getString(R.string.hint120) + hourArray.get(startHourPos) + ":" + minuteArray.get(startMinutePos));
                //=============开始时间===========
                int startTime = Integer.parseInt(hourArray.get(startHourPos)) * 60 + Integer.parseInt(minuteArray.get(startMinutePos));
                int endTime = Integer.parseInt(hourArray.get(endHourPos)) * 60 + Integer.parseInt(minuteArray.get(endMinutePos));
                // Both times are compared as minutes since midnight, e.g. start 22:00 is 1320 and
                // end 02:00 is 120; 1320 > 120, so the end label gets the hint121 prefix.
                if (startTime <= endTime) {
                    end_item_tv.setText(CommonUtil.getString(R.string.hint120) + hourArray.get(endHourPos) + ":" + minuteArray.get(endMinutePos));
                } else {
                    end_item_tv.setText(CommonUtil.getString(R.string.hint121) + hourArray.get(endHourPos) + ":" + minuteArray.get(endMinutePos));
                }

                LogUtil.e(TAG, "开始小时选择的是+++=" + i);
            }

            @Override
            public void onWheelScrollStateChanged(int i) {

            }
        });

        /**
         *  开始分钟滚轮
         */

        start_minute_picker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int i) {


            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onWheelSelected(int i) {
                startMinutePos = i;
                // Unlike the hour wheel, the minute value is parsed from the list, because
                // positions 0 to 3 stand for 0, 15, 30 and 45.
                startMinute = Integer.parseInt(minuteArray.get(i));
                start_item_tv.setText(CommonUtil.getString(R.string.hint120) + hourArray.get(startHourPos) + ":" + minuteArray.get(startMinutePos));
                //=============开始时间===========
                int startTime = Integer.parseInt(hourArray.get(startHourPos)) * 60 + Integer.parseInt(minuteArray.get(startMinutePos));
                int endTime = Integer.parseInt(hourArray.get(endHourPos)) * 60 + Integer.parseInt(minuteArray.get(endMinutePos));
                if (startTime <= endTime) {
                    end_item_tv.setText(CommonUtil.getString(R.string.hint120) + hourArray.get(endHourPos) + ":" + minuteArray.get(endMinutePos));
                } else {
                    end_item_tv.setText(CommonUtil.getString(R.string.hint121) + hourArray.get(endHourPos) + ":" + minuteArray.get(endMinutePos));
                }

                LogUtil.e(TAG, "开始分钟选择的是+++=" + i);
            }

            @Override
            public void onWheelScrollStateChanged(int i) {

            }
        });
        /***
         * 结束小时滚轮
         */
        end_hour_picker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int i) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onWheelSelected(int i) {
                // The end wheels leave the start label alone, since it does not depend on the end
                // time.
                endHourPos = i;
                endHour = i;
                int startTime = Integer.parseInt(hourArray.get(startHourPos)) * 60 + Integer.parseInt(minuteArray.get(startMinutePos));
                int endTime = Integer.parseInt(hourArray.get(endHourPos)) * 60 + Integer.parseInt(minuteArray.get(endMinutePos));
                if (startTime <= endTime) {
                    end_item_tv.setText(CommonUtil.getString(R.string.hint120) + hourArray.get(endHourPos) + ":" + minuteArray.get(endMinutePos));
                } else {
                    end_item_tv.setText(CommonUtil.getString(R.string.hint121) + hourArray.get(endHourPos) + ":" + minuteArray.get(endMinutePos));
                }

                LogUtil.e(TAG, "结束小时选择的是+++=" + i);
            }

            @Override
            public void onWheelScrollStateChanged(int i) {

            }
        });
        /**
         * 结束分钟滚轮
         */
        end_minute_picker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int i) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onWheelSelected(int i) {
                endMinutePos = i;
                endMinute = Integer.parseInt(minuteArray.get(i));
                int startTime = Integer.parseInt(hourArray.get(startHourPos)) * 60 + Integer.parseInt(minuteArray.get(startMinutePos));
                int endTime = Integer.parseInt(hourArray.get(endHourPos)) * 60 + Integer.parseInt(minuteArray.get(endMinutePos));
                if (startTime <= endTime) {
                    end_item_tv.setText(CommonUtil.getString(R.string.hint120) + hourArray.get(endHourPos) + ":" + minuteArray.get(endMinutePos));
                } else {
                    end_item_tv.setText(CommonUtil.getString(R.string.hint121) + hourArray.get(endHourPos) + ":" + minuteArray.get(endMinutePos));
                }

                LogUtil.e(TAG, "结束分钟选择的是+++=" + i);
            }

            @Override
            public void onWheelScrollStateChanged(int i) {

            }
        });

    }

    /**
     * The same two list objects are handed to the start and end wheels, so positions from either
     * pair index the same entries.
     */
    private void initData() {
        hourArray = new ArrayList<>();
        minuteArray = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hourArray.add(format2LenStr(i));
        }

        // 分钟以15分钟为间隔
        for (int i = 0; i < 60; i += 15) {
            minuteArray.add(format2LenStr(i));
        }

        start_hour_picker.setData(hourArray);
        start_minute_picker.setData(minuteArray);
        end_hour_picker.setData(hourArray);
        end_minute_picker.setData(minuteArray);
    }

    /**
     * Copies of the arguments last passed to setTimeDotBean, read only there to look up wheel
     * positions.
     */
    private int beforeEndHour;
    private int beforeEndMinute;
    private int beforeStartHour;
    private int beforeStartMinute;

    /**
     * Must run after construction, since it relies on the lists built by initData. It stores the
     * times as the current selection, moves the wheels, recomputes all four positions and rewrites
     * both labels.
     */
    public void setTimeDotBean(int startHour, int startMinute, int endHour, int endMinute) {
        beforeStartHour = startHour;
        beforeStartMinute = startMinute;
        this.startHour = startHour;
        this.startMinute = startMinute;
        beforeEndHour = endHour;
        beforeEndMinute = endMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        // 超出一天的时间则滚轮回到零点
        int startCurrentTime = startHour * 60 + startMinute;
        // A time at or beyond 1440 minutes puts both wheels on 00:00, e.g. 24:00 gives 1440. A
        // minute other than 0, 15, 30 or 45 finds no match, so the minute wheel is not moved.
        if (startCurrentTime < 60 * 24) {
            start_hour_picker.setSelectedItemPosition(startHour);
            for (int i = 0; i < minuteArray.size(); i++) {
                if (startMinute == Integer.parseInt(minuteArray.get(i))) {
                    start_minute_picker.setSelectedItemPosition(i);
                    break;
                }
            }
        } else {
            start_hour_picker.setSelectedItemPosition(0);
            start_minute_picker.setSelectedItemPosition(0);
        }

        int endCurrentTime = endHour * 60 + endMinute;
        if (endCurrentTime < 60 * 24) {
            end_hour_picker.setSelectedItemPosition(endHour);
            for (int i = 0; i < minuteArray.size(); i++) {
                if (endMinute == Integer.parseInt(minuteArray.get(i))) {
                    end_minute_picker.setSelectedItemPosition(i);
                    break;
                }
            }
        } else {
            end_hour_picker.setSelectedItemPosition(0);
            end_minute_picker.setSelectedItemPosition(0);
        }

        // Positions fall back to 0 when a value is not in the lists, so an input of 10:20 is
        // labelled 10:00.
        startHourPos = 0;
        startMinutePos = 0;
        for (int i = 0; i < hourArray.size(); i++) {
            if (beforeStartHour == Integer.parseInt(hourArray.get(i))) {
                startHourPos = i;
                break;
            }
        }

        for (int i = 0; i < minuteArray.size(); i++) {
            if (beforeStartMinute == Integer.parseInt(minuteArray.get(i))) {
                startMinutePos = i;
                break;
            }
        }
        //=============开始时间===========
        start_item_tv.setText(CommonUtil.getString(R.string.hint120) + hourArray.get(startHourPos) + ":" + minuteArray.get(startMinutePos));
        startHourPos = 0;
        startMinutePos = 0;
        for (int i = 0; i < hourArray.size(); i++) {
            if (beforeStartHour == Integer.parseInt(hourArray.get(i))) {
                startHourPos = i;
                break;
            }
        }

        for (int i = 0; i < minuteArray.size(); i++) {
            if (beforeStartMinute == Integer.parseInt(minuteArray.get(i))) {
                startMinutePos = i;
                break;
            }
        }
        endHourPos = 0;
        endMinutePos = 0;
        for (int i = 0; i < hourArray.size(); i++) {
            if (beforeEndHour == Integer.parseInt(hourArray.get(i))) {
                endHourPos = i;
                break;
            }
        }

        for (int i = 0; i < minuteArray.size(); i++) {
            if (beforeEndMinute == Integer.parseInt(minuteArray.get(i))) {
                endMinutePos = i;
                break;
            }
        }

        // Same same-day comparison as the wheel listeners, choosing the prefix for the end label.
        int startTime = Integer.parseInt(hourArray.get(startHourPos)) * 60 + Integer.parseInt(minuteArray.get(startMinutePos));
        int endTime = Integer.parseInt(hourArray.get(endHourPos)) * 60 + Integer.parseInt(minuteArray.get(endMinutePos));
        if (startTime <= endTime) {
            end_item_tv.setText(CommonUtil.getString(R.string.hint120) + hourArray.get(endHourPos) + ":" + minuteArray.get(endMinutePos));
        } else {
            end_item_tv.setText(CommonUtil.getString(R.string.hint121) + hourArray.get(endHourPos) + ":" + minuteArray.get(endMinutePos));
        }

    }


    /**
     * Constructor argument, handed back to the base class through getCancelable.
     */
    private boolean cancelable;

    @Override
    public void show() {
        super.show();
    }

    /**
     * Pads 0 to 9 with a leading zero, e.g. 5 becomes "05" and 45 stays "45"; the code parses
     * these strings back to int when comparing times.
     */
    public static String format2LenStr(int num) {
        return (num < 10) ? "0" + num : String.valueOf(num);
    }

    /**
     * timeMinute is the span in minutes, already wrapped past midnight; it is only delivered when
     * it is at least 240.
     */
    public interface OnTimeChangeListener {
        void onTimeChange(int startHour, int startMinute, int endHour, int endMinute, int timeMinute);
    }

    public void setmListener(OnTimeChangeListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public View getPopupView() {
        return getDialogViewById(R.layout.set_time_dialog);
    }


    @Override
    public boolean getCancelable() {
        return cancelable;
    }

    @Override
    public boolean chooseStyle() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setTime_tvBtnLeft:
                // The left button closes without notifying the listener.
                dismiss();
                break;
            case R.id.setTime_tvBtnRight:


                /**
                 * 结束时间大于开始时间时正常计算
                 * 结束时间小于开始时间时加1440分钟跨过零点
                 * 总时间不能小于4小时
                 * 结束时间等于开始时间时提示不能为0
                 */
                int startMinutes = startHour * 60 + startMinute;
                int endMinutes = endHour * 60 + endMinute;

                // Equal times would give a zero span, so this case shows the hint81 toast and
                // keeps the dialog open.
                if (startMinutes == endMinutes) {
                    Toast.makeText(context, CommonUtil.getString(R.string.hint81), Toast.LENGTH_LONG).show();
                } else {
                    int time = 0;
                    boolean isTooShort = false;
                    // Example: 08:00 to 10:30 gives 630 - 480 = 150, under 240, so it is rejected;
                    // 22:00 to 02:00 gives 120 + 1440 - 1320 = 240, so it is accepted.
                    if (endMinutes > startMinutes) {
                        time = endMinutes - startMinutes;
                        isTooShort = time < 4 * 60;
                    } else {
                        time = (endMinutes + 1440) - startMinutes;
                        isTooShort = time < 4 * 60;
                    }
                    if (isTooShort) {
                        Toast.makeText(context, CommonUtil.getString(R.string.set_time_hint), Toast.LENGTH_LONG).show();
                    } else {
                        // setmListener must have been called before confirming, as mListener is
                        // used here without a check. The dialog closes only after a valid span has
                        // been delivered.
                        mListener.onTimeChange(startHour, startMinute, endHour, endMinute, time);
                        dismiss();
                    }

                }
                break;
            default:
                break;
        }
    }
}
