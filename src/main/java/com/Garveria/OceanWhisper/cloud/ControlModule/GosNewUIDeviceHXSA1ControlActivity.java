/*
 * Runs the control screen for one cloud-connected aquarium device passed in through the launching
 * Intent, with a title bar, a two-tab pager of status and mode fragments, and a row of
 * quick-action buttons whose count and layout depend on the Mcu_hard_version extra. Device
 * callbacks from the base activity arrive in didUpdateNetStatus and didReceiveData, which post
 * UPDATE_UI or DISCONNECT to mHandler; handleMessage then refreshes the buttons and forwards a
 * DeviceStateEntity snapshot to the fragments through handlers they register with the public
 * setters. Button taps, menu items and first-use panels send commands with sendCommand, open other
 * screens, or update the locally stored device list.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Garveria.OceanWhisper.cloud.CommonModule.GosDeploy;
import com.Garveria.OceanWhisper.cloud.CommonModule.NoScrollViewPager;
import com.Garveria.OceanWhisper.cloud.ConfigModule.GosAirlinkChooseDeviceWorkWiFiActivity;
import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.NewFeedingSetActivity;
import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.SettingsListActivity;
import com.Garveria.OceanWhisper.cloud.ControlModule.Entity.DeviceStateEntity;
import com.Garveria.OceanWhisper.cloud.ControlModule.Entity.ItemStateEntity;
import com.Garveria.OceanWhisper.cloud.ControlModule.FragmentModule.DeviceStateFragment;
import com.Garveria.OceanWhisper.cloud.ControlModule.FragmentModule.NewCloudLightInterface;
import com.Garveria.OceanWhisper.cloud.ControlModule.FragmentModule.SetModeFragment;
import com.Garveria.OceanWhisper.cloud.ControlModule.adapter.BottomAdapter;
import com.Garveria.OceanWhisper.cloud.DeviceModule.Entity.MyDeviceEntity;
import com.Garveria.OceanWhisper.cloud.GosApplication;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;
import com.Garveria.OceanWhisper.cloud.utils.GsonUtil;
import com.Garveria.OceanWhisper.cloud.utils.HandlerUtils;
import com.Garveria.OceanWhisper.cloud.utils.LogUtil;
import com.Garveria.OceanWhisper.cloud.utils.ToolUtils;
import com.Garveria.OceanWhisper.cloud.utils.glide.GlideTool;
import com.Garveria.OceanWhisper.cloud.view.dialog.WarningAlertDialog;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads device readings from the base class's data_ fields, several of which are static and
 * reached through the class name, so their values are the ones last parsed from any device report,
 * not only from this screen's device.
 */
public class GosNewUIDeviceHXSA1ControlActivity extends GosControlModuleBaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener, OnTabSelectListener, NewCloudLightInterface {
    private String TAG = GosNewUIDeviceHXSA1ControlActivity.class.getSimpleName();
    /**
     * First-use panels: first_binding_layout offers feeding setup after binding, and
     * set_consumables_layout asks the user to start counting consumables; both are hidden again by
     * the buttons in onClick.
     */
    private LinearLayout first_binding_layout, set_consumables_layout;
    private Button close_feed_Btn, set_feed_Btn, start_counting_Btn;
    private SlidingTabLayout TabLayout;

    //ViewPager
    private NoScrollViewPager mViewPager;
    /**
     * Single dialog shared by every warning and confirmation; its cancel button and listener are
     * reconfigured before each use and reset to the no-cancel, no-listener state in its callbacks.
     */
    private WarningAlertDialog mWarningAlertDialog;
    private RecyclerView bottom_recyclerView;
    private BottomAdapter adapter;
    /**
     * Backing list for the bottom buttons; the index of an entry is the position BottomAdapter
     * reports on a click, so the order in initView must match the cases in initEvent and the
     * indexes used in updateUI.
     */
    private List<ItemStateEntity> itemStateEntityList;
    /**
     * Index of the bottom item clicked last.
     */
    private int position;

    /**
     * Handler owned by this activity: handleMessage receives its messages, and it also runs the
     * delayed status check mRunnable and the feeding reset temporaryFeedingRun.
     */
    private HandlerUtils.HandlerHolder mHandler;
    /**
     * Set from outside through setDeviceStateHandler; while it is null, updateUI simply does not
     * send device snapshots to the status tab.
     */
    private HandlerUtils.HandlerHolder deviceStateHandler;

    public void setDeviceStateHandler(HandlerUtils.HandlerHolder deviceStateHandler) {
        this.deviceStateHandler = deviceStateHandler;
    }

    /**
     * Counterpart of deviceStateHandler for the mode tab; updateUI only posts to it once it has
     * been set.
     */
    private HandlerUtils.HandlerHolder modeHandler;

    public void setModeHandler(HandlerUtils.HandlerHolder modeHandler) {
        this.modeHandler = modeHandler;
    }

    private DeviceStateFragment deviceStateFragment;
    private SetModeFragment setModeFragment;
    /**
     * Device list stored locally under LOCAL_IDENTITY; entries are matched to the current device
     * by MAC address to pick the title and the first-bind flag.
     */
    private ArrayList<MyDeviceEntity> deviceEntitylist;
    private GsonUtil mGsonUtil;
    private GizWifiDevice mDevice;
    /**
     * Hardware model string from the Intent; "HXS-A1", "HXS-A2" and "HXS-A3" select different
     * button sets and behaviors, and any other value gets the five-button layout.
     */
    private String Mcu_hard_version;
    //本地保存设备列表所用的键
    private String LOCAL_IDENTITY = "MyNewDeviceEntity";
    /**
     * True once the first-use feeding panel no longer needs to be offered for this device; it
     * starts from the stored entity and is set to true by updateUI or by the panel buttons.
     */
    private boolean isFirstBind;

    /**
     * The ordinal of each constant is sent as Message.what and turned back into a constant in
     * handleMessage, so reordering the constants changes which action a message triggers.
     */
    public enum newControlHandler_key {
        UPDATE_UI,
        DISCONNECT
    }

    private Vibrator vibrator;


    /**
     * Clears the highlighted state of the feeding button; it is posted 2000 ms after a temporary
     * feeding command and is removed in onDestroy if it is still pending.
     */
    private Runnable temporaryFeedingRun = new Runnable() {
        @Override
        public void run() {
            itemStateEntityList.get(0).setNormalOrUnusual(false);
            adapter.notifyDataSetChanged();
        }
    };


    @Override
    public void handleMessage(Message msg) {
        // Maps msg.what back by ordinal; a what value outside the enum's range would throw here
        // instead of reaching the default branch.
        newControlHandler_key key = newControlHandler_key.values()[msg.what];
        switch (key) {
            case UPDATE_UI://更新界面
                updateUI();
                break;
            case DISCONNECT:
                toastDeviceDisconnectAndExit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gos_new_u_i_device_h_x_s_a1_control);
        // The handler must exist before initData, because the device listener registered there can
        // deliver callbacks that post to mHandler.
        initHandler();
        initData();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        initView();
        initEvent();


    }

    private void initHandler() {
        mHandler = new HandlerUtils.HandlerHolder(this);
    }

    /**
     * If the dialog is already on screen, the new message is dropped and the visible one stays;
     * callers that set a listener afterwards still change the listener of the dialog that is
     * showing.
     */
    public void showWarningDialog(String msg) {
        if (!mWarningAlertDialog.isShowing()) {
            mWarningAlertDialog.setmText(msg);
            mWarningAlertDialog.show();
        }
    }

    /**
     * Loads the stored device list, takes the device and model from the Intent, registers the base
     * listener on the device, and chooses the title subtitle: the stored hard plus soft version
     * when the MAC matches and both are non-empty, otherwise the MAC address.
     */
    private void initData() {
        mGsonUtil = GosApplication.getGosApplication().getmGsonUtil();
        deviceEntitylist = mGsonUtil.parseJsonWithGsonMyDeviceEntity(LOCAL_IDENTITY);
        Intent intent = getIntent();
        mDevice = intent.getParcelableExtra("GizWifiDevice");
        Mcu_hard_version = intent.getStringExtra("Mcu_hard_version");
        mDevice.setListener(gizWifiDeviceListener);
        Log.i("Apptest", mDevice.getDid());
        // An empty stored list skips the search and uses the MAC address as the subtitle directly.
        if (!deviceEntitylist.isEmpty()) {
            boolean isExist = false;
            for (int i = 0; i < deviceEntitylist.size(); i++) {
                MyDeviceEntity myDevice = deviceEntitylist.get(i);
                LogUtil.e(TAG, "myDevice.getDid()=-=-=-=-=" + myDevice.getDid());
                LogUtil.e(TAG, "device.getDid()=-=-=-=-=" + mDevice.getDid());
                LogUtil.e(TAG, "myDevice.getMcuSoftVersion()=-=-=-=-=" + myDevice.getMcuSoftVersion());
                LogUtil.e(TAG, "myDevice.getMcuHardVersion()=-=-=-=-=" + myDevice.getMcuHardVersion());
                if (myDevice.getMacAddress().equals(mDevice.getMacAddress())) {
                    // Both versions must be non-null and non-empty; for example, stored hard
                    // version "A" and soft version "B" give the subtitle "AB", while an empty soft
                    // version falls through to the MAC address.
                    if (myDevice.getMcuHardVersion() != null && !"".equals(myDevice.getMcuHardVersion()) && myDevice.getMcuSoftVersion() != null && !"".equals(myDevice.getMcuSoftVersion())) {
                        isExist = true;
                        setTitle(mDevice, myDevice.getMcuHardVersion() + myDevice.getMcuSoftVersion());
                        break;
                    }
                }

            }
            // Reached when no entry matched the MAC, or when every match lacked a version.
            if (!isExist) {
                setTitle(mDevice, mDevice.getMacAddress());
            }
        } else {
            setTitle(mDevice, mDevice.getMacAddress());
        }

    }

    private void setTitle(GizWifiDevice device, String version) {
        // The alias wins when set; with no alias, one specific product name is replaced by a
        // localized string and any other product name is shown as is.
        setToolBar(true, TextUtils.isEmpty(device.getAlias()) ? (device.getProductName().equals("海洋智能生态缸") ? CommonUtil.getString(R.string.hint240) : device.getProductName()) : device.getAlias(), version);
        Drawable settingIcon = getResources().getDrawable(R.drawable.setting_img);
        settingIcon.setColorFilter(GosDeploy.appConfig_Contrast(), PorterDuff.Mode.SRC_ATOP);
        mToolbar.setOverflowIcon(settingIcon);
    }

    /**
     * Does not call the superclass and writes nothing to outState, so the framework's default
     * saving of view and fragment state is skipped for this activity.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }


    /**
     * Builds every view: reads the first-bind flag, fills the two hint texts with an inline image,
     * chooses the bottom buttons for the model, and wires the pager, tabs and fragments; it must
     * run after initData because it relies on deviceEntitylist, mDevice and Mcu_hard_version.
     */
    private void initView() {
        // Without a break, the last stored entry with the same MAC decides isFirstBind; with no
        // match or an empty list the flag is false, so the first-use panel may be offered.
        if (!deviceEntitylist.isEmpty()) {
            boolean isExist = false;
            for (int i = 0; i < deviceEntitylist.size(); i++) {
                MyDeviceEntity myDevice = deviceEntitylist.get(i);
                if (myDevice.getMacAddress().equals(mDevice.getMacAddress())) {
                    isExist = true;
                    isFirstBind = myDevice.isFirstBind();
                    LogUtil.e(TAG, "isFirstBind===" + isFirstBind);
                }
            }
            if (!isExist) {
                isFirstBind = false;
            }
        } else {
            isFirstBind = false;
        }
        first_binding_layout = findViewById(R.id.first_binding_layout);
        // The img tag is rendered by the ImageGetter below, which treats its src text as an
        // integer drawable resource id.
        String firstBindHintHtml = getString(R.string.hint94) + " " + "<img src='2131230915'> " + getString(R.string.hint95);
        TextView first_bind_hint_tv = findViewById(R.id.first_bind_hint_tv);
        first_bind_hint_tv.setText(Html.fromHtml(firstBindHintHtml,
                new Html.ImageGetter() {
                    // Parses the src attribute into an int and loads that drawable at its
                    // intrinsic size; a src that is not a number would make parseInt throw.
                    public Drawable getDrawable(String source) {
                        int id = Integer.parseInt(source);
                        //根据id从资源文件中获取图片对象
                        Drawable d = getResources().getDrawable(id);
                        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                        return d;
                    }
                }, null));
        ImageView first_bind_img = findViewById(R.id.first_bind_img);
        GlideTool.getInstance().loadCommonPicture(this, R.drawable.gif_first_bind_img, first_bind_img, true);
        close_feed_Btn = findViewById(R.id.close_feed_Btn);
        set_feed_Btn = findViewById(R.id.set_feed_Btn);
        close_feed_Btn.setOnClickListener(this);
        set_feed_Btn.setOnClickListener(this);


        set_consumables_layout = findViewById(R.id.set_consumables_layout);
        start_counting_Btn = findViewById(R.id.start_counting_Btn);
        start_counting_Btn.setOnClickListener(this);

        // Same inline-image technique as the first-use hint, applied to the consumables hint.
        String consumablesHintHtml = getString(R.string.hint133) + " " + "<img src='2131230915'> " + getString(R.string.hint95);
        TextView consumables_hint_tv = findViewById(R.id.consumables_hint_tv);
        consumables_hint_tv.setText(Html.fromHtml(consumablesHintHtml,
                new Html.ImageGetter() {
                    public Drawable getDrawable(String source) {
                        int id = Integer.parseInt(source);
                        //根据id从资源文件中获取图片对象
                        Drawable d = getResources().getDrawable(id);
                        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                        return d;
                    }
                }, null));


        // The span count of each grid equals the number of buttons added, so all buttons sit in
        // one row: 4 for HXS-A1, 3 for HXS-A2, 5 otherwise.
        bottom_recyclerView = findViewById(R.id.bottom_recyclerView);
        itemStateEntityList = new ArrayList<ItemStateEntity>();
        if ("HXS-A1".equals(Mcu_hard_version)) {
            bottom_recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            itemStateEntityList.add(new ItemStateEntity(false, R.drawable.one_on_feed_img, R.drawable.one_off_feed_img, R.string.temporary_feeding));
            itemStateEntityList.add(new ItemStateEntity(false, R.drawable.one_on_onoff_img, R.drawable.one_off_onoff_img, R.string.temporary_light_douse));
            itemStateEntityList.add(new ItemStateEntity(false, R.drawable.one_on_lock_img, R.drawable.one_off_lock_img, R.string.child_lock));
            // On HXS-A1 the fourth button starts in its highlighted state and opens network setup
            // in initEvent, instead of the feeding-limit toggle used by other models.
            itemStateEntityList.add(new ItemStateEntity(true, R.drawable.one_on_network_img, R.drawable.one_off_network_img, R.string.distribution_network));
        } else if ("HXS-A2".equals(Mcu_hard_version)) {
            bottom_recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            itemStateEntityList.add(new ItemStateEntity(false, R.drawable.two_on_img, R.drawable.two_off_img, R.string.temporary_feeding));
            itemStateEntityList.add(new ItemStateEntity(false, R.drawable.two_on_img, R.drawable.two_off_img, R.string.temporary_light_douse));
            itemStateEntityList.add(new ItemStateEntity(false, R.drawable.two_on_img, R.drawable.two_off_img, R.string.child_lock));
        } else {
            // Includes HXS-A3 and any other model; the fifth entry at index 4 is the one updateUI
            // and initEvent treat as the Bak21 toggle.
            bottom_recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
            itemStateEntityList.add(new ItemStateEntity(false, R.drawable.two_on_img, R.drawable.two_off_img, R.string.temporary_feeding));
            itemStateEntityList.add(new ItemStateEntity(false, R.drawable.two_on_img, R.drawable.two_off_img, R.string.temporary_light_douse));
            itemStateEntityList.add(new ItemStateEntity(false, R.drawable.two_on_img, R.drawable.two_off_img, R.string.child_lock));
            itemStateEntityList.add(new ItemStateEntity(false, R.drawable.two_on_img, R.drawable.two_off_img, R.string.water_change));
            itemStateEntityList.add(new ItemStateEntity(false, R.drawable.two_on_img, R.drawable.two_off_img, R.string.hint90));
        }
        //将ViewPager与TabLayout绑定
        final String[] mTitles = {CommonUtil.getString(R.string.device_state), CommonUtil.getString(R.string.hint99)};
        // Scrolling by swipe is turned off, so pages change only through the tab strip.
        mViewPager = findViewById(R.id.noScrollViewPager);
        mViewPager.setNoScroll(true);
        // Each call to getItem returns the cached instance held by NewControlTabFragment, so the
        // pager and the fields set below refer to the same fragment objects.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return NewControlTabFragment.values()[position].fragment();
            }

            @Override
            public int getCount() {
                return NewControlTabFragment.values().length;
            }
        });

        TabLayout = findViewById(R.id.TabLayout);
        TabLayout.setViewPager(mViewPager, mTitles);
        TabLayout.setCurrentTab(0);
        TabLayout.setOnTabSelectListener(this);
        // Index 0 is DeviceStateFragment and index 1 is SetModeFragment, following the enum order;
        // the model string is handed to both before they receive any snapshot.
        deviceStateFragment = (DeviceStateFragment) NewControlTabFragment.values()[0].fragment();
        deviceStateFragment.setModeData(Mcu_hard_version);
        setModeFragment = (SetModeFragment) NewControlTabFragment.values()[1].fragment();
        setModeFragment.setModeData(Mcu_hard_version);


        // Created last in initView; showWarningDialog can therefore be used only after initView
        // has run.
        mWarningAlertDialog = new WarningAlertDialog(this);
        mWarningAlertDialog.setShowCancel(false);
    }

    /**
     * Creates the bottom adapter and maps each clicked position to an action; positions 3 and 4
     * only occur when the list built in initView has that many entries.
     */
    private void initEvent() {
        adapter = new BottomAdapter(this, itemStateEntityList);
        adapter.setOnItemOnClickListener(new BottomAdapter.OnItemOnClickListener() {
            @Override
            public void OnItemClick(View v, boolean isClick, int position) {
                // Stored in the field for later use; inside this listener the parameter named
                // position shadows the field, so the dialog callbacks below use the clicked index.
                GosNewUIDeviceHXSA1ControlActivity.this.position = position;
                switch (position) {
                    case 0:
                        // On any model except HXS-A1, a Bak21 value of 1 blocks this action and
                        // shows a warning instead; the same guard appears in cases 1 to 3 and in
                        // the settings menu.
                        if (!"HXS-A1".equals(Mcu_hard_version) && GosControlModuleBaseActivity.data_Bak21 == 1) {
                            showWarningDialog(CommonUtil.getString(R.string.hint148));
                            mWarningAlertDialog.setMyListener(null);
                            break;
                        }
                        vibrator.vibrate(new long[]{0, 300}, -1);
                        // Feeding needs a non-null data_Bak27 whose first element is non-zero;
                        // otherwise the hint43 warning is shown.
                        if (GosControlModuleBaseActivity.data_Bak27 != null && GosControlModuleBaseActivity.data_Bak27[0] != 0) {
                            // Fewer than 3 in data_Already_Feed allows another temporary feeding;
                            // at 3 or more only the limit warning appears and nothing is sent.
                            if (GosControlModuleBaseActivity.data_Already_Feed < 3) {
                                mWarningAlertDialog.setCallback(true);
                                mWarningAlertDialog.setShowCancel(true);
                                // The listener is attached before the dialog is shown so that
                                // confirm or cancel is delivered here; both callbacks clear it and
                                // hide the cancel button again.
                                mWarningAlertDialog.setMyListener(new WarningAlertDialog.OnWarningAlertDialogConfirm() {
                                    @Override
                                    public void onConfirm() {
                                        mWarningAlertDialog.setMyListener(null);
                                        mWarningAlertDialog.setShowCancel(false);
                                        // Highlights the feeding button right away;
                                        // temporaryFeedingRun clears it 2000 ms later, regardless
                                        // of any reply from the device.
                                        itemStateEntityList.get(position).setNormalOrUnusual(true);
                                        adapter.notifyDataSetChanged();
                                        //应用临时喂食
                                        sendCommand(mDevice, "Apply_Feed", GosApplication.KEY_APPLY_FEED_INT, 0);
                                        mHandler.postDelayed(temporaryFeedingRun, 2000);
                                    }

                                    @Override
                                    public void onCancel() {
                                        mWarningAlertDialog.setMyListener(null);
                                        mWarningAlertDialog.setShowCancel(false);
                                    }
                                });
                                showWarningDialog(CommonUtil.getString(R.string.hint161));
                            } else {
                                showWarningDialog(CommonUtil.getString(R.string.Exceeding_the_total_feeding_limit));
                                mWarningAlertDialog.setMyListener(null);
                            }
                        } else {
                            showWarningDialog(CommonUtil.getString(R.string.hint43));
                            mWarningAlertDialog.setMyListener(null);
                        }
                        break;
                    case 1:
                        if (!"HXS-A1".equals(Mcu_hard_version) && GosControlModuleBaseActivity.data_Bak21 == 1) {
                            showWarningDialog(CommonUtil.getString(R.string.hint148));
                            mWarningAlertDialog.setMyListener(null);
                            break;
                        }
                        //临 时 开 关 灯
                        sendCommand(mDevice, "Apply_Temp_Lamp", GosApplication.KEY_APPLY_TEMP_LAMP_INT, 0);
                        vibrator.vibrate(new long[]{0, 300}, -1);
                        break;
                    case 2:
                        if (!"HXS-A1".equals(Mcu_hard_version) && GosControlModuleBaseActivity.data_Bak21 == 1) {
                            showWarningDialog(CommonUtil.getString(R.string.hint148));
                            mWarningAlertDialog.setMyListener(null);
                            break;
                        }
                        vibrator.vibrate(new long[]{0, 300}, -1);
                        // The command sends the opposite of the current data_Switch_Child_Lock
                        // value; the button state itself is updated only when updateUI processes
                        // the next report.
                        if (!GosControlModuleBaseActivity.data_Switch_Child_Lock) {
                            //设置童锁开关 童锁功能是设置设备面板是否锁定
                            sendCommand(mDevice, "Switch_Child_Lock", GosApplication.KEY_SWITCH_CHILD_LOCK_INT, true);
                        } else {
                            //童锁功能是设置设备面板是否锁定
                            sendCommand(mDevice, "Switch_Child_Lock", GosApplication.KEY_SWITCH_CHILD_LOCK_INT, false);
                        }
                        vibrator.vibrate(new long[]{0, 300}, -1);
                        break;
                    // For HXS-A1, position 3 is the network button; for the other models it
                    // toggles Limit_Feed.
                    case 3:
                        if (!"HXS-A1".equals(Mcu_hard_version) && GosControlModuleBaseActivity.data_Bak21 == 1) {
                            showWarningDialog(CommonUtil.getString(R.string.hint148));
                            mWarningAlertDialog.setMyListener(null);
                            break;
                        }
                        vibrator.vibrate(new long[]{0, 300}, -1);
                        if ("HXS-A1".equals(Mcu_hard_version)) {//第一个
                            Intent intent = new Intent(GosNewUIDeviceHXSA1ControlActivity.this, GosAirlinkChooseDeviceWorkWiFiActivity.class);
                            startActivity(intent);
                        } else {
                            // The current highlight decides the value: not highlighted sends 1,
                            // highlighted sends 0, and the highlight changes only when updateUI
                            // sets it again.
                            if (!itemStateEntityList.get(position).isNormalOrUnusual()) {
                                //开启限制喂食时长
                                sendCommand(mDevice, "Limit_Feed", GosApplication.KEY_LIMIT_FEED_INT, 1);
                            } else {
                                //关闭限制喂食时长
                                sendCommand(mDevice, "Limit_Feed", GosApplication.KEY_LIMIT_FEED_INT, 0);
                            }
                        }
                        break;
                    // Only reachable with the five-button list, so the HXS-A1 check below is
                    // always true when this case runs.
                    case 4:
                        vibrator.vibrate(new long[]{0, 300}, -1);
                        if (!"HXS-A1".equals(Mcu_hard_version)) {
                            mWarningAlertDialog.setCallback(true);
                            mWarningAlertDialog.setShowCancel(true);
                            mWarningAlertDialog.setMyListener(new WarningAlertDialog.OnWarningAlertDialogConfirm() {
                                @Override
                                public void onConfirm() {
                                    mWarningAlertDialog.setMyListener(null);
                                    mWarningAlertDialog.setShowCancel(false);
                                    // Sends Bak21 as 1 when index 4 is not highlighted and 0 when
                                    // it is; for HXS-A3, updateUI sets that highlight from the
                                    // reported data_Bak21.
                                    if (!itemStateEntityList.get(position).isNormalOrUnusual()) {
                                        sendCommand(mDevice, "Bak21", GosApplication.KEY_Bak21_INT, 1);
                                    } else {
                                        sendCommand(mDevice, "Bak21", GosApplication.KEY_Bak21_INT, 0);
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    mWarningAlertDialog.setMyListener(null);
                                    mWarningAlertDialog.setShowCancel(false);
                                }
                            });

                            showWarningDialog(CommonUtil.getString(R.string.hint162));
                        }

                        break;
                    default:
                        break;
                }
            }
        });
        // Attaching the adapter last ensures the click listener is already set when the list first
        // appears.
        bottom_recyclerView.setAdapter(adapter);
    }

    @Override
    public void onTabSelect(int position) {
        LogUtil.e(TAG, "onTabSelect&position--->" + position);
    }

    @Override
    public void onTabReselect(int position) {
        LogUtil.e(TAG, "onTabReselect&position--->" + position);
    }

    /**
     * Stops both delayed runnables, unsubscribes and detaches the device listener, and drops the
     * cached tab fragments, so a new instance of this activity starts from fresh fragments.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mRunnable);
        mHandler.removeCallbacks(temporaryFeedingRun);
        mDevice.setSubscribe(false);
        mDevice.setListener(null);
        // The enum holds fragments in static state; without this reset they would outlive the
        // activity and be reused by the next one.
        NewControlTabFragment.onDestroy();
    }

    /**
     * Runs on every return to the screen: the listener is registered again, in case another screen
     * replaced it, and a status request is started.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mDevice.setListener(gizWifiDeviceListener);
        getStatusOfDevice();
    }


    /**
     * Delayed fallback from getStatusOfDevice: if the device has become controllable by then, it
     * closes the progress dialog and requests status; otherwise it shows a toast and closes the
     * screen.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (isDeviceCanBeControlled()) {
                progressDialog.cancel();
                mDevice.getDeviceStatus();
                sendSyncTime();
            } else {
                toastDeviceNoReadyAndExit();
            }
        }
    };

    /**
     * Shows the progress dialog, then requests status and syncs the clock at once if the device is
     * controllable; otherwise it waits 10 000 ms on LAN or 20 000 ms (10 * 2000) otherwise, unless
     * didUpdateNetStatus removes the pending runnable earlier.
     */
    private void getStatusOfDevice() {
        progressDialog.show();
        if (isDeviceCanBeControlled()) {
            mDevice.getDeviceStatus();
            sendSyncTime();
        } else {
            if (mDevice.isLAN()) {
                mHandler.postDelayed(mRunnable, 10 * 1000);
            } else {
                mHandler.postDelayed(mRunnable, 10 * 2000);
            }
        }
    }

    /**
     * Only the GizDeviceControlled state counts as controllable; every other net status leads to
     * waiting or exiting.
     */
    private boolean isDeviceCanBeControlled() {
        return mDevice.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled;
    }

    private void toastDeviceNoReadyAndExit() {
        Toast.makeText(this, CommonUtil.getString(R.string.unit_exception), Toast.LENGTH_SHORT).show();
        finish();
    }

    private void toastDeviceDisconnectAndExit() {
        Toast.makeText(this, "连接已断开", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * When the device reaches the controlled state, the pending timeout is cancelled and status
     * plus time sync are requested; any other status posts DISCONNECT, which shows a toast and
     * finishes the activity.
     */
    @Override
    protected void didUpdateNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus) {
        super.didUpdateNetStatus(device, netStatus);
        // 设备不能控 回到设备列表
        if (netStatus == GizWifiDeviceNetStatus.GizDeviceControlled) {
            mHandler.removeCallbacks(mRunnable);
            mDevice.getDeviceStatus();
            sendSyncTime();
        } else {
            mHandler.sendEmptyMessage(newControlHandler_key.DISCONNECT.ordinal());
        }
    }

    @Override
    protected void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
        super.didReceiveData(result, device, dataMap, sn);
        LogUtil.e("liang", "接收到数据");
        // A success without a "data" entry is treated as an acknowledgement of a sent command and
        // is only logged, chosen by the sequence number used when the command was sent.
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS && dataMap.get("data") == null) {
            if (sn == GosApplication.KEY_SWITCH_CHILD_LOCK_INT) {
                LogUtil.e(TAG, "接收到设置童锁开关回复");
            } else if (sn == GosApplication.KEY_APPLY_TEMP_LAMP_INT) {
                LogUtil.e(TAG, "接收到设置临时开关灯回复");
            } else if (sn == GosApplication.KEY_APPLY_FEED_INT) {
                LogUtil.e(TAG, "接收到设置设置临时喂食回复");
            }
        }
        // A success with a "data" entry is a status report: the progress dialog closes, the map is
        // parsed by getDataFromReceiveDataMap, and the UI refresh is posted through mHandler
        // rather than run directly.
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS && dataMap.get("data") != null) {
            LogUtil.e("liang", "接收到数据------");
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            getDataFromReceiveDataMap(dataMap);
            mHandler.sendEmptyMessage(newControlHandler_key.UPDATE_UI.ordinal());
        }
    }


    /**
     * Applies the latest device values to the first-use panels and bottom buttons, shows blocking
     * dialogs for some Bak21 values, and then sends one DeviceStateEntity snapshot to each
     * registered fragment handler.
     */
    private void updateUI() {
        // The consumables panel appears only for HXS-A3 when data_Switch_Push_Bucket is false;
        // updateUI never hides it again, only start_counting_Btn does.
        if (!data_Switch_Push_Bucket && "HXS-A3".equals(Mcu_hard_version)) {
            set_consumables_layout.setVisibility(View.VISIBLE);
        }
        if (data_Bak27 != null) {
            int mode = data_Bak27[0];
            // A positive first element of data_Bak27 marks the device as set up in memory and in
            // the list; the list is not saved here, only by the panel buttons in onClick.
            if (mode > 0) {
                isFirstBind = true;
                for (int i = 0; i < deviceEntitylist.size(); i++) {
                    MyDeviceEntity myDevice = deviceEntitylist.get(i);
                    if (myDevice.getMacAddress().equals(mDevice.getMacAddress())) {
                        myDevice.setFirstBind(true);
                    }
                }
            }
            // The feeding panel is shown only when it has not been dismissed, the first element of
            // data_Bak27 is 0, and the consumables panel is not on screen, so the two panels never
            // appear together from this path.
            if (!isFirstBind && mode == 0 && !set_consumables_layout.isShown()) {
                first_binding_layout.setVisibility(View.VISIBLE);
            }
        }

        // Button 1 follows data_State_Lamp: 0 clears its highlight and any other value sets it;
        // button 2 follows data_Switch_Child_Lock in the same way.
        if (data_State_Lamp == 0) {
            itemStateEntityList.get(1).setNormalOrUnusual(false);
        } else {
            itemStateEntityList.get(1).setNormalOrUnusual(true);
        }
        if (!data_Switch_Child_Lock) {
            itemStateEntityList.get(2).setNormalOrUnusual(false);
        } else {
            itemStateEntityList.get(2).setNormalOrUnusual(true);
        }
        if ("HXS-A2".equals(Mcu_hard_version)) {
            // For HXS-A2, Bak21 equal to 1 shows a dialog whose confirm closes the screen; HXS-A3
            // uses the value 2 for the same dialog below.
            if (GosControlModuleBaseActivity.data_Bak21 == 1) {

                showWarningDialog(CommonUtil.getString(R.string.hint83));
                mWarningAlertDialog.setCallback(true);
                mWarningAlertDialog.setMyListener(new WarningAlertDialog.OnWarningAlertDialogConfirm() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        } else if ("HXS-A3".equals(Mcu_hard_version)) {
            //data_State_Water_Exchange 换水提示状态 0：正常 1：换水
            if (data_State_Water_Exchange == 1) {
                itemStateEntityList.get(3).setNormalOrUnusual(true);
            } else {
                itemStateEntityList.get(3).setNormalOrUnusual(false);
            }

            if (GosControlModuleBaseActivity.data_Bak21 == 2) {
                showWarningDialog(CommonUtil.getString(R.string.hint83));
                mWarningAlertDialog.setCallback(true);
                mWarningAlertDialog.setMyListener(new WarningAlertDialog.OnWarningAlertDialogConfirm() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else if (GosControlModuleBaseActivity.data_Bak21 == 0) {
                // With Bak21 equal to 0, buttons 0 to 3 become clickable (the loop stops before
                // the last index, 4) and the toggle at index 4 is cleared; with 1, those four are
                // disabled and the toggle is highlighted.
                for (int i = 0; i < itemStateEntityList.size() - 1; i++) {
                    itemStateEntityList.get(i).setClick(true);
                }
                itemStateEntityList.get(4).setNormalOrUnusual(false);
            } else if (GosControlModuleBaseActivity.data_Bak21 == 1) {
                for (int i = 0; i < itemStateEntityList.size() - 1; i++) {
                    itemStateEntityList.get(i).setClick(false);
                }
                itemStateEntityList.get(4).setNormalOrUnusual(true);
            }
        }
        // One notify covers all the state changes above, including the feeding reset that
        // temporaryFeedingRun performs on its own.
        adapter.notifyDataSetChanged();

        // A fresh snapshot is built on each update, so the fragments receive values copied into
        // this object rather than reading the base-class fields themselves.
        DeviceStateEntity mDeviceStateEntity = new DeviceStateEntity();
        mDeviceStateEntity.setmDevice(mDevice);
        mDeviceStateEntity.setData_Bak27(data_Bak27);
        mDeviceStateEntity.setData_Already_Feed(data_Already_Feed);
        mDeviceStateEntity.setData_Bak8(data_Bak8);
        mDeviceStateEntity.setData_Switch_NIght_Lamp(data_Switch_NIght_Lamp);
        mDeviceStateEntity.setData_Temperature(data_Temperature);
        mDeviceStateEntity.setData_Push_High_Temperature(data_Push_High_Temperature);
        mDeviceStateEntity.setData_Push_Low_Temperature(data_Push_Low_Temperature);
        mDeviceStateEntity.setData_Push_Alert_Bucket(data_Push_Alert_Bucket);
        mDeviceStateEntity.setData_Push_Alert_Skimmer(data_Push_Alert_Skimmer);
        mDeviceStateEntity.setData_Push_Alert_Nutrition(data_Push_Alert_Nutrition);
        mDeviceStateEntity.setData_State_Water_Exchange(data_State_Water_Exchange);
        mDeviceStateEntity.setData_Switch_Child_Lock(data_Switch_Child_Lock);
        mDeviceStateEntity.setData_Level_Lamp(data_Level_Lamp);
        mDeviceStateEntity.setData_Time_On_Lamp(data_Time_On_Lamp);
        mDeviceStateEntity.setData_Time_Off_Lamp(data_Time_Off_Lamp);
        mDeviceStateEntity.setData_State_Lamp(data_State_Lamp);
        mDeviceStateEntity.setData_Bak13(data_Bak13);
        mDeviceStateEntity.setData_Bak24(data_Bak24);
        mDeviceStateEntity.setData_Bak28(data_Bak28);
        mDeviceStateEntity.setData_Bak22(data_Bak22);
        mDeviceStateEntity.setData_Bak23(data_Bak23);
        mDeviceStateEntity.setData_Bak21(data_Bak21);
        // Each fragment gets its own Message, because a Message can only be queued once; the what
        // value is the ordinal of that fragment's own UPDATE_UI constant.
        if (deviceStateHandler != null) {
            Message msg = Message.obtain();
            msg.obj = mDeviceStateEntity;
            msg.what = DeviceStateFragment.DeviceStateHandler_key.UPDATE_UI.ordinal();
            deviceStateHandler.sendMessage(msg);
        }

        if (modeHandler != null) {
            Message msg = new Message();
            msg.obj = mDeviceStateEntity;
            msg.what = SetModeFragment.SetModeHandler_key.UPDATE_UI.ordinal();
            modeHandler.sendMessage(msg);
        }

    }


    /**
     * 同步时间
     */
    private void sendSyncTime() {
        // The log line only prints the local time; the command below carries the same fields.
        Calendar cal = Calendar.getInstance();
        LogUtil.e(TAG, "当前时间为：" + cal.get(Calendar.YEAR) + "年 " + (cal.get(Calendar.MONTH) + 1) + "月 " + cal.get(Calendar.DAY_OF_MONTH) + "日 "
                + cal.get(Calendar.HOUR_OF_DAY) + "时 " + cal.get(Calendar.MINUTE) + "分 " + cal.get(Calendar.SECOND) + "秒");
        // The payload is a leading 0, the year modulo 100, the month plus 1 because Calendar
        // months start at 0, then day, hour (24-hour), minute and second; for example, 14:05:09
        // puts the bytes 14, 5 and 9 in the last three positions.
        byte[] data = {0, (byte) (cal.get(Calendar.YEAR) % 100), (byte) (cal.get(Calendar.MONTH) + 1), (byte) cal.get(Calendar.DAY_OF_MONTH), (byte) cal.get(Calendar.HOUR_OF_DAY), (byte) cal.get(Calendar.MINUTE), (byte) cal.get(Calendar.SECOND)};
        sendCommand(mDevice, "Time", GosApplication.KEY_TIME_INT, data);
    }

    /**
     * 创建设置菜单
     *
     * @param menu
     * @return
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The settings item's icon is replaced with a processed version of setting_img from
        // ToolUtils.editIcon.
        getMenuInflater().inflate(R.menu.my_device_more, menu);
        MenuItem menuItem = menu.findItem(R.id.action_setDeviceFunction);
        menuItem.setIcon(ToolUtils.editIcon(getResources(), R.drawable.setting_img));
        return true;
    }

    /**
     * menu 点击事件
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item uses the same Bak21 guard as the bottom buttons and otherwise opens
        // SettingsListActivity with the device and model; every item then falls through to the
        // superclass result.
        switch (item.getItemId()) {
            case R.id.action_setDeviceFunction:
                if (!"HXS-A1".equals(Mcu_hard_version) && GosControlModuleBaseActivity.data_Bak21 == 1) {
                    showWarningDialog(CommonUtil.getString(R.string.hint148));
                    mWarningAlertDialog.setMyListener(null);
                    break;
                }
                LogUtil.e(TAG, "点击设置按钮------");
                Bundle bundle = new Bundle();
                Intent intent = new Intent(this, SettingsListActivity.class);
                bundle.putParcelable("GizWifiDevice", mDevice);
                bundle.putString("Mcu_hard_version", Mcu_hard_version);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
        }
        return super.onOptionsItemSelected(item);
    }







    /**
     * Handles the three first-use panel buttons; the two feeding-panel buttons save the first-bind
     * flag for this MAC so the panel is not offered again after a restart.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_feed_Btn:
                isFirstBind = true;
                for (int i = 0; i < deviceEntitylist.size(); i++) {
                    MyDeviceEntity myDevice = deviceEntitylist.get(i);
                    if (myDevice.getMacAddress().equals(mDevice.getMacAddress())) {
                        myDevice.setFirstBind(true);
                    }
                }
                mGsonUtil.saveJsonGsonMyDeviceEntity(LOCAL_IDENTITY, deviceEntitylist);
                // first_binding_layout is only made visible in code paths that have checked
                // data_Bak27 for null; the first element is reset to 0 and the whole array is sent
                // back as Bak27.
                data_Bak27[0] = 0;
                sendCommand(mDevice, "Bak27", GosApplication.KEY_BAK27_INT, data_Bak27);
                first_binding_layout.setVisibility(View.GONE);
                break;
            case R.id.set_feed_Btn:
                isFirstBind = true;
                for (int i = 0; i < deviceEntitylist.size(); i++) {
                    MyDeviceEntity myDevice = deviceEntitylist.get(i);
                    if (myDevice.getMacAddress().equals(mDevice.getMacAddress())) {
                        myDevice.setFirstBind(true);
                    }
                }
                mGsonUtil.saveJsonGsonMyDeviceEntity(LOCAL_IDENTITY, deviceEntitylist);
                first_binding_layout.setVisibility(View.GONE);
                // Unlike close_feed_Btn, this button leaves data_Bak27 unchanged and opens
                // NewFeedingSetActivity with the device and model.
                Intent intent = new Intent(this, NewFeedingSetActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("GizWifiDevice", mDevice);
                bundle.putString("Mcu_hard_version", Mcu_hard_version);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.start_counting_Btn:
                // Sends the four attribute names and the values true, 64, 28 and 30 in one command
                // tagged with KEY_CONSUMABLES_INT, then hides the consumables panel.
                sendCommand(mDevice, new String[]{"Switch_Push_Bucket","Nutrient","Level_Feed","Bak26"}, GosApplication.KEY_CONSUMABLES_INT, true, 64,28,30);
                set_consumables_layout.setVisibility(View.GONE);
                // Repeats the updateUI first-use check without the consumables-panel condition,
                // since that panel was just hidden and the feeding panel can now appear.
                if (data_Bak27 != null) {
                    int mode = data_Bak27[0];
                    if (mode > 0) {
                        isFirstBind = true;
                        for (int i = 0; i < deviceEntitylist.size(); i++) {
                            MyDeviceEntity myDevice = deviceEntitylist.get(i);
                            if (myDevice.getMacAddress().equals(mDevice.getMacAddress())) {
                                myDevice.setFirstBind(true);
                            }
                        }
                    }
                    if (!isFirstBind && mode == 0) {
                        first_binding_layout.setVisibility(View.VISIBLE);
                    }
                }
                break;


            default:
                break;
        }
    }

    /**
     * Maps each tab to a fragment class and lazily keeps one instance per constant; being enum
     * constants, these instances are shared static state that onDestroy must clear.
     */
    private enum NewControlTabFragment {
        manual(DeviceStateFragment.class),
        auto(SetModeFragment.class);
        private Class<? extends Fragment> fragmentClass;
        private Fragment fragment;

        NewControlTabFragment(Class<? extends Fragment> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }

        /**
         * Creates the fragment on first request through its no-argument constructor; if that
         * fails, an empty plain Fragment is cached instead, and every later call returns the same
         * cached instance.
         */
        private Fragment fragment() {
            if (fragment == null) {
                try {
                    fragment = fragmentClass.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                    fragment = new Fragment();
                }
            }
            return fragment;
        }

        /**
         * Clears every cached instance so that the next call to fragment() creates a new one.
         */
        public static void onDestroy() {
            for (NewControlTabFragment fragment : values()) {
                fragment.fragment = null;
            }
        }
    }


}
