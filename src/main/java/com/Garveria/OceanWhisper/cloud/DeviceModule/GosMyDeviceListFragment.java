/*
 * Shows the signed-in user's bound devices in a pager, keeps a stored record of each device's MCU
 * hardware and software version, and opens a control screen when a device is tapped. The public
 * mDid… methods receive SDK results and turn them into Handler messages or direct steps. A GETLIST
 * message loads the stored records and asks the SDK for the bound devices. mDidDiscovered then
 * merges newly seen bound devices into the records, and getHardwareInfo subscribes to one record
 * still lacking versions; that device's Serial_Number report returns to getHardwareInfo until none
 * is left, then the list is saved and redrawn. deviceEntitylist, clickDevice, isGetHardwareInfo
 * and GosApplication.KEY_CURRENT_INT carry state across these asynchronous steps and keep the
 * background pass apart from a user's tap.
 */
package com.Garveria.OceanWhisper.cloud.DeviceModule;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Garveria.OceanWhisper.cloud.CommonModule.GosDeploy;
import com.Garveria.OceanWhisper.cloud.ConfigModule.GosSelectProductTypeActivity;
import com.Garveria.OceanWhisper.cloud.ControlModule.GosNewUIDeviceHXSA1ControlActivity;
import com.Garveria.OceanWhisper.cloud.ControlModule.GosWeiquDeviceHXSA1ControlActivity;
import com.Garveria.OceanWhisper.cloud.DeviceModule.Entity.MyDeviceEntity;
import com.Garveria.OceanWhisper.cloud.DeviceModule.adapter.MyLongClickMenuAdapter;
import com.Garveria.OceanWhisper.cloud.GosApplication;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.sharingdevice.gosZxingDeviceSharingActivity;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;
import com.Garveria.OceanWhisper.cloud.utils.DataDecodeUtil;
import com.Garveria.OceanWhisper.cloud.utils.GsonUtil;
import com.Garveria.OceanWhisper.cloud.utils.LogUtil;
import com.Garveria.OceanWhisper.cloud.view.VerticalSwipeRefreshLayout;
import com.gizwits.gizwifisdk.api.GizDeviceSharing;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizDeviceSharingListener;
import com.rd.PageIndicatorView;
import com.rd.animation.type.AnimationType;
import com.rd.draw.data.Orientation;
import com.rd.draw.data.RtlMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Serves as the refresh listener for both swipe layouts and the click listener for the three
 * add-device views; deviceslist and spf are not declared here and come from
 * GosDeviceModuleBaseFragment.
 */
public class GosMyDeviceListFragment extends GosDeviceModuleBaseFragment implements SwipeRefreshLayout
        .OnRefreshListener, View.OnClickListener {

    // 展示头部页面的viewPager
    private ViewPager viewPager;
    // 被下拉刷新的控件1
    private SwipeRefreshLayout mSwipeLayout;
    // 被下拉刷新的控件2
    private SwipeRefreshLayout mSwipeLayout1;
    // 当前页面的视图
    private View allView;
    // 注册日志TAG
    private String TAG = GosMyDeviceListFragment.class.getSimpleName();
    /**
     * Created on the first updateUI call and reused after that, so the pager keeps one adapter and
     * later refreshes only notify it.
     */
    private MyLongClickMenuAdapter myLongClickMenuAdapter = null;
    // 是否允许搜索
    private boolean isDidDiscovered = true;
    // 发送一个延时标识符
    private final static int PULL_TO_REFRESH = 888;
    // 用户uid
    private String uid;
    // 用户token
    private String token;
    // 展示圆点圈
    private PageIndicatorView pageIndicatorView;
    // Handler消息类型
    protected static final int UNBOUND = 99;
    /**
     * UNBOUND and CONTROL are never sent from this class; the handler is given to the adapter
     * through setHandler, so those codes, each carrying an object in msg.obj, are what the adapter
     * posts back.
     */
    protected static final int CONTROL = 100;
    protected static final int GETLIST = 0;
    protected static final int UPDATALIST = 1;
    protected static final int TOCONTROL = 2;
    protected static final int TOAST = 3;
    /**
     * Stored per-device records matched to devices by MAC address, holding versions plus the
     * isUpdate and isFailToGet flags; replaced by the stored copy on every GETLIST and written
     * back after each change.
     */
    private ArrayList<MyDeviceEntity> deviceEntitylist = new ArrayList<>();
    private LinearLayout llNoDevice;
    private RelativeLayout svListGroup;
    /*设备解绑进度对话框*/
    public ProgressDialog progressDialog;
    //添加新设备cardview
    private CardView addDeviceCardView;
    private ImageView imgNoDevice;
    private TextView btnNoDevice;
    // 要展示列表的数据
    private List<GizWifiDevice> boundDevicesList = new ArrayList<>();
    // Fragment与Activity交互
    private GosMainInterface activityInterFace;
    /**
     * Overwritten from the Serial_Number text on each tap before the control screen starts, and
     * passed to it under "Mcu_hard_version".
     */
    private String mcuHardVersion = "HXS-A1";
    //JSONUtils工具类

    private GsonUtil mGsonUtil;
    /**
     * Storage key used both to load and to save deviceEntitylist, so every save is what the next
     * GETLIST reads back.
     */
    private static final String LOCAL_IDENTITY = "MyNewDeviceEntity";
    // 记录点击控制界面设备
    private GizWifiDevice clickDevice;

    // 处理数据的Handler
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler takes the looper of the thread that built the fragment, so every case
            // below runs there one message at a time.
            switch (msg.what) {
                // 获取当前用户下的设备列表，获取状态
                case GETLIST:
                    // uid and token are filled by initData in onCreateView, which runs before
                    // onResume sends the first GETLIST; an empty stored value skips both the
                    // reload and the request.
                    if (!uid.isEmpty() && !token.isEmpty()) {
                        // Stored records are reloaded before the request so the merge in
                        // mDidDiscovered compares the SDK's answer against what was saved.
                        deviceEntitylist = mGsonUtil.parseJsonWithGsonMyDeviceEntity(LOCAL_IDENTITY);
                        // 获取当前已经绑定的设备列表，配网发现与局域网发现
                        GizWifiSDK.sharedInstance().getBoundDevices(uid, token);
                    }
                    break;
                // 更新设备列表
                case UPDATALIST:
                    updateUI();
                    break;
                // 进入控制界面
                case TOCONTROL:
                    // Sent by mDidSetSubscribe when the tapped device's subscribe succeeds; the
                    // control screen itself opens later, from mDidReceiveData.
                    GizWifiDevice device = (GizWifiDevice) msg.obj;
                    LogUtil.e(TAG,"device.getDeviceMcuHardVer()===="+device.getDeviceMcuHardVer());
                    getStatusOfDevice(device);
                    break;
                //刷新UI,提示框
                case TOAST:
                    // msg.obj holds the text built by toastError in mDidSetSubscribe.
                    Toast.makeText(getContext(), msg.obj.toString(), 2000).show();
                    break;
                    //设备解绑
                case UNBOUND:
                    // msg.obj's text is passed as the device id to unbind; mDidUnbindDevice closes
                    // the dialog when the result comes back.
                    if (progressDialog != null)
                        progressDialog.show();
                    GizWifiSDK.sharedInstance().unbindDevice(uid, token, msg.obj.toString());
                    break;
                //设备控制
                case CONTROL:
                    // The listener is set before subscribing so the subscribe result reaches this
                    // screen. An offline device gets no subscribe and no dialog, and is not kept
                    // as the tapped device, so a later subscribe of it opens no control screen.
                    clickDevice = (GizWifiDevice) msg.obj;
                    clickDevice.setListener(activityInterFace.getGWDeviceListener(clickDevice));
                    // 当前设备不处于离线状态
                    if(clickDevice.getNetStatus() != GizWifiDeviceNetStatus.GizDeviceOffline ){
                        String productKey = clickDevice.getProductKey();
                        List<Map<String, String>> productList = GosDeploy.appConfig_ProductList();
                        boolean isSubscribe = false;
                        // The loops do not stop at a match, so every map in the product list whose
                        // key matches this product triggers its own subscribe with that entry's
                        // value as setSubscribe's first argument.
                        for (Map<String, String> product : productList) {
                            Set<Map.Entry<String, String>> s = product.entrySet();
                            for (Iterator it = s.iterator(); it.hasNext(); ) {
                                Map.Entry entry = (Map.Entry) it.next();
                                if (productKey.equals(entry.getKey())) {
                                    isSubscribe = true;
                                    clickDevice.setSubscribe(entry.getValue().toString(), true);
                                    progressDialog.show();
                                }
                            }
                        }
                        // 发现的设备未在要控制的列表中，特殊处理
                        if(!isSubscribe){
                            // With no configured entry for this product key, the subscribe goes
                            // out with a null first argument.
                            clickDevice.setSubscribe(null, true);
                            progressDialog.show();
                        }
                    } else {
                        clickDevice = null;
                    }
                    break;
                case PULL_TO_REFRESH:
                    // Arrives 2 seconds after a pull; both spinners stop right away, without
                    // waiting for the reload that GETLIST starts.
                    handler.sendEmptyMessage(GETLIST);
                    mSwipeLayout.setRefreshing(false);
                    mSwipeLayout1.setRefreshing(false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Chooses in mDidDiscovered between running a hardware-info pass and saving the records and
     * redrawing at once.
     */
    private boolean isUpList = true;
    /**
     * Timeout for a tap: posted by getStatusOfDevice, removed when the tapped device's
     * Serial_Number report arrives or in onDestroy, otherwise it closes the dialog and shows the
     * no-response toast.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (progressDialog.isShowing())
                progressDialog.cancel();
            toastDeviceNoResponse();
        }
    };

    private void toastDeviceNoResponse() {
        Toast.makeText(getActivity(), CommonUtil.getString(R.string.GIZ_SDK_DEVICE_NO_RESPONSE), Toast.LENGTH_SHORT).show();
    }

    /**
     * 初始化操作
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // 加载界面
        allView = inflater.inflate(R.layout.gos_my_device_list_layout, container, false);
        // 传递事件类
        GosMessageHandler.getSingleInstance().startLooperWifi(getContext());
        // setProgressDialog
        setProgressDialog();
        // 初始化组件函数
        initView();
        // 初始化点击事件
        initEvent();
        // 初始化数据
        initData();
        // Order matters: the dialog exists before any handler case can show it, views are found
        // before listeners are set on them, and uid and token are read before onResume sends
        // GETLIST.
        return allView;
    }

    /**
     * 初始化UI
     */
    private void initView() {
        // 轮播图
        viewPager = allView.findViewById(R.id.viewPager);
        // 数据为空的布局
        llNoDevice = allView.findViewById(R.id.llNoDevice);
        svListGroup = allView.findViewById(R.id.svListGroup);
        // 数据为空的展示界面
        imgNoDevice = allView.findViewById(R.id.imgNoDevice);
        btnNoDevice = allView.findViewById(R.id.btnNoDevice);
        addDeviceCardView = allView.findViewById(R.id.addDeviceCardView);
        // 设置下来刷新功能
        mSwipeLayout = allView.findViewById(R.id.id_swipe_ly);
        // 设置监听
        mSwipeLayout.setOnRefreshListener(this);
        // 设置下拉刷新时按钮的颜色变换
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Second refresh layout around the empty-state view; updateUI makes exactly one of the two
        // visible, and both share this fragment's onRefresh.
        mSwipeLayout1 = allView.findViewById(R.id.id_swipe_ly1);
        mSwipeLayout1.setOnRefreshListener(this);
        mSwipeLayout1.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // 展示的圆点圈
        pageIndicatorView = allView.findViewById(R.id.pageIndicatorView);
        // Swap animation, horizontal, no right-to-left mode, no interactive animation, visibility
        // not managed by the view itself, and no fading when idle.
        pageIndicatorView.setAnimationType(AnimationType.SWAP);
        pageIndicatorView.setOrientation(Orientation.HORIZONTAL);
        pageIndicatorView.setRtlMode(RtlMode.Off);
        pageIndicatorView.setInteractiveAnimation(false);
        pageIndicatorView.setAutoVisibility(false);
        pageIndicatorView.setFadeOnIdle(false);
    }

    /**
     * 初始化点击事件
     */
    private void initEvent() {
        // All three views go to the same branch of onClick.
        addDeviceCardView.setOnClickListener(this);
        btnNoDevice.setOnClickListener(this);
        imgNoDevice.setOnClickListener(this);
    }

    /**
     * 点击事件实现
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addDeviceCardView:
            case R.id.btnNoDevice:
            case R.id.imgNoDevice:
                // 判断是否开启添加设备功能
                if (GosDeploy.appConfig_Config_Airlink()) {
                    // 手机网络连接检查
                    if (!checkNetwork(getContext())) {
                        Toast.makeText(getContext(), R.string.network_error, 2000).show();
                    } else {
                        // 跳转到选择设备清单页面
                        Intent intent = new Intent(getContext(), GosSelectProductTypeActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取设备状态
     * @param device
     */
    private void getStatusOfDevice(GizWifiDevice device){
        // The dialog may already be up from the CONTROL subscribe; it is shown again only if it
        // was closed in between.
        if (! progressDialog.isShowing())
            progressDialog.show();
        // The response window is 10 seconds on the local network and 20 seconds otherwise;
        // mRunnable fires at the end unless a Serial_Number report removes it first.
        if (device.isLAN()) {
            handler.postDelayed(mRunnable, 10000L);
        } else {
            handler.postDelayed(mRunnable, 20000L);
        }
        device.setListener(activityInterFace.getGWDeviceListener(device));
        device.getDeviceStatus(null);
        // Marks the next Serial_Number report as belonging to this tap, which sends
        // mDidReceiveData into its control-screen branch and stops a background pass from using
        // that report.
        GosApplication.KEY_CURRENT_INT = GosApplication.KEY_GET_SERIAL_NUMBER_INT;

    }
    /**
     * 手机网络连接检查
     *
     * @param context
     * @return
     */
    public boolean checkNetwork(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true only when there is an active network and it reports itself connected; no
        // active network gives false.
        NetworkInfo net = conn.getActiveNetworkInfo();
        if (net != null && net.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Public and static, so its contents outlive this instance; it is made new here, read in
        // onResume and cleared in onPause.
        boundMessage = new ArrayList<String>();
        // 从app缓存中获取uid和token
        uid = spf.getString("Uid", "");
        token = spf.getString("Token", "");
    }

    /**
     * 扫描处理函数
     * @param result
     * @param deviceList
     */
    public void mDidDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
        Log.e(TAG, "didDiscovered: 更新数据---------------");
        // 判断当前页面是否展示
        if(activityInterFace!= null && isDidDiscovered){
            // The shared deviceslist is rebuilt from this callback's list, so it always mirrors
            // the latest SDK result.
            deviceslist.clear();
            for (GizWifiDevice gizWifiDevice : deviceList) {
                deviceslist.add(gizWifiDevice);
                LogUtil.e(TAG,"mDidDiscovered()gizWifiDevice.getMacAddress()===="+gizWifiDevice.getMacAddress());
                boolean isExist = false;
                // 循环遍历本地存储的设备进行判断
                for (int i = 0; i < deviceEntitylist.size(); i++) {
                    MyDeviceEntity myDeviceEntity = deviceEntitylist.get(i);
                    // 本地存储存在当前设备
                    if(gizWifiDevice.getMacAddress().equals(myDeviceEntity.getMacAddress())){
                        isExist = true;
                    }
                }
                // 本地存储不存在当前绑定的设备
                if (!isExist && gizWifiDevice.isBind()){
                    LogUtil.e(TAG,"本地不存在的设备===="+gizWifiDevice.getMacAddress());
                    MyDeviceEntity myDeviceEntity = new MyDeviceEntity();
                    myDeviceEntity.setDid(gizWifiDevice.getDid());
                    myDeviceEntity.setMacAddress(gizWifiDevice.getMacAddress());
                    deviceEntitylist.add(myDeviceEntity);
                }
            }
            // 判断当前是否需要更新列表
            if (isUpList){
                getHardwareInfo();
            }else{
                // 从本地存储更新列表
                mGsonUtil.saveJsonGsonMyDeviceEntity(LOCAL_IDENTITY,deviceEntitylist);
                handler.sendEmptyMessage(UPDATALIST);
            }
        }
    }

    /**
     * 获取设备的硬件信息
     */
    private void getHardwareInfo() {
        // Worked example: records A (updated), B (not updated, online) and C (not updated). The
        // first pass skips A and subscribes B. B's Serial_Number report marks it updated and calls
        // this method again, which then subscribes C. After C's report no record qualifies, so the
        // list is saved and UPDATALIST redraws the pager.
        boolean isSubscribing = false;
        // 循环遍历本地存储的设备，获取到硬件信息
        // One device at a time: the loop ends at the first subscribe, and its result starts the
        // next pass.
        for (int i = 0; i < deviceEntitylist.size() && !isSubscribing; i++) {
            MyDeviceEntity myDeviceEntity = deviceEntitylist.get(i);
            LogUtil.e(TAG,"myDeviceEntity.getMacAddress()======"+myDeviceEntity.getMacAddress());
            LogUtil.e(TAG,"myDeviceEntity.isUpdate()======"+myDeviceEntity.isUpdate());
            LogUtil.e(TAG,"myDeviceEntity.isFailToGet()======"+myDeviceEntity.isFailToGet());
            // 当前设备还没被更新
            if(!myDeviceEntity.isUpdate()){
                // 循环遍历当前扫描的设备
                for (int j=0;j<deviceslist.size();j++){
                    GizWifiDevice gizWifiDevice = deviceslist.get(j);
                    // 局域网发现到了当前设备
                    // An offline device never answers: it waits for a pass in which it is online, so
                    // that it does not hold back the list's refresh at the end of this pass. A device
                    // whose fetch failed is skipped until the list is loaded again.
                    if(gizWifiDevice.isBind() && myDeviceEntity.getMacAddress().equals(gizWifiDevice.getMacAddress())
                            && !myDeviceEntity.isFailToGet() && gizWifiDevice.getNetStatus() != GizWifiDeviceNetStatus.GizDeviceOffline){
                        // isGetHardwareInfo is set before the subscribe so mDidSetSubscribe sends
                        // the result to the background branch rather than ignoring it.
                        isSubscribing =  true;
                        isGetHardwareInfo = true;
                        gizWifiDevice.setListener(activityInterFace.getGWDeviceListener(gizWifiDevice));
                        LogUtil.e(TAG,"myDeviceEntity.setSubscribe()======"+myDeviceEntity.getMacAddress());
                        setSubscribe(gizWifiDevice);
                        // 退出这个循环，避免多次订阅
                        break;
                    }
                }
            }
        }
        // Reached when every record is updated, failed, offline or not among the discovered bound
        // devices; this is the only place a pass saves and redraws.
        if (! isSubscribing){
            LogUtil.e(TAG,"不存在-=-=-=-=-=-");
            // 如果当前本地存储文件当中没有设备更新，直接获取数据开始更新页面
            mGsonUtil.saveJsonGsonMyDeviceEntity(LOCAL_IDENTITY,deviceEntitylist);
            handler.sendEmptyMessage(UPDATALIST);
        }
    }

    /**
     * 订阅
     * @param device
     */
    private void setSubscribe(GizWifiDevice device) {
        // A device whose product key matches no configured entry gets no subscribe here; the inner
        // break ends only the search inside one map, so matches in later maps subscribe again.
        List<Map<String, String>> productList = GosDeploy.appConfig_ProductList();
        for (Map<String, String> product : productList) {
            String productkey = device.getProductKey();
            Set<Map.Entry<String, String>> s = product.entrySet();
            for (Iterator it = s.iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                if (productkey.equals(entry.getKey())) {
                    device.setSubscribe(entry.getValue().toString(), true);
                    break;
                }
            }
        }
    }

    /**
     * 订阅结果回调
     * @param result
     * @param device
     * @param isSubscribed
     */
    public void mDidSetSubscribe(GizWifiErrorCode result, GizWifiDevice device, boolean isSubscribed) {
        // The tap branch is tested first, so when the tapped device is also the one in the
        // background pass, the result goes to the tap and isGetHardwareInfo stays set.
        if (clickDevice != null && clickDevice.getMacAddress().equals(device.getMacAddress())) {
            Message msg = new Message();
            if (GizWifiErrorCode.GIZ_SDK_SUCCESS == result) {
                LogUtil.e(TAG, "订阅成功。。。（设备有绑定过）=" + device.getProductKey());
                msg.what = TOCONTROL;
                msg.obj = device;
                handler.sendMessage(msg);
            } else {
                LogUtil.e(TAG, "订阅失败。。。");
                msg.what = TOAST;
                msg.obj = toastError(result);
                handler.sendMessage(msg);
            }
        } else if (isGetHardwareInfo) {
            // Cleared at once so only one subscribe result is taken for the pass; a failure marks
            // the device and moves the pass on to the next record.
            isGetHardwareInfo = false;
            if (GizWifiErrorCode.GIZ_SDK_SUCCESS == result) {
                LogUtil.e(TAG, "订阅成功。。。（数据点获取硬件信息）");
                getDeviceInfo(device);
            } else {
                LogUtil.e(TAG, "订阅失败。。。（数据点获取硬件信息）");
                /* 本地数据中找出对应的设备 */
                markFailToGet(device);
                getHardwareInfo();
            }
        }
    }

    /**
     * 数据点获取硬件信息操作
     * @param device
     */
    private void getDeviceInfo(GizWifiDevice device) {
        // The wait is 2 seconds on the local network and 4 seconds otherwise. If no report comes,
        // infoRunnable calls getHardwareInfo again; the device is neither updated nor marked
        // failed, so the same device is picked again. A tap that sets KEY_CURRENT_INT in between
        // makes this device's report be ignored, and the timer resumes the pass the same way.
        if (device.isLAN()) {
            handler.postDelayed(infoRunnable, 2000L);
        } else {
            handler.postDelayed(infoRunnable, 4000L);
        }
        requestDeviceStatus(device);
        GosApplication.KEY_CURRENT_INT = GosApplication.KEY_SERIAL_NUMBER_INT;

    }
    /**
     * 延时标识符
     */
    private Runnable infoRunnable = new Runnable() {
        @Override
        public void run() {
            getHardwareInfo();
        }
    };

    /**
     * 获取设备状态
     * @param device
     */
    private void requestDeviceStatus(GizWifiDevice device){
        // The listener is set before the request so the status report reaches this screen's
        // callbacks.
        device.setListener(activityInterFace.getGWDeviceListener(device));
        device.getDeviceStatus();
    }

    /**
     * 标记设备获取硬件信息失败
     * @param device
     */
    private void markFailToGet(GizWifiDevice device){
        // 本地数据中获取对应当前设备信息
        for (int i = 0; i < deviceEntitylist.size(); i++) {
            MyDeviceEntity myDeviceEntity = deviceEntitylist.get(i);
            // Marks only the first record with that MAC and does not save; the flag reaches
            // storage with the next save of the whole list.
            if(myDeviceEntity.getMacAddress().equals(device.getMacAddress())){
                LogUtil.e(TAG, "markFailToGet======" + myDeviceEntity.getMacAddress());
                myDeviceEntity.setFailToGet(true);
                break;
            }
        }
    }

    /**
     * 数据接入点数据取函数
     * @param result
     * @param device
     * @param dataMap
     * @param sn
     */
    public void mDidReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
        LogUtil.e(TAG, "sn======" + sn);
        LogUtil.e(TAG, "dataMap.get(data)======" + dataMap.get("data"));
        LogUtil.e(TAG, "result.getResult()===" + result.getResult());
        // Data points arrive as a map under "data", keyed by data-point name; a failed result or a
        // missing "data" goes to the else branch.
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS == result && dataMap.get("data") != null) {
            ConcurrentMap<String, Object> map = (ConcurrentHashMap) dataMap.get("data");
            // A report whose map has no Serial_Number key, or that matches neither branch, does
            // nothing here, and the pending timeout decides what happens next.
            for (String dataKey : map.keySet()) {
                // KEY_CURRENT_INT tells the two Serial_Number requests apart. KEY_SERIAL_NUMBER_INT
                // is set by getDeviceInfo for the background hardware-info pass.
                // KEY_GET_SERIAL_NUMBER_INT is set by getStatusOfDevice when the user opens a
                // device, and only that device's report opens it. Each branch resets it to -1, so a
                // repeated report is not handled twice.
                if (dataKey.equals("Serial_Number") && GosApplication.KEY_CURRENT_INT == GosApplication.KEY_SERIAL_NUMBER_INT) {
                    handler.removeCallbacks(infoRunnable);
                    GosApplication.KEY_CURRENT_INT = -1;
                    LogUtil.e(TAG, "通过数据点获取硬件信息成功");
                    byte[] data_serial_number = (byte[]) map.get(dataKey);
                    LogUtil.e(TAG, "data_serial_number===" + DataDecodeUtil.Bytes2HexString(data_serial_number));
                    LogUtil.e(TAG, "data_serial_number.length=== " + data_serial_number.length);
                    // Each byte becomes one character through DataDecodeUtil.getChar, and the
                    // characters are joined into the serial text.
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < data_serial_number.length; i++) {
                        sb.append(DataDecodeUtil.getChar(data_serial_number[i]));
                    }
                    LogUtil.e(TAG, "sb.toString()===" + sb.toString());
                    // Splitting on "-": "ABC-12" gives ["ABC", "12"], stored as hard "ABC-" and
                    // soft "12". "A-B-C" keeps only "A-" and "B". With no dash, as in "ABC", the
                    // whole text is the hard version and the soft version is "". An empty text
                    // gives [""], so both are empty.
                    String []sbStr = sb.toString().split("-");
                    LogUtil.e(TAG, "sbStr[0]===" + sbStr[0]+"-");
                    if(sbStr.length>=2){
                        LogUtil.e(TAG, "sbStr[1]===" + sbStr[1]);
                    }
                    if(sbStr.length>=2){
                        // result is always success here because of the check above, so
                        // handleHardwareInfo takes its update branch.
                        handleHardwareInfo(result, device,sbStr[0]+"-",sbStr[1]);
                    }else{
                        handleHardwareInfo(result, device,sbStr[0],"");
                    }
                    // Starts the next step of the pass; the return ends the method so other keys
                    // in the same report are not read.
                    getHardwareInfo();
                    return;
                } else if (dataKey.equals("Serial_Number") && GosApplication.KEY_CURRENT_INT == GosApplication.KEY_GET_SERIAL_NUMBER_INT
                        && clickDevice != null && clickDevice.getMacAddress().equals(device.getMacAddress())) {
                    LogUtil.e(TAG, "通过数据点获取数据成功");
                    GosApplication.KEY_CURRENT_INT = -1;
                    // Clearing clickDevice means a repeated report or a later subscribe result for
                    // this device opens no second control screen.
                    clickDevice = null;
                    handler.removeCallbacks(mRunnable);
                    byte[] data_serial_number = (byte[]) map.get(dataKey);
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < data_serial_number.length; i++) {
                        sb.append(DataDecodeUtil.getChar(data_serial_number[i]));
                    }
                    LogUtil.e(TAG, "点击获取得硬件版本号======" + sb.toString());
                    String []sbStr = sb.toString().split("-");
                    for (int i = 0; i < deviceEntitylist.size(); i++) {
                        MyDeviceEntity myDevice = deviceEntitylist.get(i);
                        if(device.getMacAddress().equals(myDevice.getMacAddress())){
                            // Stored versions are compared joined: hard "ABC-" plus soft "12"
                            // equals the report "ABC-12", so nothing is saved. With no dash in the
                            // report only the hard version changes and the old soft version stays.
                            String version = myDevice.getMcuHardVersion()+myDevice.getMcuSoftVersion();
                            // 硬件是否发生变化
                            if(!version.equals(sb.toString())){
                                if(sbStr.length>=2){
                                    myDevice.setMcuHardVersion(sbStr[0]+"-");
                                    myDevice.setMcuSoftVersion(sbStr[1]);
                                }else{
                                    myDevice.setMcuHardVersion(sbStr[0]);
                                }
                                mGsonUtil.saveJsonGsonMyDeviceEntity(LOCAL_IDENTITY,deviceEntitylist);
                            }
                            break;
                        }
                    }
                    Intent intent;
                    // One fixed product key opens the new-UI control screen; every other product
                    // opens the other screen.
                    if (device.getProductKey().equals("45ddf9f4629a47cda6cc487132a01e99")) {

                        intent = new Intent(getActivity(), GosNewUIDeviceHXSA1ControlActivity.class);

                    } else {
                        intent = new Intent(getActivity(), GosWeiquDeviceHXSA1ControlActivity.class);
                    }
                    // Keeps the text up to two characters past the first dash. For "ABC-12x",
                    // indexOf("-") is 3, so the end index is 6 and the result is "ABC-12". With no
                    // dash the end index is 2, so only the first two characters are kept. A shorter
                    // text is kept whole.
                    mcuHardVersion = sb.toString().substring(0, Math.min(sb.length(), sb.toString().indexOf("-") + 3));
                    Bundle bundle = new Bundle();
                    bundle.putString("Mcu_hard_version", mcuHardVersion);
                    // The device travels in the Bundle as a Parcelable, next to the shortened
                    // hardware version.
                    bundle.putParcelable("GizWifiDevice", device);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                    progressDialog.dismiss();
                    return;
                }
            }
        } else {
            // Only a background pass reacts to a failed or empty report, by marking the device and
            // moving on; during a tap, mRunnable's timeout handles it.
            LogUtil.e(TAG, "不是我想要的数据");
            // 当请求命令是发送数据点获取硬件信息时
            if (GosApplication.KEY_CURRENT_INT == GosApplication.KEY_SERIAL_NUMBER_INT ) {
                markFailToGet(device);
                getHardwareInfo();
            }
        }
    }

    /**
     * 成功失败获取操作
     * @param result
     * @param device
     */
    private void handleHardwareInfo(GizWifiErrorCode result, GizWifiDevice device, String mcuHardVersion, String mcuSoftVersion) {
        // Updates the first record with this MAC, sets isUpdate so later passes skip it, and saves
        // the whole list right away.
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS == result) {
            LogUtil.e(TAG, "获取设备硬件信息成功-=-=-=-=-=-");
            LogUtil.e(TAG, "获取设备硬件信息成功device.getMacAddress()======" + device.getMacAddress());
            /* 本地数据中找出对应的设备 */
            for (int i = 0; i < deviceEntitylist.size(); i++) {
                MyDeviceEntity myDeviceEntity = deviceEntitylist.get(i);
                if(myDeviceEntity.getMacAddress().equals(device.getMacAddress())){
                    // 更新硬件信息
                    myDeviceEntity.setMcuHardVersion(mcuHardVersion);
                    myDeviceEntity.setMcuSoftVersion(mcuSoftVersion);
                    myDeviceEntity.setUpdate(true);
                    LogUtil.e(TAG, "myDeviceEntity.getMcuHardVersion()" + myDeviceEntity.getMcuHardVersion());
                    LogUtil.e(TAG, "myDeviceEntity.getMcuSoftVersion()" + myDeviceEntity.getMcuSoftVersion());
                    break;
                }
            }
            mGsonUtil.saveJsonGsonMyDeviceEntity(LOCAL_IDENTITY,deviceEntitylist);
        } else {
            LogUtil.e(TAG, "获取设备硬件信息失败-=-=-=-=-=-");
            LogUtil.e(TAG, "获取设备硬件信息失败device.getMacAddress()======" + device.getMacAddress());
            // 本地数据中获取对应当前设备信息
            markFailToGet(device);
        }
    }

    /**
     * 是否是获取到设备的硬件信息
     */
    private boolean isGetHardwareInfo;

    /**
     * 解绑操作
     *
     * @param result
     * @param did
     */
    public void mDidUnbindDevice(GizWifiErrorCode result, String did) {
        // Only the dialog and a toast follow an unbind; the list itself is not reloaded here.
        if (progressDialog != null)
            progressDialog.cancel();
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            Toast.makeText(getContext(), toastError(result), 2000).show();
        } else
            Toast.makeText(getContext(), CommonUtil.getString(R.string.hint20), 2000).show();
    }

    /**
     * 绑定操作
     *
     * @param error
     * @param errorMessage
     * @param did
     */
    public void mDidBindDevice(int error, String errorMessage, String did) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // A zero code means success; anything else shows the failure text with the SDK's message
        // on a new line.
        if (error != 0) {
            String toast = getResources().getString(R.string.bound_failed) + "\n" + errorMessage;
            Toast.makeText(getContext(), toast, 2000).show();
        } else {
            Toast.makeText(getContext(), R.string.bound_successful, 2000).show();
        }
    }

    public void mDidBindDevice(GizWifiErrorCode result, String did) {
        if (progressDialog != null)
            progressDialog.cancel();
        // Same outcome for the enum-based bind result, with the text from toastError on failure.
        if (result != GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            Toast.makeText(getContext(), toastError(result), 2000).show();
        } else {
            Toast.makeText(getContext(), R.string.add_successful, 2000).show();
        }
    }

    // 声明存储bound信息的List
    public static List<String> boundMessage;

    /**
     * 获取Context接口实例
     *
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.e(TAG, "onAttach-------------");
        // The host activity must implement GosMainInterface, otherwise this cast throws; it
        // supplies the device listeners used throughout.
        activityInterFace = (GosMainInterface) context;
    }

    /**
     * 页面恢复时刷新数据
     */
    @Override
    public void onResume() {
        super.onResume();
        isDidDiscovered = true;
        // mGsonUtil is set before GETLIST is handled, because sendEmptyMessage only queues the
        // message until onResume returns.
        mGsonUtil = GosApplication.getGosApplication().getmGsonUtil();
        // onResume GETLIST
        handler.sendEmptyMessage(GETLIST);
        // The pager is drawn at once from the SDK's current list, before the reload from GETLIST
        // comes back.
        deviceslist = GizWifiSDK.sharedInstance().getDeviceList();
        updateUI();
        // 用于手动添加设备，检查是否开启
        if (boundMessage.size() != 0) {
            // 显示进度条
            progressDialog.show();
            // The number of entries picks the action: two entries go to bindDevice as its third
            // and fourth arguments, one entry is bound by QR code, and three entries use only the
            // third for a sharing check. Any other size is only logged and the dialog stays up.
            // onPause clears the list, so each set is used once per resume.
            if (boundMessage.size() == 2) {
                // 不是扫码配网，添加设备
                GizWifiSDK.sharedInstance().bindDevice(uid, token, boundMessage.get(0), boundMessage.get(1), null);
            } else if (boundMessage.size() == 1) {
                // 扫码进行配网，绑定设备
                GizWifiSDK.sharedInstance().bindDeviceByQRCode(uid, token, boundMessage.get(0), false);
            } else if (boundMessage.size() == 3) {
                //扫二维码添加设备，通过设备共享
                GizDeviceSharing.setListener(gizDeviceSharingListener);
                // The token is read from preferences again rather than from the token field.
                GizDeviceSharing.checkDeviceSharingInfoByQRCode(spf.getString("Token", ""), boundMessage.get(2));
            } else
            {
                Log.i("Apptest", "ListSize:" + boundMessage.size());
            }

        }
    }

    GizDeviceSharingListener gizDeviceSharingListener = new GizDeviceSharingListener() {

        @Override
        public void didCheckDeviceSharingInfoByQRCode(GizWifiErrorCode result, String userName, String productName, String deviceAlias, String expiredAt) {
            super.didCheckDeviceSharingInfoByQRCode(result, userName, productName, deviceAlias, expiredAt);
            // Closes the dialog before either outcome; on success the QR code is taken again from
            // boundMessage's third entry and passed to the sharing screen together with the
            // returned details.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.cancel();
            if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                LogUtil.e(TAG, "成功");
                Bundle bundle = new Bundle();
                bundle.putString("code", boundMessage.get(2));
                bundle.putString("userName", userName);
                bundle.putString("productName",productName);
                bundle.putString("deviceAlias",deviceAlias);
                bundle.putString("expiredAt",expiredAt);
                Intent intent = new Intent(getActivity(),gosZxingDeviceSharingActivity.class);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            } else {
                LogUtil.e(TAG, "失败");
                Toast.makeText(getContext(),toastError(result),2000).show();

            }
        }
    };


    /**
     * Fragment执行停止
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause(): -------------");
        // Clearing here keeps the same bind request from running again on the next resume, and
        // setting the flag makes discovery results be ignored while paused.
        boundMessage.clear();
        isDidDiscovered = false;
    }

    /**
     * 下拉列表Fragment恢复通知
     */
    @Override
    public void onRefresh() {
        // 2秒之后恢复刷新
        handler.sendEmptyMessageDelayed(PULL_TO_REFRESH, 2000);
    }

    /**
     * 更新UI
     */
    private void updateUI() {
        // 为防止空指针，在设备清空之后补充类
        if (boundDevicesList == null) {
            // The list is cleared and refilled in place, so the object given to the adapter when
            // it was created holds the new contents.
            boundDevicesList = new ArrayList<>();
        } else {
            // 其他情况需要清空列表
            boundDevicesList.clear();
        }
        for (GizWifiDevice gizWifiDevice : deviceslist) {
            LogUtil.e(TAG,"gizWifiDevice.getMacAddress()======="+gizWifiDevice.getMacAddress());
            LogUtil.e(TAG,"gizWifiDevice.isBind()======="+gizWifiDevice.isBind());
            // Unbound devices from the SDK list are left out of the pager.
            if (gizWifiDevice.isBind()) {
                boundDevicesList.add(gizWifiDevice);
            }
        }
        // 进行列表的排序操作
        Collections.sort(boundDevicesList, new Comparator<GizWifiDevice>() {
            @Override
            public int compare(GizWifiDevice o1, GizWifiDevice o2) {
                // Plain string order of MAC addresses, so "0A…" comes before "1B…" and the pages
                // keep a stable order between refreshes.
                return o1.getMacAddress().compareTo(o2.getMacAddress());
            }
        });
        LogUtil.e(TAG,"boundDevicesList.size()======="+boundDevicesList.size());
        // 检查当前列表是否为空
        if (boundDevicesList.isEmpty()) {
            svListGroup.setVisibility(View.GONE);
            llNoDevice.setVisibility(View.VISIBLE);
            mSwipeLayout.setVisibility(View.GONE);
            mSwipeLayout1.setVisibility(View.VISIBLE);
        } else {
            llNoDevice.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.VISIBLE);
            svListGroup.setVisibility(View.VISIBLE);
            mSwipeLayout1.setVisibility(View.GONE);
        }
        Log.e("boundDevicesList", "" + boundDevicesList.size());
        Log.e("deviceEntitylist", "" + deviceEntitylist.size());
        // 绑定适配器到视图
        if (myLongClickMenuAdapter == null) {
            // 加载并绑定适配器到视图
            myLongClickMenuAdapter = new MyLongClickMenuAdapter(getActivity(), boundDevicesList,deviceEntitylist);
            myLongClickMenuAdapter.setHandler(handler);
            viewPager.setAdapter(myLongClickMenuAdapter);
        } else {
            // deviceEntitylist can be a different object after a GETLIST reload, so the current
            // one is handed over before the adapter is notified.
            myLongClickMenuAdapter.setDeviceEntitylist(deviceEntitylist);
            myLongClickMenuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 资源回收
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Handler cases that null-check progressDialog skip it after this; mRunnable is removed so
        // its toast cannot fire after the fragment is gone.
        progressDialog = null;
        handler.removeCallbacks(mRunnable);
    }

    public void setProgressDialog() {
        progressDialog = new ProgressDialog(getContext());
        String loadingText = getString(R.string.loadingtext);
        progressDialog.setMessage(loadingText);
        // Touches outside the dialog do not close it; setCancelable is not changed, so the back
        // key can still cancel it.
        progressDialog.setCanceledOnTouchOutside(false);
    }

}
