/*
 * Shows a device's live status as a grid of six tiles, plus small indicator icons, a temperature
 * readout and a clickable card. The host activity must implement NewCloudLightInterface: onAttach
 * hands it this fragment's handler, and the host then delivers messages whose what is UPDATE_UI's
 * ordinal and whose obj is a DeviceStateEntity. setModeData has to run before onCreateView,
 * because initData chooses the tile set from the model string only once. Each update rewrites the
 * views and the tile flags in place on the shared list, then notifies the adapter. The last entity
 * is kept for the card click, which opens the thermostat screen or a warning.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.FragmentModule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.ThermostatSetActivity;
import com.Garveria.OceanWhisper.cloud.ControlModule.Entity.DeviceStateEntity;
import com.Garveria.OceanWhisper.cloud.ControlModule.Entity.ItemStateEntity;
import com.Garveria.OceanWhisper.cloud.ControlModule.GosNewUIDeviceHXSA1ControlActivity;
import com.Garveria.OceanWhisper.cloud.ControlModule.adapter.GridSpacingItemDecoration;
import com.Garveria.OceanWhisper.cloud.ControlModule.adapter.StateAdapter;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;
import com.Garveria.OceanWhisper.cloud.utils.HandlerUtils;
import com.Garveria.OceanWhisper.cloud.utils.LogUtil;

import java.util.ArrayList;

public class DeviceStateFragment extends Fragment implements HandlerUtils.OnReceiveMessageListener ,View.OnClickListener {
    private View allView;
    private String TAG=DeviceStateFragment.class.getSimpleName();
    private RecyclerView device_state_recyclerView;
    private CardView device_item_cardView;
    private ArrayList<ItemStateEntity> itemStateEntityList;

    /**
     * Holds the last entity passed to updateUI. It is null until the first update, and onClick
     * checks for that before using it.
     */
    private DeviceStateEntity stateEntity;

    /**
     * Model string from setModeData. initData reads it once, when the view is created, while
     * updateUI and onClick read it on every call; null selects the non-HXS-A1 branches.
     */
    private String Mcu_hard_version;

    private ImageView small_feed_iv;
    private ImageView small_feed_count_iv;
    private ImageView small_mute_iv;
    private ImageView small_night_iv;
    private TextView temperature_tv;
    private TextView temperature_high_low_tv;
    private ImageView temperature_image;

    private TextView set_temperature_tv;



    private StateAdapter adapter;

    private NewCloudLightInterface activityInterface;

    /**
     * Wraps this fragment as the listener, so messages sent through it arrive at handleMessage.
     */
    private HandlerUtils.HandlerHolder deviceStateHandler = new HandlerUtils.HandlerHolder(this);

    /**
     * msg.what carries the ordinal of one of these constants, so UPDATE_UI is 0.
     */
    public enum DeviceStateHandler_key{
        UPDATE_UI
    }

    @Override
    public void handleMessage(Message msg) {
        // values()[msg.what] throws ArrayIndexOutOfBoundsException for any what other than 0,
        // because the enum has only one constant.
        DeviceStateHandler_key key = DeviceStateHandler_key.values()[msg.what];
        switch (key){
            case UPDATE_UI:
                // obj must be a DeviceStateEntity, and the view must already be created, because
                // updateUI writes to the views found in initView and to the list built in
                // initData.
                updateUI((DeviceStateEntity)msg.obj);
                break;
        }
    }


    private void updateUI(DeviceStateEntity stateEntity) {
        this.stateEntity=stateEntity;
        // With a null array the feed icon keeps its previous visibility. Otherwise only byte 0 is
        // read, so an empty array would throw.
        if(stateEntity.getData_Bak27()!=null) {
            if (stateEntity.getData_Bak27()[0] != 0) {
                small_feed_iv.setVisibility(View.VISIBLE);
            }else {
                small_feed_iv.setVisibility(View.GONE);
            }
        }
        // For example, a count of 2 hides the feed-count icon and 3 shows it.
        if(stateEntity.getData_Already_Feed()>=3){
            small_feed_count_iv.setVisibility(View.VISIBLE);
        }else {
            small_feed_count_iv.setVisibility(View.GONE);
        }
        if(stateEntity.isData_Bak8()){
            small_mute_iv.setVisibility(View.VISIBLE);
        }else {
            small_mute_iv.setVisibility(View.GONE);
        }
        if(stateEntity.isData_Switch_NIght_Lamp()){
            small_night_iv.setVisibility(View.VISIBLE);
        }else {
            small_night_iv.setVisibility(View.GONE);
        }
        // Concatenating a double gives its default string form, so 26 reads "26.0".
        temperature_tv.setText(stateEntity.getData_Temperature()+"");
        // High and low are checked separately, not as if/else. With both flags set, the low branch
        // runs second and its text and image win; with neither set, the normal branch below
        // applies.
        if(stateEntity.isData_Push_High_Temperature()){
            temperature_high_low_tv.setText(CommonUtil.getString(R.string.temperature_high));
            temperature_high_low_tv.setTextColor(Color.parseColor("#FF0000"));
            temperature_image.setImageResource(R.drawable.high_temperature_img);
        }
        if(stateEntity.isData_Push_Low_Temperature()){
            temperature_high_low_tv.setText(CommonUtil.getString(R.string.temperature_low));
            temperature_high_low_tv.setTextColor(Color.parseColor("#FF0000"));
            temperature_image.setImageResource(R.drawable.low_temperature_img);
        }
        if(!stateEntity.isData_Push_High_Temperature()&&!stateEntity.isData_Push_Low_Temperature()){
            temperature_high_low_tv.setText(CommonUtil.getString(R.string.hint100));
            temperature_high_low_tv.setTextColor(CommonUtil.getColor(R.color.white));
            temperature_image.setImageResource(R.drawable.normal_temperature_img);
        }
        // Index 0 is the bucket tile in both layouts built by initData, so this step needs no
        // model check.
        if(!stateEntity.isData_Push_Alert_Bucket()){
            itemStateEntityList.get(0).setNormalOrUnusual(false);
        }else {
            itemStateEntityList.get(0).setNormalOrUnusual(true);
        }
        // HXS-A1 tile order from initData: 1 Collection_cup, 2 nutrient solution, 3 water change,
        // 4 wifi, 5 child lock. Index 4 is never written, so the wifi tile keeps its initial
        // false.
        if("HXS-A1".equals(Mcu_hard_version)){
            if(!stateEntity.isData_Push_Alert_Skimmer()){
                itemStateEntityList.get(1).setNormalOrUnusual(false);
            }else {
                itemStateEntityList.get(1).setNormalOrUnusual(true);
            }
            if(!stateEntity.isData_Push_Alert_Nutrition()){
                itemStateEntityList.get(2).setNormalOrUnusual(false);
            }else {
                itemStateEntityList.get(2).setNormalOrUnusual(true);
            }
            // A water-exchange value of 1 counts as normal; 0 or any other value flags the tile.
            if(stateEntity.getData_State_Water_Exchange()==1){
                itemStateEntityList.get(3).setNormalOrUnusual(false);
            }else {
                itemStateEntityList.get(3).setNormalOrUnusual(true);
            }
            if (!stateEntity.isData_Switch_Child_Lock()){
                itemStateEntityList.get(5).setNormalOrUnusual(false);
            }else {
                itemStateEntityList.get(5).setNormalOrUnusual(true);
            }
        }else {

            // The int is cast to float before halving so that half degrees survive: 51 gives
            // 25.5℃, whereas integer division would give 25.
            set_temperature_tv.setText(CommonUtil.getString(R.string.hint63)+ (float)stateEntity.getData_Bak24()/2 + "℃");

            // Non-A1 tile order from initData: 1 nutrient solution, 2 lamp (hint101), 3 skimmer
            // alert (hint61), 4 data_Bak13 (hint62), 5 wifi, which is left alone.
            if (!stateEntity.isData_Push_Alert_Nutrition()) {
                itemStateEntityList.get(1).setNormalOrUnusual(false);
            } else {
                itemStateEntityList.get(1).setNormalOrUnusual(true);
            }
            if (stateEntity.getData_State_Lamp() == 1) {
                itemStateEntityList.get(2).setNormalOrUnusual(false);
            } else {
                itemStateEntityList.get(2).setNormalOrUnusual(true);
            }

            if (!stateEntity.isData_Push_Alert_Skimmer()) {
                itemStateEntityList.get(3).setNormalOrUnusual(false);
            } else {
                itemStateEntityList.get(3).setNormalOrUnusual(true);
            }
            if (!stateEntity.isData_Bak13()) {
                itemStateEntityList.get(4).setNormalOrUnusual(false);
            } else {
                itemStateEntityList.get(4).setNormalOrUnusual(true);
            }
            // The tiles are disabled only on HXS-A3 with data_Bak21 equal to 1. The loop stops
            // before size()-1, so the last tile, wifi at index 5, is never changed here and keeps
            // its constructed click state.
            if("HXS-A3".equals(Mcu_hard_version)&&stateEntity.getData_Bak21()==1){
                for (int i = 0; i < itemStateEntityList.size()-1; i++) {
                    itemStateEntityList.get(i).setClick(false);
                }

            }else {
                for (int i = 0; i < itemStateEntityList.size()-1; i++) {
                    itemStateEntityList.get(i).setClick(true);
                }
            }

        }
        // The flags were changed on the list handed to the adapter in initData, so a full refresh
        // makes the grid redraw them.
        adapter.notifyDataSetChanged();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData, which attaches the adapter to the RecyclerView found
        // there, and initEvent needs the card view that initView found.
        allView=inflater.inflate(R.layout.fragment_device_state,container,false);
        //绑定控件
        initView();
        //初始化数据
        initData();
        //添加事件
        initEvent();
        return allView;
    }
    //绑定控件
    private void initView() {
        device_item_cardView = allView.findViewById(R.id.device_item_cardView);
        device_state_recyclerView =allView.findViewById(R.id.device_state_recyclerView);
        // Three columns lay out the six tiles from initData in two rows; the spacing decoration is
        // given the same span count.
        device_state_recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),3));
        device_state_recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 80 , false));
        small_feed_iv = allView.findViewById(R.id.small_feed_iv);
        small_feed_count_iv = allView.findViewById(R.id.small_feed_count_iv);
        small_mute_iv = allView.findViewById(R.id.small_mute_iv);
        small_night_iv = allView.findViewById(R.id.small_night_iv);
        temperature_tv = allView.findViewById(R.id.temperature_tv);
        temperature_high_low_tv = allView.findViewById(R.id.temperature_high_low_tv);
        temperature_image = allView.findViewById(R.id.temperature_image);
        set_temperature_tv = allView.findViewById(R.id.set_temperature_tv);
    }

    /**
     * Must be called before the view is created for the tile set to match the model. A later call
     * changes only which branches updateUI and onClick take.
     */
    public void setModeData(String Mcu_hard_version) {
        this.Mcu_hard_version = Mcu_hard_version;
    }

    //初始化数据
    private void initData() {
        itemStateEntityList=new ArrayList<>();
        // Both branches build six tiles, and their order fixes the indices that updateUI writes
        // to.
        if("HXS-A1".equals(Mcu_hard_version)){
            itemStateEntityList.add(new ItemStateEntity(true,R.drawable.filling_water_barrels_gray,R.drawable.filling_water_barrels_warn,R.drawable.filling_water_barrels_normal,R.string.filling_water_barrels));
            itemStateEntityList.add(new ItemStateEntity(true,R.drawable.collection_cup_gray,R.drawable.collection_cup_warn,R.drawable.collection_cup_normal,R.string.Collection_cup));
            itemStateEntityList.add(new ItemStateEntity(true,R.drawable.nutrient_solution_gray,R.drawable.nutrient_solution_warn,R.drawable.nutrient_solution_normal,R.string.nutrient_solution));
            itemStateEntityList.add(new ItemStateEntity(true,R.drawable.water_change_gray,R.drawable.water_change_gray,R.drawable.water_change_normal,R.string.water_change));
            // The wifi tile starts with its flag false, and updateUI never sets it.
            itemStateEntityList.add(new ItemStateEntity(false,R.drawable.wifi_gray,R.drawable.wifi_gray,R.drawable.wifi_normal,R.string.wifi));
            itemStateEntityList.add(new ItemStateEntity(false,R.drawable.one_off_lock_img,R.drawable.one_on_lock_img,R.drawable.one_off_lock_img,R.string.child_lock));
        }else {
            itemStateEntityList.add(new ItemStateEntity(true,R.drawable.two_bucket_gray,R.drawable.two_bucket_warn,R.drawable.two_bucket_normal,R.string.filling_water_barrels));
            itemStateEntityList.add(new ItemStateEntity(true,R.drawable.two_liquid_gray,R.drawable.two_liquid_warn,R.drawable.two_liquid_normal,R.string.nutrient_solution));
            itemStateEntityList.add(new ItemStateEntity(true,R.drawable.two_illumination_gray,R.drawable.two_illumination_gray,R.drawable.two_illumination_normal,R.string.hint101));
            itemStateEntityList.add(new ItemStateEntity(true,R.drawable.two_abroach_gary,R.drawable.two_abroach_warn,R.drawable.two_abroach_normal,R.string.hint61));
            itemStateEntityList.add(new ItemStateEntity(true,R.drawable.two_thermostat_gary,R.drawable.two_thermostat_warn,R.drawable.two_thermostat_normal,R.string.hint62));
            itemStateEntityList.add(new ItemStateEntity(false,R.drawable.wifi_gray,R.drawable.wifi_gray,R.drawable.wifi_normal,R.string.wifi));
        }

        adapter=new StateAdapter(getActivity(),itemStateEntityList);
        device_state_recyclerView.setAdapter(adapter);
    }
    //添加事件
    private void initEvent() {
        device_item_cardView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_item_cardView:
                // The card does nothing on HXS-A1, nor before the first updateUI. Otherwise it
                // uses the entity from the last updateUI.
                if(!"HXS-A1".equals(Mcu_hard_version) && stateEntity != null) {
                    // A data_Bak21 of 1 shows a warning through the host, which is cast to
                    // GosNewUIDeviceHXSA1ControlActivity for that. Any other value, including 0,
                    // opens the thermostat screen with the device parcelled under the key
                    // "GizWifiDevice".
                    if(stateEntity.getData_Bak21()!=1) {
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(getActivity(), ThermostatSetActivity.class);
                        bundle.putParcelable("GizWifiDevice", stateEntity.getmDevice());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else {
                        ((GosNewUIDeviceHXSA1ControlActivity)getActivity()).showWarningDialog(CommonUtil.getString(R.string.hint148));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.e(TAG, "onAttach-------------");
        // The context must implement NewCloudLightInterface, or this cast throws
        // ClassCastException. Registration happens before onCreateView, but updateUI needs the
        // views, so the host should deliver UPDATE_UI only after the view exists.
        activityInterface = (NewCloudLightInterface) context;
        activityInterface.setDeviceStateHandler(deviceStateHandler);
    }
}
