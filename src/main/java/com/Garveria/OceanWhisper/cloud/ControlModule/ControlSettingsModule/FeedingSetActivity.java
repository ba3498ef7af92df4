/*
 * Screen for a feeding device's automatic schedule (amount per feed, feeds per day, up to two
 * times), its manual feeding level and its daily feeding limit. The device comes from the
 * launching Intent. Each value is shown as its level times multiply_quantity; the click handlers
 * parse that text back, step the level by one, check it against range and limit rules, and send
 * the new datapoint with sendCommand. onResume asks the device for its status, or starts a timeout
 * that closes the screen if the device never becomes controllable. didReceiveData copies incoming
 * values into the shared data fields and posts UPDATE_UI to mHandler, and handleMessage redraws
 * every view from those fields.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Garveria.OceanWhisper.cloud.ControlModule.GosControlModuleBaseActivity;
import com.Garveria.OceanWhisper.cloud.GosApplication;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;
import com.Garveria.OceanWhisper.cloud.utils.HandlerUtils;
import com.Garveria.OceanWhisper.cloud.utils.LogUtil;
import com.Garveria.OceanWhisper.cloud.utils.TransformTimesUtil;
import com.Garveria.OceanWhisper.cloud.view.dialog.SetAutoFeedingDialog;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.concurrent.ConcurrentHashMap;

public class FeedingSetActivity extends GosControlModuleBaseActivity
        implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Cleared after the first successful data packet and not set again here, so only the first
     * packet redraws the views; later packets still update the data fields.
     */
    private boolean isUpdate = true;

    /**
     * The ordinal is sent as Message.what, and handleMessage turns it back with values()[what], so
     * any other what value throws ArrayIndexOutOfBoundsException.
     */
    public enum feedingSet_key {
        UPDATE_UI,
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initEvent, because initEvent registers a listener on the dialog
        // that initView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeding_set);
        setToolBar(true, CommonUtil.getString(R.string.Feeding_set));
        initView();
        initData();
        initEvent();
        initHandler();
    }

    private GizWifiDevice mDevice;// 当前设备

    private TextView time1_tv;
    private TextView time2_tv;
    private Button set_auto_feeding_btn;
    private TextView Feeding_times_tv;
    private TextView Feeding_tv;
    private ImageView feeding_minus;
    private TextView manual_feeding_tv;
    private ImageView feeding_add;
    private ImageView total_feeding_minus;
    private TextView total_feeding_tv;
    private ImageView total_feeding_add;

    // 创建对话框
    private SetAutoFeedingDialog mSetAutoFeedingDialog;
    /**
     * Display factor between a device level and the label text: level 3 is shown as "6mg", and
     * "6mg" is parsed back as 6 / 2 = 3.
     */
    public static int multiply_quantity = 2; // 定义一个乘法

    /**
     * 初始化控件
     */
    private void initView() {
        set_auto_feeding_btn = findViewById(R.id.set_auto_feeding_btn);
        Feeding_times_tv = findViewById(R.id.Feeding_times_tv);
        Feeding_tv = findViewById(R.id.Feeding_tv);
        time1_tv = findViewById(R.id.time1_tv);
        time2_tv = findViewById(R.id.time2_tv);
        feeding_minus = findViewById(R.id.feeding_minus);
        manual_feeding_tv = findViewById(R.id.manual_feeding_tv);
        feeding_add = findViewById(R.id.feeding_add);
        total_feeding_minus = findViewById(R.id.total_feeding_miuns);
        total_feeding_tv = findViewById(R.id.total_feeding_tv);
        total_feeding_add = findViewById(R.id.total_feeding_add);

        // Created once and reused; onClick loads the current schedule into it before each show.
        mSetAutoFeedingDialog = new SetAutoFeedingDialog(this);
    }

    /**
     * 初始化数据 从Intent 里面获取到设备
     */
    private void initData() {
        Intent mIntent = getIntent();
        // The next line needs this extra: if it is absent, mDevice is null and setListener throws
        // NullPointerException.
        mDevice = mIntent.getParcelableExtra("GizWifiDevice");
        // 设置设备回调
        mDevice.setListener(gizWifiDeviceListener);
    }

    /**
     * 添加事件响应
     */
    private void initEvent() {
        set_auto_feeding_btn.setOnClickListener(this);
        feeding_minus.setOnClickListener(this);
        feeding_add.setOnClickListener(this);
        total_feeding_minus.setOnClickListener(this);
        total_feeding_add.setOnClickListener(this);
        // 设置回调，内部单击确定
        mSetAutoFeedingDialog.setmListener(new SetAutoFeedingDialog.OnSetAutoFeedingListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onConfirm(int feeding_sp_pos,int feeding_times_sp_pos,String time1,String time2) {
                String feeding_text = manual_feeding_tv.getText().toString();
                // The label must read "<number>mg", as updateUI and the buttons write it; for
                // example "6mg" gives substring "6", then 6 / 2 = level 3.
                int feeding_int = (Integer.parseInt(feeding_text.substring(0, feeding_text.lastIndexOf("m")))) / multiply_quantity; // 去除乘法影响
                // The daily auto total (feeds × amount) plus the manual level must not exceed the
                // limit. For example, 2 × 3 + 3 = 9 against a limit of 8 is refused with a toast
                // and nothing is sent; a sum equal to the limit is accepted here.
                if(feeding_times_sp_pos * feeding_sp_pos + feeding_int > data_Limit_Feed)
                {
                    Toast.makeText(FeedingSetActivity.this, CommonUtil.getString(R.string.hint26), Toast.LENGTH_SHORT).show();
                }
                else {
                    // Shows the scaled amount without a unit, e.g. position 2 is shown as "4".
                    Feeding_tv.setText( "" + multiply_quantity * feeding_sp_pos);
                    // Amount 0 blanks the count and both times. A count of 0 blanks both times, a
                    // count of 1 shows only time1, and any other count shows both.
                    if(feeding_sp_pos == 0)
                    {
                        Feeding_times_tv.setText("--:--");
                        time1_tv.setText("--:--");
                        time2_tv.setText("--:--");
                    }
                    else if(feeding_times_sp_pos == 0)
                    {
                        Feeding_times_tv.setText("" + feeding_times_sp_pos);
                        time1_tv.setText("--:--");
                        time2_tv.setText("--:--");
                    }
                    else if(feeding_times_sp_pos == 1)
                    {
                        Feeding_times_tv.setText("" + feeding_times_sp_pos);
                        time1_tv.setText(time1);
                        time2_tv.setText("--:--");
                    }
                    else
                    {
                        Feeding_times_tv.setText("" + feeding_times_sp_pos);
                        time1_tv.setText(time1);
                        time2_tv.setText(time2);
                    }


                    // Array layout: [0] amount, [1] count, [2] and [3] hour and minute of time1,
                    // [4] and [5] hour and minute of time2.
                    data_Auto_Feed[0] = (byte)feeding_sp_pos;// 每次自动投喂量
                    data_Auto_Feed[1] = (byte)feeding_times_sp_pos;// 每日自动投喂次数
                    // A time of "--:--" leaves its two bytes as they were, so the old hour and
                    // minute are sent again. "07:30" becomes the bytes 7 and 30.
                    if(!time1.equals("--:--"))
                    {
                        data_Auto_Feed[2] = Byte.parseByte(time1.split(":")[0]);
                        data_Auto_Feed[3] = Byte.parseByte(time1.split(":")[1]);
                    }
                    if(!time2.equals("--:--"))
                    {
                        data_Auto_Feed[4] = Byte.parseByte(time2.split(":")[0]);
                        data_Auto_Feed[5] = Byte.parseByte(time2.split(":")[1]);
                    }
                    // The whole six-byte array goes out as one Auto_Feed value.
                    sendCommand(mDevice,"Auto_Feed",GosApplication.KEY_AUTO_FEED_INT,data_Auto_Feed);
                }
            }
        });

    }

    // 实现点击
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.set_auto_feeding_btn:

                // Loads the dialog from the current array so that it opens on the device's present
                // schedule.
                mSetAutoFeedingDialog.setFeeding_sp_pos(data_Auto_Feed[0]);
                mSetAutoFeedingDialog.setFeeding_times_sp_pos(data_Auto_Feed[1]);
                mSetAutoFeedingDialog.setFeeding_time1_pos(data_Auto_Feed[2],data_Auto_Feed[3]);
                mSetAutoFeedingDialog.setFeeding_time2_pos(data_Auto_Feed[4],data_Auto_Feed[5]);
                mSetAutoFeedingDialog.show();
                break;
            case R.id.feeding_minus:

                String feeding_text = manual_feeding_tv.getText().toString();
                // For example, "6mg" gives 3 - 1 = 2, so the label shows "4mg" and level 2 is
                // sent. At level 1 the result is 0 and only a toast appears, so this button never
                // sends a level below 1.
                int feeding_int = (Integer.parseInt(feeding_text.substring(0, feeding_text.lastIndexOf("m")))) / multiply_quantity - 1; // 去除乘法影响
                if(feeding_int <= 0)
                {
                    Toast.makeText(this, CommonUtil.getString(R.string.hint27), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    manual_feeding_tv.setText(multiply_quantity * feeding_int + "mg");
                    sendCommand(mDevice,"Level_Feed",GosApplication.KEY_LEVEL_FEED_INT,feeding_int);
                }
                break;
            case R.id.feeding_add:

                int auto_feeding = data_Auto_Feed[0]; // 每次自动投喂量
                int auto_feeding_times = data_Auto_Feed[1]; // 每日自动投喂次数
                // This check uses data_Level_Feed from the device, not the label, and uses >=. For
                // example, amount 2, 2 feeds and level 3 against a limit of 7 gives 7 >= 7, so the
                // increase is refused.
                if(auto_feeding_times * auto_feeding  + data_Level_Feed >= data_Limit_Feed)
                {
                    Toast.makeText(this, CommonUtil.getString(R.string.hint26), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    String manual_text = manual_feeding_tv.getText().toString();
                    int manual_level = (Integer.parseInt(manual_text.substring(0, manual_text.lastIndexOf("m")))) / multiply_quantity + 1; // 去除乘法影响
                    // The manual level is capped at 5, shown as "10mg".
                    if(manual_level > 5)
                    {
                        Toast.makeText(this, CommonUtil.getString(R.string.hint28), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        manual_feeding_tv.setText(multiply_quantity * manual_level + "mg");
                        sendCommand(mDevice,"Level_Feed",GosApplication.KEY_LEVEL_FEED_INT,manual_level);
                    }
                }
                break;
            case R.id.total_feeding_miuns:

                int per_feed_amount = data_Auto_Feed[0]; // 每次自动投喂量
                int feeds_per_day = data_Auto_Feed[1]; // 每日自动投喂次数
                // Lowering the limit is refused when auto plus manual usage already reaches it, so
                // the limit is never stepped down to or below current usage.
                if(feeds_per_day * per_feed_amount  + data_Level_Feed >= data_Limit_Feed)
                {
                    Toast.makeText(this, CommonUtil.getString(R.string.hint26), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    String total_text = total_feeding_tv.getText().toString();
                    int total_level = (Integer.parseInt(total_text.substring(0, total_text.lastIndexOf("m")))) / multiply_quantity - 1; // 去除乘法影响
                    // The limit level cannot go below 1, shown as "2mg".
                    if(total_level <= 0)
                    {
                        Toast.makeText(this, CommonUtil.getString(R.string.hint27), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        total_feeding_tv.setText(multiply_quantity * total_level + "mg");
                        sendCommand(mDevice,"Limit_Feed",GosApplication.KEY_LIMIT_FEED_INT,total_level);
                    }
                }

                break;
            case R.id.total_feeding_add:

                String total_text = total_feeding_tv.getText().toString();
                int total_level = (Integer.parseInt(total_text.substring(0, total_text.lastIndexOf("m")))) / multiply_quantity + 1; // 去除乘法影响
                // The limit level is capped at 30, shown as "60mg". Raising the limit needs no
                // usage check.
                if(total_level > 30)
                {
                    Toast.makeText(this, CommonUtil.getString(R.string.hint29), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    total_feeding_tv.setText(multiply_quantity * total_level + "mg");
                    sendCommand(mDevice,"Limit_Feed",GosApplication.KEY_LIMIT_FEED_INT,total_level);
                }

                break;
            default:
                break;
        }
    }


    private HandlerUtils.HandlerHolder mHandler;

    private void initHandler() {
        // Created last in onCreate, but it is ready before onResume and before any device callback
        // use it.
        mHandler = new HandlerUtils.HandlerHolder(this);
    }

    /**
     * handler接受消息的方法，每次有新消息都会执行该方法
     */
    @Override
    public void handleMessage(Message msg) {

        // Maps the message back to its key by ordinal.
        feedingSet_key key = feedingSet_key.values()[msg.what];
        switch (key) {
            case UPDATE_UI:
                updateUI();
                break;
            default:
                break;

        }
    }

    /**
     *更新UI
     */
    @SuppressLint("SetTextI18n")
    private void updateUI() {
        /*
            交互变了界面也要变
         */
        int auto_feeding = data_Auto_Feed[0]; // 每次自动投喂量
        int auto_feeding_times = data_Auto_Feed[1]; // 每日自动投喂次数

        // Reads only the shared data fields filled by getDataFromReceiveDataMap, and uses the same
        // blanking rules as the dialog confirm handler.
        Feeding_tv.setText("" + multiply_quantity * auto_feeding);
        if(auto_feeding == 0)
        {
            Feeding_times_tv.setText("--:--");
            time1_tv.setText("--:--");
            time2_tv.setText("--:--");
        }
        else
        {
            if(auto_feeding_times == 0)
            {
                Feeding_times_tv.setText("" + auto_feeding_times);
                time1_tv.setText("--:--");
                time2_tv.setText("--:--");
            }
            else if(auto_feeding_times == 1) // 一次只有一个时间
            {
                Feeding_times_tv.setText("" + auto_feeding_times);
                // Turns the stored hour and minute bytes into the label text that the dialog path
                // shows.
                String time1 = TransformTimesUtil.transformTime(data_Auto_Feed[2],data_Auto_Feed[3]);
                time1_tv.setText(time1);
                time2_tv.setText("--:--");
            }
            else // 一次两个时间
            {
                Feeding_times_tv.setText("" + auto_feeding_times);
                String time1 = TransformTimesUtil.transformTime(data_Auto_Feed[2],data_Auto_Feed[3]);
                String time2 = TransformTimesUtil.transformTime(data_Auto_Feed[4],data_Auto_Feed[5]);
                time1_tv.setText(time1);
                time2_tv.setText(time2);
            }
        }

        // Writes the "<number>mg" form that the click handlers later parse back.
        manual_feeding_tv.setText(data_Level_Feed * multiply_quantity + "mg");
        total_feeding_tv.setText(data_Limit_Feed * multiply_quantity + "mg");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Status is requested on every resume, so returning to the screen triggers a fresh data
        // packet.
        getStatusOfDevice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭handler消息
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * 通过设备判断当前设备的状态
     */
    private void getStatusOfDevice() {
        // The dialog stays up until didReceiveData cancels it or the timeout runnable runs.
        progressDialog.show();
        if (isDeviceCanBeControlled()) {
            // 可以被控制，获取当前数据
            mDevice.getDeviceStatus();
        } else {// 不可被控制
            if (mDevice.isLAN()) {
                // A LAN device gets a 10-second wait; a remote device gets 20 seconds.
                mHandler.postDelayed(mRunnable, 10 * 1000);
            } else {
                mHandler.postDelayed(mRunnable, 20 * 1000);
            }
        }
    }

    /**
     * 判断是否在线
     */
    private boolean isDeviceCanBeControlled() {
        return mDevice.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled;
    }

    // 超时后检查设备是否可控
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            // If the device became controllable during the wait, this only hides the progress
            // dialog; no status request is made here.
            if (isDeviceCanBeControlled()) {
                progressDialog.cancel();
            } else {
                toastDeviceNoReadyAndExit();
            }
        }
    };

    // 设备状态提示并且退出
    private void toastDeviceNoReadyAndExit() {
        Toast.makeText(FeedingSetActivity.this, CommonUtil.getString(R.string.unit_exception), Toast.LENGTH_SHORT).show();
        // 退出
        finish();
    }

    // 重写设备接收数据的方法
    @Override
    protected void didReceiveData(GizWifiErrorCode result, GizWifiDevice device,
                                  ConcurrentHashMap<String, Object> dataMap, int sn) {
        // 调用父类方法
        super.didReceiveData(result, device, dataMap, sn);
        LogUtil.e("liang", "接收到数据");
        // Cancelled for every callback, including failed ones.
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        // A successful callback without a "data" entry carries nothing to show, so it returns.
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS
                && dataMap.get("data") == null) {
            return;
        }
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS
                && dataMap.get("data") != null) {
            // 更新数据UI
            getDataFromReceiveDataMap(dataMap);
            if (isUpdate) {
                isUpdate = false;
                // 开启handler进程，在主活动中刷新UI
                mHandler.sendEmptyMessage(feedingSet_key.UPDATE_UI.ordinal());
            }
        }
    }
}
