/*
 * Builds one ViewPager page per device in deviceList, showing its name, online icon and status,
 * and either its MCU version or its MAC address. Version data comes from deviceEntitylist, matched
 * to each device by MAC address. A model code derived from that data chooses the name, the mode
 * label and the icon set. Clicks become Messages for the handler given through setHandler: a tap
 * sends CONTROL with the device, and a confirmed delete sends UNBOUND with its did. A long press
 * reveals a details layout, and the next tap hides it instead of opening the device.
 */
package com.Garveria.OceanWhisper.cloud.DeviceModule.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Garveria.OceanWhisper.cloud.DeviceModule.Entity.MyDeviceEntity;
import com.Garveria.OceanWhisper.cloud.GosApplication;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;
import com.Garveria.OceanWhisper.cloud.utils.LogUtil;
import com.Garveria.OceanWhisper.cloud.view.dialog.WarningAlertDialog;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;

import java.util.ArrayList;
import java.util.List;

public class MyLongClickMenuAdapter extends PagerAdapter implements View.OnClickListener{
    /**
     * Message codes for whoever handles the handler's messages: UNBOUND carries the device did as
     * a String, CONTROL carries the GizWifiDevice itself.
     */
    protected static final int UNBOUND = 99;
    protected static final int CONTROL = 100;
    private String TAG = MyLongClickMenuAdapter.class.getSimpleName();
    private LayoutInflater mInflater;
    private List<GizWifiDevice> deviceList;//设备列表
    private Context mContext;
    /**
     * A plain Handler does nothing with messages, so CONTROL and UNBOUND reach no one until
     * setHandler replaces it.
     */
    Handler handler = new Handler();
    private ArrayList<MyDeviceEntity> deviceEntitylist;
    /**
     * One dialog is reused for every page; onClick sets it up again each time it opens.
     */
    private WarningAlertDialog mWarningAlertDialog;//告警框


    public MyLongClickMenuAdapter(Context context, List<GizWifiDevice> deviceList, ArrayList<MyDeviceEntity> deviceEntitylist) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.deviceList = deviceList;
        this.deviceEntitylist = deviceEntitylist;
        mWarningAlertDialog = new WarningAlertDialog(context);
        mWarningAlertDialog.setShowCancel(true);

    }

    /**
     * The new list is used only by pages built after this call. getItemPosition makes
     * notifyDataSetChanged rebuild every page, so that is how existing pages pick it up.
     */
    public void setDeviceEntitylist(ArrayList<MyDeviceEntity> deviceEntitylist) {
        this.deviceEntitylist = deviceEntitylist;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // Read on every call, so the count follows changes made through the list reference the
        // caller passed in.
        return deviceList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so identity is the whole test.
        return view == object;
    }



    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with attachToRoot false, so the view is attached only once, by the addView at
        // the end.
        View view = mInflater.inflate(R.layout.long_click_menu_layout, container, false);//长按之后菜单界面View
        LinearLayout item_btn = view.findViewById(R.id.item_btn);
        item_btn.setOnClickListener(this);//监听点击事件
        //点击设备对应的布局
        final LinearLayout anim_layout = view.findViewById(R.id.anim_layout);//长按之后的item设备详情布局
        //正常点击
        item_btn.setTag(position);
        item_btn.setTag(R.id.tag_first,anim_layout);
        //长按之后显示设备详情布局
        item_btn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(!anim_layout.isShown()){//如果没展示，就设置可见
                    anim_layout.setVisibility(View.VISIBLE);//显示
                }
                // Returning true consumes the long press, so no click follows it and the layout is
                // left showing.
                return true;//直接返回true
            }
        });
        LinearLayout delete_btn = view.findViewById(R.id.delete_btn);//点击删除设备，对应的就弹出删除设备弹框
        delete_btn.setOnClickListener(this);
        delete_btn.setTag(position);
        ImageView device_iv = view.findViewById(R.id.device_iv);//设备在线图标
        TextView device_name_tv = view.findViewById(R.id.device_name_tv);//设备名字
        TextView device_mac_tv = view.findViewById(R.id.device_mac_tv);//设备Mac地址
        TextView device_state_tv = view.findViewById(R.id.device_state_tv);//设备在线状态
        TextView mode_product_tv = view.findViewById(R.id.mode_product_tv);

        // A device with no alias is named after its product: the one product key compared below
        // gives hint240, and every other key gives hint241.
        GizWifiDevice device = deviceList.get(position);//位置参数的设备信息
        String deviceAlias = device.getAlias();
        String productName = device.getProductName();//获取产品名称
        LogUtil.e(TAG, "deviceAlias===="+deviceAlias);
        if(TextUtils.isEmpty(deviceAlias)){//返回true，如果长度为0或者字符串为空
            if(device.getProductKey().equals("45ddf9f4629a47cda6cc487132a01e99")){
                device_name_tv.setText(CommonUtil.getString(R.string.hint240));
            }else {
                device_name_tv.setText(CommonUtil.getString(R.string.hint241));
            }
        }else{
            // Aliases can arrive HTML-escaped. These five entities are turned back into characters
            // for display, "&amp;" last so that its "&" starts no second entity.
            deviceAlias = deviceAlias.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");//还原HTML转义字符
            device_name_tv.setText(deviceAlias);
        }
        // Every status other than online or controlled is drawn as offline; the product key again
        // chooses between the two icon sets.
        if (device.getNetStatus() != GizWifiDeviceNetStatus.GizDeviceOnline
                && device.getNetStatus() != GizWifiDeviceNetStatus.GizDeviceControlled) {
            if(device.getProductKey().equals("45ddf9f4629a47cda6cc487132a01e99")){
                device_iv.setImageResource(R.drawable.offline_img);//离线
            }else {
                device_iv.setImageResource(R.drawable.wq_offline_img);//离线
            }
            // Only with English as the app language is the status shown alone; otherwise hint88
            // and a space come before it.
            if("en".equals(GosApplication.APP_LANGUAGE)){
                device_state_tv.setText(CommonUtil.getString(R.string.device_state_offline));
            }else {
                device_state_tv.setText(CommonUtil.getString(R.string.hint88)+" "+
                        CommonUtil.getString(R.string.device_state_offline));
            }
            device_state_tv.setBackground(CommonUtil.getDrawable(R.drawable.delete_btn_style));//离线背景设置
            device_state_tv.setTextColor(CommonUtil.getColor(R.color.gray));
            device_name_tv.setTextColor(CommonUtil.getColor(R.color.gray));
            device_mac_tv.setTextColor(CommonUtil.getColor(R.color.gray));
            mode_product_tv.setBackground(CommonUtil.getDrawable(R.drawable.mode_product_text_off_style));
            mode_product_tv.setTextColor(CommonUtil.getColor(R.color.gray));

        } else {
            if(device.getProductKey().equals("45ddf9f4629a47cda6cc487132a01e99")){
                device_iv.setImageResource(R.drawable.online_img);
            }else {
                device_iv.setImageResource(R.drawable.wq_online_img);
            }
            if("en".equals(GosApplication.APP_LANGUAGE)){//当前应用语言环境为英文，返回true
                device_state_tv.setText(CommonUtil.getString(R.string.device_state_online));
            }else {
                device_state_tv.setText(CommonUtil.getString(R.string.hint88)+" "+
                        CommonUtil.getString(R.string.device_state_online));
            }
            device_state_tv.setBackground(CommonUtil.getDrawable(R.drawable.dialog_btn_normal));//设备在线，回复正常状态
            device_state_tv.setTextColor(CommonUtil.getColor(R.color.white));
            device_name_tv.setTextColor(CommonUtil.getColor(R.color.theme_text_color1));
            device_mac_tv.setTextColor(CommonUtil.getColor(R.color.theme_text_color1));
            mode_product_tv.setBackground(CommonUtil.getDrawable(R.drawable.mode_product_text_style));//在线背景
        }
        // The name, MAC text and icon set above are defaults, overwritten below when a matching
        // entity carries both version strings.
        LogUtil.e(TAG, "deviceEntitylist.size()=-=-=-=-="+deviceEntitylist.size());
        if(!deviceEntitylist.isEmpty()) {
            boolean isExist = false;
            // The loop does not stop at the first MAC match, so if several entities match, the
            // last one with both versions set decides the texts and the icon.
            for (int i = 0; i < deviceEntitylist.size(); i++) {
                MyDeviceEntity myDevice = deviceEntitylist.get(i);
                LogUtil.e(TAG, "myDevice.getDid()=-=-=-=-=" + myDevice.getDid());//设备id
                LogUtil.e(TAG, "device.getDid()=-=-=-=-=" + device.getDid());
                LogUtil.e(TAG, "myDevice.getMcuSoftVersion()=-=-=-=-=" + myDevice.getMcuSoftVersion());
                LogUtil.e(TAG, "myDevice.getMcuHardVersion()=-=-=-=-=" + myDevice.getMcuHardVersion());

                if (myDevice.getMacAddress().equals(device.getMacAddress())) {//Mac地址相同
                    if (myDevice.getMcuHardVersion() != null && myDevice.getMcuSoftVersion() != null
                            && !"".equals(myDevice.getMcuHardVersion()) && !"".equals(myDevice.getMcuSoftVersion())) {
                        //硬件与软件版本不为空
                        isExist = true;
                        device_mac_tv.setText(myDevice.getMcuHardVersion() + myDevice.getMcuSoftVersion());//显示MCU硬件与软件版本
                        String modelCode = myDevice.getMcuHardVersion() + myDevice.getMcuSoftVersion();//MCU硬件和软件
                        // The model code is the first 6 characters of hardware plus software
                        // version. For example, "HXS-3D" + "0102" gives "HXS-3D". A shorter
                        // combination is kept whole.
                        modelCode = modelCode.substring(0, Math.min(6, modelCode.length()));//获取前6位的MCU硬件和软件
                        // Trace with hardware "HXS-2D" and software "0105": the label reads
                        // "HXS-2D0105" and modelCode is "HXS-2D". A device under the other product
                        // keys is then named hint241, gets mode label hint271 and the wq icons.
                        // "HXS-3A" would give hint2411, hint270 and the joy icons.
                        if (device.getProductKey().equals("45ddf9f4629a47cda6cc487132a01e99")) {
                            device_name_tv.setText(CommonUtil.getString(R.string.hint240));
                        } else {
                            if ("HXS-3A".equals(modelCode) || "HXS-3D".equals(modelCode)) {
                                device_name_tv.setText(CommonUtil.getString(R.string.hint2411));
                            } else {
                                device_name_tv.setText(CommonUtil.getString(R.string.hint241));
                            }
                        }

                        // The mode label is made visible only in this matched branch; pages
                        // without version data keep the visibility the layout declares.
                        if ("HXS-2D".equals(modelCode) || "HXS-3D".equals(modelCode)) {
                            mode_product_tv.setText(CommonUtil.getString(R.string.hint271));
                            mode_product_tv.setVisibility(View.VISIBLE);//可见
                        } else {
                            mode_product_tv.setText(CommonUtil.getString(R.string.hint270));
                            mode_product_tv.setVisibility(View.VISIBLE);
                        }

                        // The icon chosen earlier from the product key alone is replaced here, so
                        // the 3A and 3D models get the joy set.
                        if (device.getNetStatus() != GizWifiDeviceNetStatus.GizDeviceOnline
                                && device.getNetStatus() != GizWifiDeviceNetStatus.GizDeviceControlled) {
                            if (device.getProductKey().equals("45ddf9f4629a47cda6cc487132a01e99")) {
                                device_iv.setImageResource(R.drawable.offline_img);
                            } else {
                                if ("HXS-3A".equals(modelCode) || "HXS-3D".equals(modelCode)) {
                                    device_iv.setImageResource(R.drawable.joy_offline_img);//离线（根据Joy显示离线）
                                } else {
                                    device_iv.setImageResource(R.drawable.wq_offline_img);//离线
                                }
                            }
                        } else {
                            if (device.getProductKey().equals("45ddf9f4629a47cda6cc487132a01e99")) {
                                device_iv.setImageResource(R.drawable.online_img);
                            } else {
                                if ("HXS-3A".equals(modelCode) || "HXS-3D".equals(modelCode)) {
                                    device_iv.setImageResource(R.drawable.joy_online_img);//根据Joy显示在线
                                } else {
                                    device_iv.setImageResource(R.drawable.wq_online_img);//在线
                                }
                            }
                        }
                    }
                }
            }
            // Also reached when a MAC matched but a version string was null or empty.
            if (isExist == false) {//未找到对应的版本信息
                device_mac_tv.setText(device.getMacAddress());//直接显示Mac地址
            }
        } else {
            device_mac_tv.setText(device.getMacAddress());
        }
        // The pager expects instantiateItem to add the page itself; destroyItem removes it again.
        container.addView(view);//每次滑动都会涉及到新的view进入父布局
        return view;
    }




    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {//销毁当前item
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, which is how
        // new device data and new position tags reach the views.
        return POSITION_NONE;//刷新数据时重建所有页面
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_btn){
            // pos is the position at the time the page was built.
            final int pos = (int) v.getTag();
            final LinearLayout anim_layout = (LinearLayout) v.getTag(R.id.tag_first);//长按之后的设备详情布局（可以再次点击）
            // A tap while the details layout is showing only hides it; the device opens on the
            // next tap.
            if(anim_layout.isShown()){
                anim_layout.setVisibility(View.GONE);//没有与之交互，直接还原
            }else{//点击进入直接控制
                Message message = new Message();
                message.what = CONTROL;
                message.obj = deviceList.get(pos);
                handler.sendMessage(message);
            }
        }else if (v.getId() == R.id.delete_btn){
            // While the dialog is open, further delete taps are ignored, so its listener is not
            // swapped for another page's.
            if(!mWarningAlertDialog.isShowing()){
                mWarningAlertDialog.setTitle(CommonUtil.getString(R.string.Unbundling_equipment));//解绑设备
                mWarningAlertDialog.setmText(CommonUtil.getString(R.string.hint19));
                mWarningAlertDialog.setCallback(true);
                // The listener is replaced each time the dialog opens, so a confirm acts only on
                // the page whose delete button opened it.
                mWarningAlertDialog.setMyListener(new WarningAlertDialog.OnWarningAlertDialogConfirm(){

                    @Override
                    public void onConfirm() {
                        // The position is read when the user confirms, from the delete button that
                        // opened this dialog.
                        int pos = (int) v.getTag();
                        Message message = new Message();
                        message.what = UNBOUND;
                        message.obj = deviceList.get(pos).getDid().toString(); // 设备did
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                mWarningAlertDialog.show();

            }

        }

    }


}
