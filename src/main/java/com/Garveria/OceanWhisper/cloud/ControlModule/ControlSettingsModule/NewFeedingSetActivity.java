/*
 * Lets the user set a device's automatic feeding schedule and a second on/off setting, and keeps
 * the screen in step with the device's reported state. The device comes in through the launching
 * Intent, and status requests and its replies run through the base activity's callbacks. Replies
 * are handed to the UI thread through a handler as enum ordinals, and the handler message triggers
 * updateUI. Every edit goes back to the device as the inherited data_Bak27 byte array (key
 * "Bak27") or the boolean data_Bak7 (key "Bak7"). A single picker dialog serves all the value and
 * time buttons, and isSeaFish and time_pos tell its callbacks which button opened it.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.Garveria.OceanWhisper.cloud.ControlModule.GosControlModuleBaseActivity;
import com.Garveria.OceanWhisper.cloud.GosApplication;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;
import com.Garveria.OceanWhisper.cloud.utils.DataDecodeUtil;
import com.Garveria.OceanWhisper.cloud.utils.HandlerUtils;
import com.Garveria.OceanWhisper.cloud.utils.LogUtil;
import com.Garveria.OceanWhisper.cloud.utils.TransformTimesUtil;
import com.Garveria.OceanWhisper.cloud.view.dialog.HintAlertDialog;
import com.Garveria.OceanWhisper.cloud.view.dialog.SetThermostatDialog;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Relies on members inherited from GosControlModuleBaseActivity: data_Bak27, data_Bak7,
 * sendCommand, progressDialog, getDataFromReceiveDataMap and gizWifiDeviceListener. In data_Bak27,
 * byte 0 is the feeding count (0 means off), bytes 1 to 6 are hour and minute pairs for up to
 * three feeding times, byte 7 is the sea-fish value and byte 8 is the coral value.
 */
public class NewFeedingSetActivity extends GosControlModuleBaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private String TAG = NewFeedingSetActivity.class.getSimpleName();

    private ImageView feeding_switch_rBtn;
    /**
     * Shows what the device last reported, not the user's tap. The feeding toggle only sends a
     * command, and updateUI sets this from data_Bak27[0].
     */
    private boolean feeding_switch = false;
    private ScrollView feed_scrollView;
    private LinearLayout liquid_layout;
    private ImageView liquid_switch_rBtn;
    private boolean liquid_switch = false;
    /**
     * When true, the next successful data report redraws the screen. It is then cleared, so later
     * reports cannot overwrite edits in progress until the feeding toggle is confirmed again.
     */
    private boolean isUpdate = true;
    private HintAlertDialog hintAlertDialog;
    /**
     * Number of feeding times in use, always 1, 2 or 3. It comes from byte 7 in updateUI or from
     * the sea-fish picker, and it sets how many time slots are visible, packed and checked for
     * duplicates.
     */
    private int feedFishCount;
    private TextView sea_fish_btn;
    private TextView coralal_btn;
    private TextView time_btn1;
    private TextView time_btn2;
    private TextView time_btn3;
    /**
     * Which time button opened the shared picker: 0, 1 or 2. OnConfirmTimeChangeData reads it to
     * know which slot to replace.
     */
    private int time_pos;
    private LinearLayout time_layout2;
    private LinearLayout time_layout3;
    private boolean isSeaFish; //判断是否为海鲜
    private SetThermostatDialog setThermostatDialog;

    /**
     * handleMessage turns msg.what back into a constant through values()[what], and senders pass
     * ordinal(). Reordering these constants changes which action runs.
     */
    public enum newFeedingSet_key {
        UPDATE_UI,
        DISCONNECT;
    }

    private GizWifiDevice mDevice;
    /**
     * The only use is the "HXS-A1" comparison in initData, which hides the second switch's row.
     */
    private String Mcu_hard_version;
    private HandlerUtils.HandlerHolder mHandler;


    /**
     * Runs from the delayed runnable when the device still cannot be controlled once the wait
     * ends.
     */
    private void toastDeviceNoReadyAndExit() {
        Toast.makeText(this, CommonUtil.getString(R.string.unit_exception), Toast.LENGTH_SHORT).show();
        finish();
    }


    /**
     * Runs on the DISCONNECT message, which any net status other than controlled sends.
     */
    private void toastDeviceDisconnectAndExit() {
        Toast.makeText(this, "连接已断开", Toast.LENGTH_SHORT).show();
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_feeding_set);

        setToolBar(true, CommonUtil.getString(R.string.Feeding_set));
        // The order matters: initEvent attaches listeners to the views and dialogs that initView
        // creates, and initData needs liquid_layout from initView.
        initView();
        initData();
        initEvent();
        initHandler();
    }

    private void initView() {
        feeding_switch_rBtn = findViewById(R.id.feeding_switch_rBtn);
        feed_scrollView = findViewById(R.id.feed_scrollView);
        liquid_layout = findViewById(R.id.liquid_layout);
        liquid_switch_rBtn = findViewById(R.id.liquid_switch_rBtn);

        sea_fish_btn = findViewById(R.id.sea_fish_btn);
        coralal_btn = findViewById(R.id.coralal_btn);
        time_layout2 = findViewById(R.id.tiem_layout2);
        time_layout3 = findViewById(R.id.tiem_layout3);
        time_btn1 = findViewById(R.id.time_btn1);
        time_btn2 = findViewById(R.id.time_btn2);
        time_btn3 = findViewById(R.id.time_btn3);

        // One dialog instance is shared by the sea-fish, coral and three time buttons. onClick
        // reloads its content and title each time before it is shown.
        setThermostatDialog = new SetThermostatDialog(this);
        setThermostatDialog.setGravity(Gravity.BOTTOM, true);

        hintAlertDialog = new HintAlertDialog(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // The device must come in as a parcelable extra under "GizWifiDevice". Every later status
        // request and command goes through it.
        mDevice = intent.getParcelableExtra("GizWifiDevice");
        mDevice.setListener(gizWifiDeviceListener);
        Mcu_hard_version = intent.getStringExtra("Mcu_hard_version");

        // The second switch's row shows for every hardware version except "HXS-A1", and also when
        // the extra is missing.
        if ("HXS-A1".equals(Mcu_hard_version)) {
            liquid_layout.setVisibility(View.GONE);
        } else {
            liquid_layout.setVisibility(View.VISIBLE);
        }

    }

    private void initEvent() {
        feeding_switch_rBtn.setOnClickListener(this);
        liquid_switch_rBtn.setOnClickListener(this);
        sea_fish_btn.setOnClickListener(this);
        coralal_btn.setOnClickListener(this);
        time_btn1.setOnClickListener(this);
        time_btn2.setOnClickListener(this);
        time_btn3.setOnClickListener(this);

        // Confirming the feeding toggle sends the opposite of the reported state. When feeding is
        // off, byte 0 gets the current count back; when it is on, byte 0 is set to 0. The times
        // and values in bytes 1 to 8 are sent unchanged.
        hintAlertDialog.setmInterface(new HintAlertDialog.OnHintInterface() {
            @Override
            public void OnCancel() {

            }

            @Override
            public void OnConfirm() {
                // Re-arms the one-time redraw so the device's next report flips the switch image
                // and the schedule's visibility.
                isUpdate = true;
                if (!feeding_switch) {
                    data_Bak27[0] = (byte) feedFishCount;
                } else {
                    data_Bak27[0] = 0x00;
                }

                sendCommand(mDevice, "Bak27", GosApplication.KEY_BAK27_INT, data_Bak27);

            }
        });

        setThermostatDialog.setmListener(new SetThermostatDialog.OnChangeDataListener() {
            // The value picker's confirm callback. isSeaFish, set in onClick, chooses whether the
            // sea-fish count or the coral value is edited.
            @Override
            public void OnConfirmChangeData(String data) {  //第一列，喂食数据
                int indexData = Integer.parseInt(data);

                if (isSeaFish) {
                    // Read before sea_fish_btn.setText(data) further down, so it still holds the
                    // old value and can decide whether the current times are kept or reset to
                    // defaults.
                    int beforeData = Integer.parseInt(sea_fish_btn.getText().toString());
                    if (!strArray.isEmpty()) {
                        strArray.clear();
                    }

                    // The value maps to a count of slots: 0 or 1 gives 1 slot, 2 or 3 give 2, and
                    // 4 or more give 3. For example, going from 2 to 5 falls into the last branch
                    // with beforeData 2 < 4, so the defaults 10:00, 16:00 and 20:00 are loaded.
                    if (indexData <= 1) {

                        // Dropping from several slots to one resets the only time to 12:00. If
                        // there was already a single slot, its time is kept.
                        if (beforeData > 1) {
                            time_btn1.setText("12:00");
                            strArray.add("12:00".split(":"));
                        } else {
                            strArray.add(time_btn1.getText().toString().split(":"));
                        }

                        time_layout2.setVisibility(View.GONE);
                        time_layout3.setVisibility(View.GONE);
                        feedFishCount = 1;
                    } else if (indexData <= 3) {

                        // The current two times are kept only when the old value already meant two
                        // slots (2 or 3). Otherwise 10:00 and 18:00 are loaded.
                        if (beforeData == 3 || beforeData == 2) {
                            strArray.add(time_btn1.getText().toString().split(":"));
                            strArray.add(time_btn2.getText().toString().split(":"));
                        } else {
                            time_btn1.setText("10:00");
                            time_btn2.setText("18:00");
                            strArray.add("10:00".split(":"));
                            strArray.add("18:00".split(":"));
                        }

                        time_layout2.setVisibility(View.VISIBLE);
                        time_layout3.setVisibility(View.GONE);
                        feedFishCount = 2;
                    } else {
                        if (beforeData < 4) {  //只有当增加时才在默认时间基础上增加
                            time_btn1.setText("10:00");
                            time_btn2.setText("16:00");
                            time_btn3.setText("20:00");
                            strArray.add("10:00".split(":"));
                            strArray.add("16:00".split(":"));
                            strArray.add("20:00".split(":"));
                        } else {
                            strArray.add(time_btn1.getText().toString().split(":"));
                            strArray.add(time_btn2.getText().toString().split(":"));
                            strArray.add(time_btn3.getText().toString().split(":"));
                        }

                        time_layout2.setVisibility(View.VISIBLE);
                        time_layout3.setVisibility(View.VISIBLE);
                        feedFishCount = 3;
                    }

                    sea_fish_btn.setText(data);
                    // In the 2-to-5 example, bytes 0 to 7 become 3, 10, 0, 16, 0, 20, 0, 5.
                    // split(":") on "20:00" gives "00", which parses to 0.
                    data_Bak27[0] = (byte) feedFishCount;

                    data_Bak27[1] = (byte) Integer.parseInt(strArray.get(0)[0]);
                    data_Bak27[2] = (byte) Integer.parseInt(strArray.get(0)[1]);
                    // When fewer slots are in use, the pair bytes of unused slots are not
                    // rewritten and keep their earlier values.
                    if (strArray.size() > 1) {
                        data_Bak27[3] = (byte) Integer.parseInt(strArray.get(1)[0]);
                        data_Bak27[4] = (byte) Integer.parseInt(strArray.get(1)[1]);
                    }
                    if (strArray.size() > 2) {
                        data_Bak27[5] = (byte) Integer.parseInt(strArray.get(2)[0]);
                        data_Bak27[6] = (byte) Integer.parseInt(strArray.get(2)[1]);
                    }

                    data_Bak27[7] = (byte) indexData;
                } else {
                    // The coral branch changes only byte 8 and its button. The schedule bytes are
                    // sent as they are.
                    data_Bak27[8] = (byte) indexData;
                    coralal_btn.setText(data);
                }

                sendCommand(mDevice, "Bak27", GosApplication.KEY_BAK27_INT, data_Bak27);
            }

            @Override
            public void OnConfirmTimeChangeData(String hour, String min) { //时间选择
                String newTime = "";
                newTime = hour + ":" + min;

                String time1 = time_btn1.getText().toString();
                String time2 = time_btn2.getText().toString();
                String time3 = time_btn3.getText().toString();

                // Rejects a new time that equals another slot in use. A toast is shown and the
                // method returns before anything is changed or sent. With one slot, slot 0 has
                // nothing to compare against.
                if (time_pos == 0) {
                    // Slots 2 and 3 can only be open when feedFishCount is at least 2, so only
                    // slot 0 needs this count check.
                    if (feedFishCount != 1) {
                        if (feedFishCount == 3) {
                            if (time2.equals(newTime) || time3.equals(newTime)) {
                                Toast.makeText(NewFeedingSetActivity.this, CommonUtil.getString(R.string.hint33), Toast.LENGTH_LONG).show();
                                return;
                            }
                        } else {
                            if (time2.equals(newTime)) {
                                Toast.makeText(NewFeedingSetActivity.this, CommonUtil.getString(R.string.hint33), Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                    }

                    time_btn1.setText(newTime);
                } else if (time_pos == 1) {

                    if (feedFishCount == 3) {
                        if (time1.equals(newTime) || time3.equals(newTime)) {
                            Toast.makeText(NewFeedingSetActivity.this, CommonUtil.getString(R.string.hint33), Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else {
                        if (time1.equals(newTime)) {
                            Toast.makeText(NewFeedingSetActivity.this, CommonUtil.getString(R.string.hint33), Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                    time_btn2.setText(newTime);
                } else {
                    // Slot 3 can only be picked when its row is visible, which means three slots,
                    // so both other times are always checked.
                    if (time1.equals(newTime) || time2.equals(newTime)) {
                        Toast.makeText(NewFeedingSetActivity.this, CommonUtil.getString(R.string.hint33), Toast.LENGTH_LONG).show();
                        return;
                    }

                    time_btn3.setText(newTime);
                }

                // Rebuilt from the buttons after the edit, covering only the slots feedFishCount
                // says are in use.
                if (!strArray.isEmpty()) {
                    strArray.clear();
                }

                if (feedFishCount == 1) {
                    strArray.add(time_btn1.getText().toString().split(":"));
                } else if (feedFishCount == 2) {
                    strArray.add(time_btn1.getText().toString().split(":"));
                    strArray.add(time_btn2.getText().toString().split(":"));
                } else {
                    strArray.add(time_btn1.getText().toString().split(":"));
                    strArray.add(time_btn2.getText().toString().split(":"));
                    strArray.add(time_btn3.getText().toString().split(":"));
                }

                //按时间升序排序
                Collections.sort(strArray, new Comparator<String[]>() {
                    @Override
                    public int compare(String[] first, String[] second) {
                        // Orders slots by minutes since midnight. The largest value is 23*60+59 =
                        // 1439, so subtracting cannot overflow.
                        int time1 = Integer.parseInt(first[0])*60+Integer.parseInt(first[1]);
                        int time2 = Integer.parseInt(second[0])*60+Integer.parseInt(second[1]);
                        return time1-time2;
                    }
                });

                // The sorted times are written back so the buttons always run earliest to latest.
                // For example, with two slots at 10:00 and 18:00, setting slot 1 to 20:00 gives
                // 18:00 and 20:00, and time_btn1 becomes 18:00.
                time_btn1.setText(strArray.get(0)[0] + ":" + strArray.get(0)[1]);
                if (strArray.size() > 1) {
                    time_btn2.setText(strArray.get(1)[0] + ":" + strArray.get(1)[1]);
                }
                if (strArray.size() > 2) {
                    time_btn3.setText(strArray.get(2)[0] + ":" + strArray.get(2)[1]);
                }


                // For the 18:00 and 20:00 example, bytes 1 to 4 become 18, 0, 20, 0. Bytes 0, 7
                // and 8 are sent unchanged.
                data_Bak27[1] = (byte) Integer.parseInt(strArray.get(0)[0]);
                data_Bak27[2] = (byte) Integer.parseInt(strArray.get(0)[1]);

                if (strArray.size() > 1) {
                    data_Bak27[3] = (byte) Integer.parseInt(strArray.get(1)[0]);
                    data_Bak27[4] = (byte) Integer.parseInt(strArray.get(1)[1]);
                }

                if (strArray.size() > 2) {
                    data_Bak27[5] = (byte) Integer.parseInt(strArray.get(2)[0]);
                    data_Bak27[6] = (byte) Integer.parseInt(strArray.get(2)[1]);
                }

                sendCommand(mDevice, "Bak27", GosApplication.KEY_BAK27_INT, data_Bak27);
            }
        });
    }

    /**
     * Scratch list of [hour, minute] string pairs shared by both picker callbacks. Each callback
     * clears and refills it before use.
     */
    private ArrayList<String[]> strArray = new ArrayList<>();

    private void initHandler() {
        mHandler = new HandlerUtils.HandlerHolder(this);
    }

    @Override
    public void handleMessage(Message msg) {
        // Fails with an ArrayIndexOutOfBoundsException if what is not a valid ordinal.
        newFeedingSet_key key = newFeedingSet_key.values()[msg.what];
        switch (key) {
            case UPDATE_UI:
                updateUI();
                break;
            case DISCONNECT:
                toastDeviceDisconnectAndExit();
                break;


            default:
                break;
        }
    }

    private void updateUI() {
        // Reads the inherited boolean state and syncs both the flag and the image, so the next tap
        // toggles from what was reported.
        if (data_Bak7) { //液晶屏开关默认值
            liquid_switch = true;
            liquid_switch_rBtn.setImageResource(R.drawable.two_on_img);
        } else {
            liquid_switch = false;
            liquid_switch_rBtn.setImageResource(R.drawable.two_off_img);
        }

        // Nothing from the feeding schedule is drawn until data_Bak27 exists. Only the second
        // switch is refreshed.
        if (data_Bak27 != null) {
            LogUtil.e(TAG, "data_Bak27===" + DataDecodeUtil.Bytes2HexString(data_Bak27));
            // A zero count means feeding is off, and the whole schedule area is hidden along with
            // the time rows.
            if (data_Bak27[0] == 0x00) {  //喂食开关默认值
                feeding_switch = false;
                feeding_switch_rBtn.setImageResource(R.drawable.two_off_img);
                feed_scrollView.setVisibility(View.GONE);
            } else {
                feeding_switch = true;
                feeding_switch_rBtn.setImageResource(R.drawable.two_on_img);
                feed_scrollView.setVisibility(View.VISIBLE);
            }

            // All three time buttons are filled even when their rows stay hidden. The pickers
            // later read hidden rows again when the slot count goes up.
            sea_fish_btn.setText(data_Bak27[7] + "");
            time_btn1.setText(TransformTimesUtil.transformTime(data_Bak27[1], data_Bak27[2]));
            time_btn2.setText(TransformTimesUtil.transformTime(data_Bak27[3], data_Bak27[4]));
            time_btn3.setText(TransformTimesUtil.transformTime(data_Bak27[5], data_Bak27[6]));

            // Uses the same thresholds as the sea-fish picker: 0 or 1 gives 1 slot, up to 3 gives
            // 2, and anything higher gives 3. A signed byte above 127 reads as negative here and
            // gives 1 slot.
            if (data_Bak27[7] <= 1) {
                time_layout2.setVisibility(View.GONE);
                time_layout3.setVisibility(View.GONE);
                feedFishCount = 1;
            } else if (data_Bak27[7] <= 3) {
                time_layout2.setVisibility(View.VISIBLE);
                time_layout3.setVisibility(View.GONE);
                feedFishCount = 2;
            } else {
                time_layout2.setVisibility(View.VISIBLE);
                time_layout3.setVisibility(View.VISIBLE);
                feedFishCount = 3;
            }

            // Bytes are signed in Java, so values above 127 would show as negative numbers.
            coralal_btn.setText(data_Bak27[8] + "");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        getStatusOfDevice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending timeout from calling finish or showing a toast after the activity is
        // gone.
        mHandler.removeCallbacks(mRunnable);
    }

    private void getStatusOfDevice() {
        // Called on each resume. The dialog stays up until a data reply, a controlled net status
        // or the timeout closes it.
        progressDialog.show();
        if (isDeviceCanBeControlled()) {
            mDevice.getDeviceStatus();
        } else {
            // While the device cannot be controlled yet, the screen waits 10 s for a LAN device
            // and 20 s otherwise. didUpdateNetStatus cancels this wait when control is gained
            // first.
            if (mDevice.isLAN()) {
                mHandler.postDelayed(mRunnable, (10 * 1000));
            } else {
                mHandler.postDelayed(mRunnable, (20 * 1000));
            }

        }
    }

    /**
     * Timeout check: the screen stays open only if the device became controllable while waiting.
     */
    private Runnable mRunnable = new Runnable() { //延时关闭
        @Override
        public void run() {
            if (isDeviceCanBeControlled()) {
                progressDialog.cancel();
            } else {
                toastDeviceNoReadyAndExit();
            }
        }
    };

    private boolean isDeviceCanBeControlled() {
        return mDevice.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled;
    }

    @Override
    protected void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
        super.didReceiveData(result, device, dataMap, sn);
        LogUtil.e("liang", "接收到数据");
        // A successful reply without a "data" entry is ignored, and the progress dialog stays up.
        // Failed replies match neither branch and are also ignored.
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS && dataMap.get("data") == null) {
            return;
        }

        // Hands the map to the inherited decoder first, so a redraw posted here comes after the
        // map has been processed.
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS && dataMap.get("data") != null) {
            getDataFromReceiveDataMap(dataMap);

            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }

            // Only the first report after a re-arm redraws the screen. See isUpdate.
            if (isUpdate) {
                isUpdate = false;
                mHandler.sendEmptyMessage(newFeedingSet_key.UPDATE_UI.ordinal());
            }
        }
    }

    @Override
    protected void didUpdateNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus) {
        super.didUpdateNetStatus(device, netStatus);
        // Once the device becomes controllable, the pending timeout is dropped and a fresh status
        // request is sent. Its reply arrives through didReceiveData.
        if (netStatus == GizWifiDeviceNetStatus.GizDeviceControlled) {
            mHandler.removeCallbacks(mRunnable);
            progressDialog.cancel();
            mDevice.getDeviceStatus();
        } else {
            // Any status other than controlled closes the screen. This includes intermediate
            // states, not just a full disconnect.
            mHandler.sendEmptyMessage(newFeedingSet_key.DISCONNECT.ordinal());

        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.coralal_btn: //珊瑚鱼设置
                // Sets the flag before showing the dialog, because the shared confirm callback
                // reads it to pick the coral branch.
                isSeaFish = false;
                setThermostatDialog.setTitleText(CommonUtil.getString(R.string.hint45));
                setThermostatDialog.initCoralData();
                setThermostatDialog.selectData(coralal_btn.getText().toString());
                setThermostatDialog.show();
                break;

            case R.id.feeding_switch_rBtn:
                // Only the prompt text depends on the state. The command is built in the dialog's
                // OnConfirm.
                if (feeding_switch) {
                    hintAlertDialog.setContentText(CommonUtil.getString(R.string.hint49));
                } else {
                    hintAlertDialog.setContentText(CommonUtil.getString(R.string.hint48));
                }
                hintAlertDialog.show();
                break;
            case R.id.liquid_switch_rBtn:
                // This switch updates its flag and image right away and sends the new boolean
                // without waiting for confirmation. A later updateUI overwrites it with the
                // reported value.
                if (liquid_switch) {
                    liquid_switch = false;
                    liquid_switch_rBtn.setImageResource(R.drawable.two_off_img);
                } else {
                    liquid_switch = true;
                    liquid_switch_rBtn.setImageResource(R.drawable.two_on_img);
                }
                sendCommand(mDevice, "Bak7", GosApplication.KEY_BAK7_INT, liquid_switch);
                break;
            case R.id.sea_fish_btn:  //海鲜设置
                isSeaFish = true;
                setThermostatDialog.setTitleText(CommonUtil.getString(R.string.hint44));
                setThermostatDialog.initSeaFishData();
                setThermostatDialog.selectData(sea_fish_btn.getText().toString());
                setThermostatDialog.show();
                break;
            case R.id.time_btn1:
                // time_pos has to be set before show(), because the dialog's shared time callback
                // uses it to decide which button to replace. The button text must be in "HH:MM"
                // form for the split into hour and minute.
                time_pos = 0;
                setThermostatDialog.setTitleText(CommonUtil.getString(R.string.hint128));
                setThermostatDialog.initSetFeedTimeData();
                setThermostatDialog.selectTime(time_btn1.getText().toString().split(":")[0], time_btn1.getText().toString().split(":")[1]);
                setThermostatDialog.show();
                break;
            case R.id.time_btn2:
                time_pos = 1;
                setThermostatDialog.setTitleText(CommonUtil.getString(R.string.hint128));
                setThermostatDialog.initSetFeedTimeData();
                setThermostatDialog.selectTime(time_btn2.getText().toString().split(":")[0], time_btn2.getText().toString().split(":")[1]);
                setThermostatDialog.show();
                break;

            case R.id.time_btn3:
                time_pos = 2;
                setThermostatDialog.setTitleText(CommonUtil.getString(R.string.hint128));
                setThermostatDialog.initSetFeedTimeData();
                setThermostatDialog.selectTime(time_btn3.getText().toString().split(":")[0], time_btn3.getText().toString().split(":")[1]);
                setThermostatDialog.show();
                break;
            default:
                break;
        }
    }


}
