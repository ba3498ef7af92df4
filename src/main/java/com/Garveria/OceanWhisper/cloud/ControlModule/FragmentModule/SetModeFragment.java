/*
 * Shows a device's light, feeding and water-change settings as cards in a RecyclerView, and opens
 * the matching settings screen when a card is tapped. When the fragment attaches, it gives its
 * handler to the host activity. The host then posts UPDATE_UI messages carrying a
 * DeviceStateEntity. handleMessage passes each one to updateUI, which rebuilds the shared item
 * list in place and tells the adapter to redraw. The click listener reads the stateEntity, mDevice
 * and Mcu_hard_version stored by the latest refresh, so a tap before the first UPDATE_UI finds
 * stateEntity still null. The hardware version string decides which rows exist and whether
 * blocking applies.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.FragmentModule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.LightSetModule.LightSetActivity;
import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.NewFeedingSetActivity;
import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.SetCycleActivity;
import com.Garveria.OceanWhisper.cloud.ControlModule.Entity.DeviceStateEntity;
import com.Garveria.OceanWhisper.cloud.ControlModule.Entity.ItemStateEntity;
import com.Garveria.OceanWhisper.cloud.ControlModule.GosNewUIDeviceHXSA1ControlActivity;
import com.Garveria.OceanWhisper.cloud.ControlModule.adapter.ModeAdapter;
import com.Garveria.OceanWhisper.cloud.ControlModule.adapter.SpacesItemDecoration;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;
import com.Garveria.OceanWhisper.cloud.utils.DataDecodeUtil;
import com.Garveria.OceanWhisper.cloud.utils.HandlerUtils;
import com.Garveria.OceanWhisper.cloud.utils.LogUtil;
import com.Garveria.OceanWhisper.cloud.utils.TransformTimesUtil;
import com.gizwits.gizwifisdk.api.GizWifiDevice;

import java.util.ArrayList;
import java.util.Calendar;

/**
 *模式配置
 */
public class SetModeFragment extends Fragment implements HandlerUtils.OnReceiveMessageListener {
    /**
     * Used only as the log tag for LogUtil calls.
     */
    private String TAG = SetModeFragment.class.getSimpleName();
    private View allView;
    private RecyclerView set_mode_recyclerView;
    private ModeAdapter adapter;
    /**
     * The same list instance is held by the adapter, so updateUI clears and refills it instead of
     * replacing it; assigning a new list here would leave the adapter showing the old one.
     */
    private ArrayList<ItemStateEntity> itemStateEntityList;
    /**
     * Holds the state from the most recent UPDATE_UI; the click handler relies on it, so it is
     * null until the first refresh.
     */
    private DeviceStateEntity stateEntity;
    public enum SetModeHandler_key{ UPDATE_UI }
    private NewCloudLightInterface activityInterface;
    /**
     * Handed to the host in onAttach; messages posted to it arrive in handleMessage.
     */
    private HandlerUtils.HandlerHolder modeHandler =new HandlerUtils.HandlerHolder(this);
    /**
     * Set by setModeData; a null value compares unequal to "HXS-A1", so it is handled like any
     * non-HXS-A1 version.
     */
    private String Mcu_hard_version;
    private GizWifiDevice mDevice;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        allView = inflater.inflate(R.layout.fragment_set_mode, container, false);
        initView();
        initData();
        initEvent();
        return allView;
    }

    private void initView() {
        set_mode_recyclerView = allView.findViewById(R.id.set_mode_recyclerView);
        set_mode_recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Adds 10dp of spacing between cards, converted to pixels for the current screen density.
        set_mode_recyclerView.addItemDecoration(new SpacesItemDecoration(CommonUtil.dp2px(10)));

    }

    private void initData() {
        itemStateEntityList = new ArrayList<>();
        // The list starts empty, so nothing is shown until the first UPDATE_UI message fills it.
        adapter = new ModeAdapter(getActivity(),itemStateEntityList);
        set_mode_recyclerView.setAdapter(adapter);

    }

    private void initEvent() {
        adapter.setOnItemOnClickListener(new ModeAdapter.OnItemOnClickListener() {
            @Override
            public void OnItemClick(View v, int position) {
                // stateEntity and mDevice are assigned only in updateUI. Positions other than 0–2
                // do nothing. Without feeding data there is no feeding row, so the water-change
                // row sits at position 1.
                if(position == 1 && stateEntity.getData_Bak27() == null){
                    position = 2;
                }
                Bundle bundle = new Bundle();
                switch (position){
                    case 0:
                        // For HXS-A1 the light screen opens even when getData_Bak21() is 1. For
                        // any other version, a value of 1 shows the hint148 warning instead.
                        if(!"HXS-A1".equals(Mcu_hard_version)){
                                if(stateEntity.getData_Bak21()!=1){
                                Intent lightSetIntent = new Intent(getActivity(),LightSetActivity.class);
                                // The receiving activity reads these extras by the keys
                                // "GizWifiDevice" and "Mcu_hard_version", so renaming a key here
                                // means changing it there too.
                                bundle.putParcelable("GizWifiDevice",mDevice);
                                bundle.putString("Mcu_hard_version",Mcu_hard_version);
                                lightSetIntent.putExtras(bundle);
                                startActivity(lightSetIntent);
                            }else{//手动模式下进入提示手动模式下不能修改参数
                                ((GosNewUIDeviceHXSA1ControlActivity)getActivity()).showWarningDialog(CommonUtil.getString(R.string.hint148));
                            }
                        }else{//HXS-A1
                            Intent lightSetIntent = new Intent(getActivity(),LightSetActivity.class);
                            bundle.putParcelable("GizWifiDevice",mDevice);
                            bundle.putString("Mcu_hard_version",Mcu_hard_version);
                            lightSetIntent.putExtras(bundle);
                            startActivity(lightSetIntent);
                        }
                        break;

                    case 1:
                        // The feeding row follows the same version and getData_Bak21() rule as the
                        // light row.
                        if(!"HXS-A1".equals(Mcu_hard_version)){
                            if(stateEntity.getData_Bak21()!=1){
                                Intent onceFeedingIntent = new Intent(getActivity(),NewFeedingSetActivity.class);
                                bundle.putParcelable("GizWifiDevice",mDevice);
                                bundle.putString("Mcu_hard_version",Mcu_hard_version);
                                onceFeedingIntent.putExtras(bundle);
                                startActivity(onceFeedingIntent);
                            }else{//手动模式下进入提示手动模式下不能修改参数
                                ((GosNewUIDeviceHXSA1ControlActivity)getActivity()).showWarningDialog(CommonUtil.getString(R.string.hint148));
                            }

                        }else{//HXS-A1
                            Intent onceFeedingIntent = new Intent(getActivity(),NewFeedingSetActivity.class);
                            bundle.putParcelable("GizWifiDevice",mDevice);
                            bundle.putString("Mcu_hard_version",Mcu_hard_version);
                            onceFeedingIntent.putExtras(bundle);
                            startActivity(onceFeedingIntent);
                        }
                        break;
                    // Unlike the other two cases there is no HXS-A1 exception here, and only the
                    // device is passed, not the hardware version.
                    case 2:
                        if(stateEntity.getData_Bak21()!=1){
                            Intent cycleSetIntent = new Intent(getActivity(),SetCycleActivity.class);
                            bundle.putParcelable("GizWifiDevice",mDevice);
                            cycleSetIntent.putExtras(bundle);
                            startActivity(cycleSetIntent);
                        }else{//手动模式下进入提示手动模式下不能修改参数
                            ((GosNewUIDeviceHXSA1ControlActivity)getActivity()).showWarningDialog(CommonUtil.getString(R.string.hint148));
                        }
                        break;
                }
            }
        });
    }

    /**
     * The stored version is read again on every updateUI and every click, so a change takes effect
     * at the next refresh or tap.
     */
    public void setModeData(String mcu_hard_version) {
        this.Mcu_hard_version = mcu_hard_version;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.what must be the ordinal of a SetModeHandler_key; UPDATE_UI is 0, and a value
        // outside the enum's range throws ArrayIndexOutOfBoundsException.
        SetModeHandler_key key = SetModeHandler_key.values()[msg.what];
        switch (key){
            case UPDATE_UI:
                // msg.obj must be a DeviceStateEntity for this cast to succeed.
                updateUI((DeviceStateEntity) msg.obj);
                break;
        }
    }

    /**
     * 刷新ui
     * @param stateEntity
     */
    private void updateUI(DeviceStateEntity stateEntity) {
        //状态对象赋值
        this.stateEntity = stateEntity;
        // The device saved here is the one passed to the settings activities on the next click.
        mDevice = stateEntity.getmDevice();
        //清除表
        if(!itemStateEntityList.isEmpty()){
            // The list is rebuilt in a fixed order: light, then feeding only if getData_Bak27() is
            // non-null, then water change only for non-HXS-A1 versions. The click handler's
            // position mapping depends on this order.
            itemStateEntityList.clear();
        }
        /*---------------数据存储  MODE---------------*/
        //1,灯光模式
        ItemStateEntity lightItem  = new ItemStateEntity(true,R.drawable.lighting_img,R.drawable.lighting_gray_img);
        lightItem.setName1(CommonUtil.getString(R.string.hint101));
        //模式
        if(stateEntity.getData_Level_Lamp()<=9){
            // Levels 0–9 all show the custom name. For example, level 10 shows health and 11 shows
            // ornamental. A level above 11 sets no name2, so the card keeps whatever its
            // constructor leaves.
            lightItem.setName2(CommonUtil.getString(R.string.model)+CommonUtil.getString(R.string.Custom_pattern));
        }else if(stateEntity.getData_Level_Lamp()==10){
            lightItem.setName2(CommonUtil.getString(R.string.model)+CommonUtil.getString(R.string.Health_mode));
        }else if(stateEntity.getData_Level_Lamp()==11){
            lightItem.setName2(CommonUtil.getString(R.string.model)+CommonUtil.getString(R.string.Ornamental_pattern));
        }
        //灯光模式周期
        if(stateEntity.getData_Time_On_Lamp() != null && stateEntity.getData_Time_Off_Lamp() != null){
            // Each lamp time array supplies hour at index 0 and minute at index 1 to
            // transformTime. The cycle text is added only when both arrays are present.
            lightItem.setName3(CommonUtil.getString(R.string.Light_cycle)+TransformTimesUtil.transformTime(stateEntity.getData_Time_On_Lamp()[0],stateEntity.getData_Time_On_Lamp()[1])+"—"+TransformTimesUtil.transformTime(stateEntity.getData_Time_Off_Lamp()[0],stateEntity.getData_Time_Off_Lamp()[1]));
        }
        //夜灯开关
        if(stateEntity.isData_Switch_NIght_Lamp()){
            lightItem.setName4(CommonUtil.getString(R.string.night_light)+CommonUtil.getString(R.string.night_light_open));
        }else{
            lightItem.setName4(CommonUtil.getString(R.string.night_light)+CommonUtil.getString(R.string.night_light_forbidden));
        }
        itemStateEntityList.add(lightItem);
        /*---------------数据存储  EATING---------------*/
        //2,喂食模式
        if(stateEntity.getData_Bak27() != null){
            ItemStateEntity feedingItem  = new ItemStateEntity(true,R.drawable.feed_img,R.drawable.feed_gray_img);
            feedingItem.setName1(CommonUtil.getString(R.string.hint89));
            LogUtil.e(TAG,"data_Bak27==="+DataDecodeUtil.Bytes2HexString(stateEntity.getData_Bak27()));
            //==0手动模式，否则为喂食次数
            int mode = stateEntity.getData_Bak27()[0];
            // The joined strings are used as String.format patterns; their specifier receives
            // either the "— —" placeholder or the mode value as text.
            String input1 =  CommonUtil.getString(R.string.Feeding_times)+CommonUtil.getString(R.string.hint85);
            String input2 =  CommonUtil.getString(R.string.hint41)+CommonUtil.getString(R.string.hint85);
            if(mode==0){//手动
                feedingItem.setName2(CommonUtil.getString(R.string.model)+CommonUtil.getString(R.string.hint50));
                String output1 = String.format(input1,"— —");
                feedingItem.setName3(output1);

                String output2 = String.format(input2,"— —");
                feedingItem.setName4(output2);
            }else if(mode==2){//两次喂食
                String time1 = TransformTimesUtil.transformTime(stateEntity.getData_Bak27()[1],stateEntity.getData_Bak27()[2]);
                String time2 = TransformTimesUtil.transformTime(stateEntity.getData_Bak27()[3],stateEntity.getData_Bak27()[4]);
                // The recommended name is shown only when both formatted times match exactly; any
                // other pair, such as 10:00 and 19:00, counts as custom.
                if(time1.equals("10:00") && time2.equals("18:00")){
                    feedingItem.setName2(CommonUtil.getString(R.string.model)+CommonUtil.getString(R.string.Recommended_mode));
                }else{
                    feedingItem.setName2(CommonUtil.getString(R.string.model)+CommonUtil.getString(R.string.Custom_pattern));
                }
                // The mode byte doubles as the displayed count, so mode 2 prints "2" in both
                // lines.
                String output1 = String.format(input1,mode+"");
                feedingItem.setName3(output1);
                String output2 = String.format(input2,mode+"");
                feedingItem.setName4(output2);
            }else{
                String time1 = TransformTimesUtil.transformTime(stateEntity.getData_Bak27()[1],stateEntity.getData_Bak27()[2]);
                String time2 = TransformTimesUtil.transformTime(stateEntity.getData_Bak27()[3],stateEntity.getData_Bak27()[4]);
                String time3 = TransformTimesUtil.transformTime(stateEntity.getData_Bak27()[5],stateEntity.getData_Bak27()[6]);
                // Bytes 1–2, 3–4 and 5–6 are hour/minute pairs; all three must match 10:00, 16:00
                // and 20:00 for the recommended name.
                if(time1.equals("10:00") && time2.equals("16:00") && time3.equals("20:00")){
                    feedingItem.setName2(CommonUtil.getString(R.string.model)+CommonUtil.getString(R.string.Recommended_mode));
                }else{
                    feedingItem.setName2(CommonUtil.getString(R.string.model)+CommonUtil.getString(R.string.Custom_pattern));
                }
                String output1 = String.format(input1,mode+"");
                feedingItem.setName3(output1);
                String output2 = String.format(input2,mode+"");
                feedingItem.setName4(output2);
            }
            itemStateEntityList.add(feedingItem);
        }
        /*---------------数据存储  CLEAR WATER---------------*/
        //3,换水模式
        if(!"HXS-A1".equals(Mcu_hard_version)){
            ItemStateEntity cycleItem  = new ItemStateEntity(true,R.drawable.cycle_img,R.drawable.cycle_gray_img);
            cycleItem.setName1(CommonUtil.getString(R.string.hint102));
            //自动模式---模式名称
            if(stateEntity.isData_Bak8()){//自动模式
                // Converts the getData_Bak28() hour/minute pairs to minutes since midnight. For
                // example, 22:00 becomes 1320 and 06:00 becomes 360.
                int startMinute = stateEntity.getData_Bak28()[0]*60+stateEntity.getData_Bak28()[1];//24小时周期(自动)开始时间
                int endMinute = stateEntity.getData_Bak28()[2]*60+stateEntity.getData_Bak28()[3];//24小时周期(自动)结束时间
                Calendar cal = Calendar.getInstance();
                int nowMinute = cal.get(Calendar.HOUR_OF_DAY)*60+cal.get(Calendar.MINUTE);
                boolean inAutoWindow;
                // An end before the start means the window crosses midnight. Since nowMinute is
                // always 0–1439, the test reduces to now ≥ start, or now+1440 ≤ end+1440. Take the
                // window 1320–360, so end becomes 1800. At 23:00, 1380 ≥ 1320, so it is inside. At
                // 05:00, 300+1440 = 1740 ≤ 1800, so it is inside. At 12:00, 720 < 1320 and 2160 >
                // 1800, so it is outside.
                if(endMinute<startMinute){//跨天了
                    endMinute = endMinute+1440;//endMinute停留在明天
                    int nowMinuteTomorrow = nowMinute+1440;//nowMinuteTomorrow停留在明天
                    if( (nowMinute>=startMinute && nowMinute<=1440) || (nowMinuteTomorrow>=1440 && nowMinuteTomorrow<=endMinute)){//今天的时间在startMinute和1440之间或者明天的时间在1440和endMinute之间，证明满足自动条件
                        inAutoWindow = true;
                    }else{
                        inAutoWindow = false;
                    }
                }else{//没跨天
                    // Both bounds are inclusive; for a window of 480–1200, times 08:00 and 20:00
                    // both count as inside.
                    if(nowMinute >= startMinute && nowMinute <= endMinute){
                        inAutoWindow = true;
                    }else{
                        inAutoWindow = false;
                    }
                }
                if(inAutoWindow){//当前时间满足条件
                    cycleItem.setName2(CommonUtil.getString(R.string.model)+CommonUtil.getString(R.string.hint66));
                    //当前为自动模式
                    cycleItem.setName3(CommonUtil.getString(R.string.hint64)+"1");
                    cycleItem.setName4(CommonUtil.getString(R.string.hint65)+"1");
                }else{//当前时间不满足条件
                    //当前为手动模式
                    cycleItem.setName2(CommonUtil.getString(R.string.model)+CommonUtil.getString(R.string.hint67));

                    // Outside the window, the lines fall back to the same values shown when auto
                    // mode is off.
                    cycleItem.setName3(CommonUtil.getString(R.string.hint64) + stateEntity.getData_Bak22());
                    cycleItem.setName4(CommonUtil.getString(R.string.hint65) + stateEntity.getData_Bak23());
                }
            }else{//手动模式
                cycleItem.setName2(CommonUtil.getString(R.string.model)+CommonUtil.getString(R.string.hint67));

                cycleItem.setName3(CommonUtil.getString(R.string.hint64) + stateEntity.getData_Bak22());
                cycleItem.setName4(CommonUtil.getString(R.string.hint65) + stateEntity.getData_Bak23());
            }
            itemStateEntityList.add(cycleItem);
            //无效设置禁止点击
            if(stateEntity.getData_Bak21()==1){//手动模式下，其他左右选项都应该禁止使用
                // This runs over every row already in the list, including light and feeding, so
                // each card's clickability follows getData_Bak21(). For HXS-A1 this block is
                // skipped and no setClick call is made.
                for(int i = 0;i<itemStateEntityList.size();i++){
                    itemStateEntityList.get(i).setClick(false);
                }
            }else{
                for(int i = 0;i<itemStateEntityList.size();i++){
                    itemStateEntityList.get(i).setClick(true);
                }
            }
        }
        // Redraws the whole list, because the list was rebuilt in place and positions may shift
        // when the feeding row appears or disappears.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.e(TAG,"onAttach-------------");
        // The host must implement NewCloudLightInterface. Handing it modeHandler is how it
        // delivers UPDATE_UI messages to handleMessage.
        activityInterface = (NewCloudLightInterface) context;
        // Because this runs at attach, before onCreateView has built the list and adapter, any
        // message the host posts must be handled only after the view exists.
        activityInterface.setModeHandler(modeHandler);

    }





}
