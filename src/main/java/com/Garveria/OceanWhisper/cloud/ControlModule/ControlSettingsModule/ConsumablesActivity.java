/*
 * Shows the remaining level of three device consumables as percentages and lets the user reset one
 * of them to full. Device reports arrive in didReceiveData, which posts a single UPDATE_UI message
 * on the first report, and updateUI then turns the raw counts into percentages for the list.
 * Tapping a row stores its index in position and opens the shared confirm dialog; on confirm, that
 * row is set to 100 and the full count for its data point is sent. onResume asks for fresh status
 * and, if the device is not yet controllable, schedules a delayed check that leaves the screen if
 * it still is not.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule;

import com.Garveria.OceanWhisper.cloud.GosApplication;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.adapter.ConsumablesAdapter;
import com.Garveria.OceanWhisper.cloud.ControlModule.Entity.ItemStateEntity;
import com.Garveria.OceanWhisper.cloud.ControlModule.GosControlModuleBaseActivity;
import com.Garveria.OceanWhisper.cloud.ControlModule.adapter.SpacesItemDecoration;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;
import com.Garveria.OceanWhisper.cloud.utils.HandlerUtils;
import com.Garveria.OceanWhisper.cloud.utils.LogUtil;
import com.Garveria.OceanWhisper.cloud.view.dialog.WarningAlertDialog;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class ConsumablesActivity extends GosControlModuleBaseActivity implements HandlerUtils.OnReceiveMessageListener{

	private HandlerUtils.HandlerHolder mHandler;
	private ArrayList<ItemStateEntity> itemStateEntityList;
	private ConsumablesAdapter consumablesAdapter;
	private RecyclerView recyclerView;
	
	private WarningAlertDialog mWarningAlertDialog;
	private GizWifiDevice mDevice;
	
	/**
	 * Index of the last tapped row, written by the item listener and read when the shared dialog
	 * is confirmed; 0, 1 and 2 follow the order of the rows built in initData.
	 */
	private int position;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, which attaches the adapter to recyclerView, and
		// initData must run before initEvent, which registers listeners on the adapter and the
		// dialog those methods create.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consumables);
		setToolBar(true, CommonUtil.getString(R.string.hint134));
		initHandler();
		initView();
		initData();
		initEvent();
	}
	private void initView(){
		recyclerView = findViewById(R.id.consumables_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new SpacesItemDecoration(50));
        
        mWarningAlertDialog = new WarningAlertDialog(this);
		mWarningAlertDialog.setShowCancel(true);
	}
	
	private void initData(){
		mDevice = getIntent().getParcelableExtra("GizWifiDevice");
		mDevice.setListener(gizWifiDeviceListener);
		itemStateEntityList = new ArrayList<>();
		// Rows start at 0 until the first device report, and their order fixes which data point
		// each index in onConfirm and updateUI addresses.
		itemStateEntityList.add(new ItemStateEntity(CommonUtil.getString(R.string.hint138),0));
		itemStateEntityList.add(new ItemStateEntity(CommonUtil.getString(R.string.hint139),0));
		itemStateEntityList.add(new ItemStateEntity(CommonUtil.getString(R.string.hint140),0));
		consumablesAdapter = new ConsumablesAdapter(this,itemStateEntityList);
		recyclerView.setAdapter(consumablesAdapter);
	}
	
	private void initEvent(){
		consumablesAdapter.setmListener(new ConsumablesAdapter.OnItemBtnOnClickListener() {
			@Override
			public void OnItemClick(View v, int p) {
				position = p;
				mWarningAlertDialog.setmText(CommonUtil.getString(R.string.hint145));
				mWarningAlertDialog.show();
			}
		});
		
		mWarningAlertDialog.setMyListener(new WarningAlertDialog.OnWarningAlertDialogConfirm() {
			@Override
			public void onConfirm() {
				switch (position){
					case 0:
						// The row shows full at once; the value 28 sent here is the same full
						// count updateUI divides by, so a later report at that value also reads
						// 100.
						itemStateEntityList.get(0).setPos(100);
						sendCommand(mDevice, "Level_Feed", GosApplication.KEY_LEVEL_FEED_INT,28);
						break;
					case 1:
						itemStateEntityList.get(1).setPos(100);
						sendCommand(mDevice, "Nutrient", GosApplication.KEY_NUTRIENT_INT,64);
						break;
					case 2:
						itemStateEntityList.get(2).setPos(100);
						sendCommand(mDevice, "Bak26", GosApplication.KEY_BAK26_INT,30);
						break;
				}
				consumablesAdapter.notifyDataSetChanged();
			}
			@Override
			public void onCancel() {
			}
		});
	}
	
	private void initHandler(){
		mHandler = new HandlerUtils.HandlerHolder(this);
	}
	
	@Override
	public void handleMessage(Message msg) {
		// msg.what is used as an enum ordinal, so only consumables_key ordinals may reach this
		// handler; any other index throws.
		consumables_key key = consumables_key.values()[msg.what];
		switch (key) {
			case UPDATE_UI:
				updateUI();
				break;
			default:break;
		}
	}
	
	public enum consumables_key	{
		UPDATE_UI,
	}
	
	private void updateUI(){
		// Percent is the raw count over the full count, rounded half up; for example a feed count
		// of 14 gives 50, and a nutrient count of 21 gives 21/64*100 = 32.8, which rounds to 33.
		int feed_value = (int) new BigDecimal(((float)data_Level_Feed / 28) * 100).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue(); //转浮点并四舍五入
		int nutrient_value = (int) new BigDecimal(((float)data_Nutrient / 64) * 100).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
		int bak26_value = (int) new BigDecimal(((float)data_Bak26 / 30) * 100).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
		itemStateEntityList.get(0).setPos(feed_value);
		itemStateEntityList.get(1).setPos(nutrient_value);
		itemStateEntityList.get(2).setPos(bak26_value);
		consumablesAdapter.notifyDataSetChanged();
	}
	
	//===============================================设备通信===========================================
	private boolean isUpdate = true;
	/**
	 * isUpdate lets only the first successful report with a data entry schedule a list refresh; it
	 * is never set back to true, so later reports do not redraw the list.
	 */
	@Override
	protected void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn){
		super.didReceiveData(result, device, dataMap, sn);
		LogUtil.e("dev","接收到数据");
		if(result == GizWifiErrorCode.GIZ_SDK_SUCCESS){
			if(dataMap.get("data") != null){
				getDataFromReceiveDataMap(dataMap);
				// The wait dialog opened by getStatusOfDevice closes on any successful report that
				// carries data.
				if (progressDialog.isShowing()){
					progressDialog.cancel();
				}
				if(isUpdate){
					isUpdate = false;
					mHandler.sendEmptyMessage(consumables_key.UPDATE_UI.ordinal());
				}
			}
		}
	}
	
	
	//=======================================获取设备最新状态值==========================================
	@Override
	protected void onResume() {
		super.onResume();
		getStatusOfDevice();
	}
	
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// Runs after the 10 or 20 second wait set in getStatusOfDevice: if the device reached
			// the controlled state meanwhile, the dialog just closes, otherwise the user is told
			// and the screen closes.
			if(isDeviceCanBeControlled()){
				progressDialog.cancel();
			}else{
				toastDeviceNoReadyAndExit();
			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes pending checks so they cannot toast and finish after the screen is gone.
		mHandler.removeCallbacks(mRunnable);
	}
	private void toastDeviceNoReadyAndExit() {
		Toast.makeText(ConsumablesActivity.this, CommonUtil.getString(R.string.unit_exception), Toast.LENGTH_SHORT).show();
		finish();
	}
	
	private void getStatusOfDevice(){
		// The dialog stays up until a data report arrives or the delayed check runs.
		progressDialog.show();
		if(isDeviceCanBeControlled()){
			mDevice.getDeviceStatus();
		}else{
			// LAN devices get 10 seconds to become controllable and remote ones get 20.
			if (mDevice.isLAN()){
				mHandler.postDelayed(mRunnable,1000 * 10);
			}else{
				mHandler.postDelayed(mRunnable,1000 * 20);
			}
		}
	}
	
	private boolean isDeviceCanBeControlled() {
		return mDevice.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled;
	}
	
}
