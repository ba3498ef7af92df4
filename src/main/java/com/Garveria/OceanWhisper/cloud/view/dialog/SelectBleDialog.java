/*
 * Shows the Bluetooth devices found during setup, or a fallback screen when there are none.
 * setDeviceDataList picks the mode. With devices it fills the list, and a tap stores the tapped
 * row's text in the shared static GosBaseActivity.Bluetooth_Start and then opens
 * GosAirlinkChooseDeviceWorkWiFiActivity. With none it changes the title and reveals the text and
 * button areas, whose two buttons open a hint activity or the system Bluetooth settings.
 */
package com.Garveria.OceanWhisper.cloud.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Garveria.OceanWhisper.cloud.CommonModule.GosBaseActivity;
import com.Garveria.OceanWhisper.cloud.ConfigModule.GosAirlinkChooseDeviceWorkWiFiActivity;
import com.Garveria.OceanWhisper.cloud.ConfigModule.GosAirlinkWiFiBleHintActivity;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;
import com.Garveria.OceanWhisper.cloud.view.dialog.adapter.BleAdapter;
import com.gizwits.gizwifisdk.api.GizWifiBleDevice;

import java.util.List;

public class SelectBleDialog extends BaseAlertDialog  implements View.OnClickListener {
	private Context context;
	/**
	 * 列表
	 */
	private ListView ble_devices_list;

	private TextView title_text_tv;
	private LinearLayout button_layout;
	private LinearLayout text_layout;
	private Button stepBtn1;
	private Button stepBtn2;
	public SelectBleDialog(Context context) {
		super(context);
		this.context = context;
		// initView must run before initEvent, because initEvent attaches click listeners to the
		// buttons that initView looks up.
		initView();
		initEvent();
	}

	private void initView() {
		title_text_tv = findViewById(R.id.title_text_tv);
		ble_devices_list = findViewById(R.id.ble_devices_list);
		button_layout = findViewById(R.id.button_layout);
		text_layout = findViewById(R.id.text_layout);
		stepBtn1 = findViewById(R.id.stepBtn1);
		stepBtn2 = findViewById(R.id.stepBtn2);

	}

	private void initEvent() {
		stepBtn1.setOnClickListener(this);
		stepBtn2.setOnClickListener(this);
	}
	/**
	 * Expects a non-null list, since size() is called on it directly. Each call with a non-empty
	 * list adds one more blank footer view to the list.
	 */
	public void setDeviceDataList(List<GizWifiBleDevice> deviceList) {
		if(deviceList.size() >0){
			ble_devices_list.setVisibility(View.VISIBLE);
			ble_devices_list.addFooterView(new View(context));
			ble_devices_list.setAdapter(new BleAdapter(context, deviceList));
			ble_devices_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					TextView textView = view.findViewById(R.id.ble_devices_item);
					// What is passed on is the visible text of the row, not the device object, so
					// the row layout must keep a TextView with this id.
					GosBaseActivity.Bluetooth_Start = textView.getText().toString();
					Intent intent = new Intent(context,GosAirlinkChooseDeviceWorkWiFiActivity.class);
					context.startActivity(intent);
				}
			});
		}else {
			// The list's visibility is not changed in this branch; only the title and the two
			// hidden areas are.
			title_text_tv.setText(CommonUtil.getString(R.string.hint304));
			text_layout.setVisibility(View.VISIBLE);
			button_layout.setVisibility(View.VISIBLE);
		}

	}
	public void setTitleText(String titleText) {

		title_text_tv.setText(titleText);
	}

	@Override
	public View getPopupView() {
		return getDialogViewById(R.layout.select_ble_dialog_layout);
	}

	@Override
	public boolean getCancelable() {
		return false;
	}

	@Override
	public boolean chooseStyle() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.stepBtn1:
				Intent intent = new Intent(context,GosAirlinkWiFiBleHintActivity.class);
				context.startActivity(intent);
				break;
			case R.id.stepBtn2:
				// Opens the platform Bluetooth settings screen through the standard settings
				// action rather than an activity of this app.
				context.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
				break;
		}
	}
}
