/*
 * Screen that edits a connected device's night-lamp schedule, lamp mode and night-lamp switch, and
 * sends each accepted change straight to the device through the inherited sendCommand. onCreate
 * builds the views, the three mode cards, the dialogs and their listeners, then the handler.
 * onResume asks the device for its status, or waits and checks again if it is not yet
 * controllable. didReceiveData parses replies into inherited data_ fields, and only the first
 * successful reply refreshes the views. The start and end text views double as the stored
 * schedule: later edits parse their text back into hours and minutes.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.MyViewPager.CardItem;
import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.MyViewPager.CardPagerAdapter;
import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.MyViewPager.ShadowTransformer;
import com.Garveria.OceanWhisper.cloud.ControlModule.GosControlModuleBaseActivity;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;
import com.Garveria.OceanWhisper.cloud.utils.HandlerUtils;
import com.Garveria.OceanWhisper.cloud.utils.LogUtil;
import com.Garveria.OceanWhisper.cloud.utils.TransformTimesUtil;
import com.Garveria.OceanWhisper.cloud.view.dialog.SetColorTemperatureDialog;
import com.Garveria.OceanWhisper.cloud.view.dialog.SetTimeDialog;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.kyleduo.switchbutton.SwitchButton;
import com.rd.PageIndicatorView;
import com.rd.animation.type.AnimationType;
import com.rd.draw.data.Orientation;
import com.rd.draw.data.RtlMode;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class LightSetActivity extends GosControlModuleBaseActivity
        implements View.OnClickListener,
        HandlerUtils.OnReceiveMessageListener {


    /**
     * Log tag, used only by the night-lamp switch listener.
     */
    private String TAG = LightSetActivity.class.getSimpleName();
    /***
     * 设备
     */
    private GizWifiDevice mDevice;
    /**
     * Bound to this activity as the message listener; it delivers UPDATE_UI to handleMessage and
     * runs the delayed controllability check posted by getStatusOfDevice.
     */
    private HandlerUtils.HandlerHolder mHandler;

    //起始时间设置
    private LinearLayout start_time_btn;
    //结束时间设置
    private LinearLayout end_time_btn;
    //起始时间
    private TextView start_time_tv;
    //结束时间
    private TextView end_time_tv;
    //时间差
    private TextView time_lag_tv;

    //柔性模式评估分析
    private ViewPager mViewPager;
    private CardPagerAdapter mCardAdapter;
    /**
     * Built with both the pager and the adapter before the pager receives either, since it is
     * attached as the page transformer below.
     */
    private ShadowTransformer mCardShadowTransformer;
    //夜光选择
    private SwitchButton light_set_sb;

    //指示器
    private PageIndicatorView pageIndicatorView;


    //自定义色温设置
    private SetColorTemperatureDialog mSetColorTemperatureDialog;

    //时间设置
    private SetTimeDialog mSetTimeDialog;

    /***
     * 设置起始时间or结束时间
     */
    private boolean isStartOrEnd;

    /**
     * 判断是否为第一次获取数据，只有第一次获取的时候刷新UI
     */
    private boolean isUpdate = true;


    /**
     * initView must run before initData because initData hands mViewPager to the transformer;
     * initEvent needs the dialogs and the card adapter created by the first two steps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_set);
        setToolBar(true, CommonUtil.getString(R.string.Light_set));

        initView();
        initData();
        initEvent();
        initHandler();
    }


    private void initView() {
        start_time_btn = (LinearLayout) findViewById(R.id.start_time_btn);
        end_time_btn = (LinearLayout) findViewById(R.id.end_time_btn);
        start_time_tv = (TextView) findViewById(R.id.start_time_tv);
        end_time_tv = (TextView) findViewById(R.id.end_time_tv);
        time_lag_tv = (TextView) findViewById(R.id.time_lag_tv);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        light_set_sb = (SwitchButton) findViewById(R.id.light_set_sb);
        mSetTimeDialog = new SetTimeDialog(this,true);

    }



    private void initData() {
        // The launching intent must carry the device under the key "GizWifiDevice", or setListener
        // fails on a null reference.
        mDevice = (GizWifiDevice) getIntent().getParcelableExtra("GizWifiDevice");
        mDevice.setListener(gizWifiDeviceListener);

        mCardAdapter = new CardPagerAdapter();
        mCardAdapter.addCardItem(new CardItem(R.string.Health_mode, R.string.Health_mode_hint,
                R.drawable.health_mode_img));
        mCardAdapter.addCardItem(new CardItem(R.string.Ornamental_pattern, R.string.Ornamental_pattern_hint,
                R.drawable.ornamental_pattern_img));
        mCardAdapter.addCardItem(new CardItem(R.string.Custom_pattern, R.string.Custom_pattern_hint,
                R.drawable.custom_pattern_img));

        mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
        mViewPager.setAdapter(mCardAdapter);
        mViewPager.setPageTransformer(false, mCardShadowTransformer);
        // A limit of 3 is at least the card count minus one, so all three cards stay built while
        // swiping.
        mViewPager.setOffscreenPageLimit(3);


        pageIndicatorView =
                (PageIndicatorView) findViewById(R.id.pageIndicatorView);
        pageIndicatorView.setAnimationType(AnimationType.SWAP);
        pageIndicatorView.setOrientation(Orientation.HORIZONTAL);
        pageIndicatorView.setRtlMode(RtlMode.Off);
        pageIndicatorView.setInteractiveAnimation(false);
        pageIndicatorView.setAutoVisibility(false);
        pageIndicatorView.setFadeOnIdle(false);

        mSetColorTemperatureDialog = new SetColorTemperatureDialog(this);

    }

    private void initEvent() {
        start_time_btn.setOnClickListener(this);
        end_time_btn.setOnClickListener(this);
        // Each toggle sends the night-lamp attribute with id 0x11 as 1 for on and 0 for off.
        light_set_sb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtil.e(TAG, "isChecked====" + isChecked);
                if (isChecked) {
                    sendCommand(mDevice, "Switch_NIght_Lamp", 0x11, (int) 1);
                } else {
                    sendCommand(mDevice, "Switch_NIght_Lamp", 0x11, (int) 0);
                }
            }
        });

        // One dialog serves both time buttons; isStartOrEnd, set in onClick just before show,
        // decides which side the picked time replaces. The other side is read back from its text
        // view, split on the colon.
        mSetTimeDialog.setmListener(new SetTimeDialog.OnTimeChangeListener() {
            @Override
            public void onTimeChange(int hours, int minutes) {
                int start_item;
                int end_item;

                // Both sides become minutes since midnight, for example 22:30 gives 22*60+30 =
                // 1350.
                if(isStartOrEnd) {
                    String[] end_time_str = end_time_tv.getText().toString().split(":");
                    start_item = hours * 60 + minutes;
                    end_item = Integer.parseInt(end_time_str[0]) * 60 + Integer.parseInt(end_time_str[1]);
                }else {
                    String[] start_time_str = start_time_tv.getText().toString().split(":");
                    start_item = Integer.parseInt(start_time_str[0]) * 60 + Integer.parseInt(start_time_str[1]);
                    end_item = hours * 60 + minutes;
                }


                // Equal start and end times are rejected without sending anything.
                if (start_item == end_item) {
                    //提示，两个时间不能相同
                    Toast.makeText(LightSetActivity.this, CommonUtil.getString(R.string.set_time_hint), Toast.LENGTH_LONG).show();
                } else {
                    boolean isExceed;
                    int item;

                    // An end at or before the start wraps past midnight. Start 22:00 (1320) and
                    // end 06:00 (360) give 360+1440-1320 = 480 minutes, which is accepted. Start
                    // 23:00 and end 01:00 give 120; anything under 240 minutes sets isExceed and
                    // is rejected with the same hint.
                    if (end_item > start_item) {
                        item = end_item - start_item;
                        isExceed = (item < 240) ? true : false;
                    } else {
                        item = end_item + 1440 - start_item;
                        isExceed = (item < 240) ? true : false;
                    }
                    // Only an accepted time changes its text view and is sent, as two bytes
                    // (hours, minutes): the on time under id 0xE, the off time under id 0xF.
                    if (!isExceed) {
                        if(isStartOrEnd) {
                            start_time_tv.setText(TransformTimesUtil.transformTime(hours, minutes));
                            sendCommand(mDevice, "Time_On_Lamp", 0xE, new byte[]{(byte) (hours), (byte) minutes});

                        }else {
                            end_time_tv.setText(TransformTimesUtil.transformTime(hours, minutes));
                            sendCommand(mDevice, "Time_Off_Lamp", 0xF, new byte[]{(byte) (hours), (byte) minutes});

                        }
                        String input = CommonUtil.getString(R.string.set_time_difference);
                        // The span is split into whole hours and leftover minutes, so 480 shows as
                        // 8 and 0.
                        String ouput = String.format(input, item / 60, item % 60);
                        time_lag_tv.setText(ouput);
                    } else {
                        Toast.makeText(LightSetActivity.this, CommonUtil.getString(R.string.set_time_hint), Toast.LENGTH_LONG).show();
                    }

                }

            }
        });

        // Confirming a custom colour temperature clears every card's flag, marks the third
        // (custom) card and sends the chosen position as the lamp level with id 0x10.
        mSetColorTemperatureDialog.setmListener(new SetColorTemperatureDialog.onSetColorTemperatureListener() {
            @Override
            public void onConfirm(int position) {
                List<CardItem> datas = mCardAdapter.getmData();
                for (int i = 0; i < datas.size(); i++) {
                    datas.get(i).setSelect(false);
                }
                datas.get(2).setSelect(true);
                mCardAdapter.notifyDataSetChanged();
                sendCommand(mDevice, "Level_Lamp", 0x10, (int) position);
            }
        });

        // The health and ornamental cards send the fixed levels 10 and 11. The custom card presets
        // the dialog only when the current level is below 10, so those two mode values are never
        // passed as a position.
        mCardAdapter.setmListener(new CardPagerAdapter.OnModleSetListener() {
            @Override
            public void onSelectHealthMode() {
                sendCommand(mDevice, "Level_Lamp", 0x10, (int) 10);
            }

            @Override
            public void onSelectOrnamentalPattern() {
                sendCommand(mDevice, "Level_Lamp", 0x10, (int) 11);
            }

            @Override
            public void onSelectCustomPattern() {
                if(data_Level_Lamp < 10) {
                    mSetColorTemperatureDialog.setPosition(data_Level_Lamp);
                }
                mSetColorTemperatureDialog.show();
            }
        });

    }


    //*******************************子线程和主线程交互********************************//
    public enum lightSet_key {
        /**
         * The ordinal travels as Message.what and is mapped back in handleMessage.
         */
        UPDATE_UI,
    }


    private void initHandler() {
        mHandler = new HandlerUtils.HandlerHolder(this);
    }

    //*******************************子线程和主线程交互结束********************************//

    @Override
    public void handleMessage(Message msg) {
        // A what value outside the enum's range would throw here, so only ordinals of this enum
        // should be sent.
        lightSet_key key = lightSet_key.values()[msg.what];
        switch (key) {
            case UPDATE_UI:
                updateUI();
                break;

            default:
                break;
        }
    }

    /**
     * Fills the views from the inherited fields parsed in didReceiveData. Unlike the dialog path,
     * it applies neither the equality check nor the 240-minute limit.
     */
    private void updateUI() {

        start_time_tv.setText(TransformTimesUtil.transformTime(data_Time_On_Lamp[0], data_Time_On_Lamp[1]));
        end_time_tv.setText(TransformTimesUtil.transformTime(data_Time_Off_Lamp[0], data_Time_Off_Lamp[1]));
        int start_item = data_Time_On_Lamp[0] * 60 + data_Time_On_Lamp[1];
        int end_item = data_Time_Off_Lamp[0] * 60 + data_Time_Off_Lamp[1];
        int item;
        // Equal device times fall to the wrap branch: 08:00 to 08:00 gives 480+1440-480 = 1440,
        // shown as 24 and 0.
        if (end_item > start_item) {
            item = end_item - start_item;
        } else {
            item = end_item + 1440 - start_item;
        }

        String input = CommonUtil.getString(R.string.set_time_difference);
        String ouput = String.format(input, item / 60, item % 60);
        time_lag_tv.setText(ouput);
        List<CardItem> datas = mCardAdapter.getmData();

        // Level 10 selects the health card and 11 the ornamental card; every other level is
        // treated as a custom colour temperature and selects the third card.
        if(data_Level_Lamp==10){
            datas.get(0).setSelect(true);
            mViewPager.setCurrentItem(0);
        }else if(data_Level_Lamp==11){
            datas.get(1).setSelect(true);
            mViewPager.setCurrentItem(1);
        }else {
            datas.get(2).setSelect(true);
            mViewPager.setCurrentItem(2);
        }

        mCardAdapter.notifyDataSetChanged();

        light_set_sb.setChecked(data_Switch_NIght_Lamp);
    }


    @Override
    protected void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
        super.didReceiveData(result, device, dataMap, sn);
        LogUtil.e("dev", "接收到数据");
        // The progress dialog shown by getStatusOfDevice is dismissed on any reply, even a failed
        // one.
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            // Fields are parsed only from a successful reply that carries a "data" entry.
            if (dataMap.get("data") != null) {
                getDataFromReceiveDataMap(dataMap);
                // isUpdate keeps later replies from overwriting the views. Those replies still
                // update the inherited fields that the custom-mode dialog reads.
                if (isUpdate) {
                    isUpdate = false;
                    // The refresh goes through mHandler so updateUI runs in handleMessage rather
                    // than in this callback.
                    mHandler.sendEmptyMessage(lightSet_key.UPDATE_UI.ordinal());
                }
            }
        }

    }

    /**
     * Both buttons preload the shared time dialog with the time currently shown. They require that
     * text to hold hours and minutes separated by a colon.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_time_btn:
                isStartOrEnd =true;
                String start_time_str = start_time_tv.getText().toString();

                mSetTimeDialog.setTimeDotBean(Integer.parseInt(start_time_str.split(":")[0]),
                        Integer.parseInt(start_time_str.split(":")[1]));
                mSetTimeDialog.show();
                break;
            case R.id.end_time_btn:
                isStartOrEnd = false;
                String end_time_str = end_time_tv.getText().toString();
                mSetTimeDialog.setTimeDotBean(Integer.parseInt(end_time_str.split(":")[0]),
                        Integer.parseInt(end_time_str.split(":")[1]));

                mSetTimeDialog.show();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the progress dialog shows again each time.
        getStatusOfDevice();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending controllability check, so it cannot toast or call finish after the
        // activity is gone.
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * 获取设备状态
     */
    private void getStatusOfDevice() {
        progressDialog.show();
        // A controllable device is queried at once, and its reply arrives in didReceiveData.
        // Otherwise the device gets 10 seconds on the LAN or 20 seconds remotely before mRunnable
        // decides.
        if (isDeviceCanBeControlled()) {
            //设备可被控制
            mDevice.getDeviceStatus();
        } else {
            if (mDevice.isLAN()) {
                mHandler.postDelayed(mRunnable, 10 * 1000);
            } else {
                mHandler.postDelayed(mRunnable, 20 * 1000);
            }
        }
    }

    /**
     * After the wait, a device that has become controllable only has the progress dialog
     * cancelled; otherwise the user sees the exception message and the screen closes.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (isDeviceCanBeControlled()) {
                progressDialog.cancel();
            } else {
                toastDeviceNoReadyAndExit();
            }
        }
    };

    /**
     * 判断设备是否可控
     */
    private boolean isDeviceCanBeControlled() {
        // Controllable means the net status is exactly GizDeviceControlled; any other status
        // counts as not ready.
        return mDevice.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled;
    }

    private void toastDeviceNoReadyAndExit() {
        Toast.makeText(this, CommonUtil.getString(R.string.unit_exception), Toast.LENGTH_SHORT)
                .show();
        finish();
    }

}
