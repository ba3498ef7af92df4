/*
 * Shows a device's firmware version, network addresses and serial number, and lets the user flip a
 * boolean upgrade setting after confirming. Which data point holds that setting depends on the
 * product key: Bak6 when it equals GosApplication.PRODUCT_KEY, Upgrade_License otherwise. The same
 * key, together with the Mcu_hard_version extra, picks the device image. didGetHardwareInfo writes
 * version, IP and MAC from the hardware info, and didReceiveData writes version, MAC and serial
 * from the first successful data report; both set the same text view, so whichever runs last
 * decides what is shown. The device listener is attached in initData and onResume and removed in
 * onPause.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule;

import com.Garveria.OceanWhisper.cloud.GosApplication;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Garveria.OceanWhisper.cloud.ControlModule.GosControlModuleBaseActivity;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;
import com.Garveria.OceanWhisper.cloud.utils.DataDecodeUtil;
import com.Garveria.OceanWhisper.cloud.utils.LogUtil;
import com.Garveria.OceanWhisper.cloud.view.dialog.WarningAlertDialog;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 设备信息
 */
public class DeviceInfoActivity extends GosControlModuleBaseActivity implements View.OnClickListener{
	
	private TextView device_info_tv, device_Serial_tv;
	private ImageView up_Btn,device_iv;
	private LinearLayout up_layout;
	
	private WarningAlertDialog mWarningAlertDialog;
	private GizWifiDevice mDevice;
	private String Mcu_hard_version;
	private String TAG = DeviceInfoActivity.class.getSimpleName();
	private boolean isUpdate = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_info);
		setToolBar(true, CommonUtil.getString(R.string.Hardware_info));
		initView();
		initData();
		initEvent();
	}
	
	private void initView() {
		device_info_tv = findViewById(R.id.device_info_tv);
		device_Serial_tv = findViewById(R.id.device_Serial_tv);
		up_layout = findViewById(R.id.up_layout);
		up_Btn = findViewById(R.id.up_Btn);
		device_iv = findViewById(R.id.device_iv);
		
		mWarningAlertDialog = new WarningAlertDialog(this);
		mWarningAlertDialog.setShowCancel(true);
	}
	
	private void initData(){
		Intent intent = getIntent();
		mDevice = intent.getParcelableExtra("GizWifiDevice");
		// Mcu_hard_version may be null; the comparisons below put the literal first, so a missing
		// extra selects the visible upgrade row and the default image.
		Mcu_hard_version = intent.getStringExtra("Mcu_hard_version");
		mDevice.setListener(gizWifiDeviceListener);
		// The reply arrives through didReceiveData, which closes the progress dialog shown next.
		mDevice.getDeviceStatus(null);
		progressDialog.show();

		// The upgrade row is hidden only for hardware version "HXS-A1".
		if("HXS-A1".equals(Mcu_hard_version)){
			up_layout.setVisibility(View.GONE);
		}else {
			up_layout.setVisibility(View.VISIBLE);
		}
		
		if(mDevice.getProductKey().equals(GosApplication.PRODUCT_KEY)){
			device_iv.setImageResource(R.drawable.online_img);
		}else{
			// For other product keys, versions HXS-3A and HXS-3D get one image, and every other
			// version, including a missing one, gets a third.
			if("HXS-3A".equals(Mcu_hard_version) || "HXS-3D".equals(Mcu_hard_version)){
				device_iv.setImageResource(R.drawable.joy_online_img);
			}else{
				device_iv.setImageResource(R.drawable.wq_online_img);
			}
		}
	}
	
	private void initEvent() {
		up_Btn.setOnClickListener(this);
		mWarningAlertDialog.setMyListener(new WarningAlertDialog.OnWarningAlertDialogConfirm() {
			@Override
			public void onConfirm() {
				if(mDevice.getProductKey().equals(GosApplication.PRODUCT_KEY)){
					if (data_Bak6) {
						// The icon is chosen from the value before it is flipped, which gives the
						// same picture didReceiveData shows for the flipped value: false shows
						// two_on_img and true shows two_off_img.
						up_Btn.setImageResource(R.drawable.two_on_img);
					} else {
						up_Btn.setImageResource(R.drawable.two_off_img);
					}
					// The device receives the negation of the last known value, which is kept as the
					// known value, since later reports are not read here.
					data_Bak6 = !data_Bak6;
					sendCommand(mDevice, "Bak6", GosApplication.KEY_BAK6_INT, data_Bak6);
				}else{
					if (data_Upgrade_License) {
						up_Btn.setImageResource(R.drawable.two_on_img);
					} else {
						up_Btn.setImageResource(R.drawable.two_off_img);
					}
					data_Upgrade_License = !data_Upgrade_License;
					// Upgrade_License is sent under id 51, where Bak6 uses a GosApplication
					// constant.
					sendCommand(mDevice, "Upgrade_License", 51, data_Upgrade_License);
				}
			}
			@Override
			public void onCancel() {}
		});
	}
	
	@Override
	protected void didGetHardwareInfo(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, String> hardwareInfo) {
		super.didGetHardwareInfo(result, device, hardwareInfo);
		StringBuffer sb = new StringBuffer();
		LogUtil.e(TAG,"didGetHardwareInfo");
		// On failure only a toast shows, and the progress dialog is left as it was.
		if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
			myToast("获取设备硬件信息失败：" + result.name()); // 如果获取失败，直接弹出Toast
		} else {
			if (progressDialog.isShowing()){
				progressDialog.cancel();
			}
			String verStr = hardwareInfo.get("mcuSoftVersion");
			// Keeps the last two characters behind a V, and the insert below adds a dot after the
			// first digit, so a version ending in 12 reads V1.2; the string needs at least two
			// characters for substring to work.
			verStr = "V" + verStr.substring(verStr.length() - 2, verStr.length());
			StringBuilder versionBuilder = new StringBuilder(verStr);
			versionBuilder.insert(2, ".");
			sb.append(CommonUtil.getString(R.string.hint21) + versionBuilder.toString() + "\r\n");
			sb.append(CommonUtil.getString(R.string.hint22) + mDevice.getIPAddress() + "\r\n");
			sb.append(CommonUtil.getString(R.string.hint23) + mDevice.getMacAddress());
			device_info_tv.setText(sb.toString());
		}
	}
	
	
	
	
	//===========================================数据点设备信息=====================================================
	@Override
	protected void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
		
		LogUtil.e(TAG,"sn======"+sn);
		LogUtil.e(TAG,"dataMap.get(data)======"+dataMap.get("data"));
		LogUtil.e(TAG,"result.getResult()==="+result.getResult());
		
		// Only the first successful report fills the text and the icon. Because isUpdate never
		// resets, later reports, including those after a toggle, are ignored here; a toggle keeps
		// the value it sent.
		if(result == GizWifiErrorCode.GIZ_SDK_SUCCESS && dataMap.get("data") != null){
			if(isUpdate){
				isUpdate = false;
				// The data entry is cast to a map, and each key is checked against the firmware,
				// serial and toggle data points; other keys are ignored.
				ConcurrentMap<String,Object> map = (ConcurrentHashMap)dataMap.get("data");
				StringBuffer snSb = new StringBuffer();
				StringBuffer vfSb = new StringBuffer();
				for (String dataKey : map.keySet()) {
					if (dataKey.equals("Version_Firmware")) {
						LogUtil.e(TAG,"data_Version_Firmware==="+data_Version_Firmware);
						// The firmware number, read from the data_Version_Firmware field rather
						// than from this key's value, gets a dot after its first digit, so 23
						// becomes 2.3.
						String vfStr = new StringBuffer(String.valueOf(data_Version_Firmware)).insert(1, ".").toString();
						vfSb.append(CommonUtil.getString(R.string.hint21) + vfStr + "\r\n");
						vfSb.append(CommonUtil.getString(R.string.hint23) + mDevice.getMacAddress() + "\r\n");
					} else if(dataKey.equals("Serial_Number")){
						LogUtil.e(TAG,"通过数据点获取硬件信息成功");
						byte[] serialBytes = (byte[]) map.get(dataKey);
						LogUtil.e(TAG,"serialBytes==="+DataDecodeUtil.Bytes2HexString(serialBytes));
						LogUtil.e(TAG,"serialBytes.length=== "+serialBytes.length);
						// Each serial byte becomes one character through DataDecodeUtil.getChar,
						// after the serial label.
						snSb.append(CommonUtil.getString(R.string.hint24));
						for(int i=0;i<serialBytes.length;i++){
							snSb.append(DataDecodeUtil.getChar(serialBytes[i]));
						}
						LogUtil.e(TAG,"snSb.toString()==="+snSb.toString());
					}
					
					
					// The toggle lookups run for every key, independent of the firmware and serial
					// checks above.
					if(mDevice.getProductKey().equals(GosApplication.PRODUCT_KEY)){
						if (dataKey.equals("Bak6")) {
							data_Bak6 = (Boolean) map.get(dataKey);
							if (data_Bak6) {
								up_Btn.setImageResource(R.drawable.two_off_img);
							} else {
								up_Btn.setImageResource(R.drawable.two_on_img);
							}
						}
					}else{
						if (dataKey.equals("Upgrade_License")) {
							data_Upgrade_License = (Boolean) map.get(dataKey);
							if (data_Upgrade_License) {
								up_Btn.setImageResource(R.drawable.two_off_img);
							} else {
								up_Btn.setImageResource(R.drawable.two_on_img);
							}
						}
					}
				}
				// Firmware lines always come before the serial line, whatever order the keys
				// arrive in, and the text is empty if neither key was reported.
				device_info_tv.setText(vfSb.toString() + snSb.toString());
				if(progressDialog.isShowing()){
					progressDialog.cancel();
				}
			}
		}else{
			LogUtil.e(TAG,"不是我想要的数据");
		}
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Confirming the dialog runs the toggle set up in initEvent, and cancelling does
			// nothing.
			case R.id.up_Btn:
				mWarningAlertDialog.setmText(CommonUtil.getString(R.string.hint146));
				mWarningAlertDialog.show();
				break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reattaches the listener that onPause removed, so reports reach this screen again after
		// it returns to the front.
		mDevice.setListener(gizWifiDeviceListener);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Detaches the listener so device callbacks no longer reach this screen, before the screen
		// below resumes and takes it back.
		mDevice.setListener(null);
	}
	
}
