/*
 * Shows two step images for the Wi-Fi setup flow. When the next button is tapped and checkNetwork
 * succeeds, it opens the configuration countdown screen; otherwise it shows a network_error toast
 * and stays.
 */
package com.Garveria.OceanWhisper.cloud.ConfigModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.glide.GlideTool;

public class GosAirlinkWiFiHintActivity2  extends GosConfigModuleBaseActivity implements View.OnClickListener {

	private ImageView step4_img,step5_img;
	private Button stepBtnNext2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gos_airlink_wi_fi_hint2);
		setToolBar(true, R.string.hint244);
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		step4_img = findViewById(R.id.step4_img);
		step5_img = findViewById(R.id.step5_img);
		stepBtnNext2 = findViewById(R.id.stepBtnNext2);
	}

	private void initData() {
		// Both images are loaded once in onCreate and do not change while the screen is open.
		GlideTool.getInstance().loadCommonPicture(GosAirlinkWiFiHintActivity2.this, R.drawable.step_img4, step4_img, true);
		GlideTool.getInstance().loadCommonPicture(GosAirlinkWiFiHintActivity2.this, R.drawable.step_img5, step5_img, true);
	}

	private void initEvent() {
		stepBtnNext2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

	switch (v.getId()) {
      case R.id.stepBtnNext2:
		  // The network is checked at tap time, not in onCreate, so a connection restored while
		  // this screen is open counts on the next tap.
		  if (!checkNetwork(GosAirlinkWiFiHintActivity2.this)) {
			  Toast.makeText(GosAirlinkWiFiHintActivity2.this, R.string.network_error, Toast.LENGTH_LONG).show();
		  } else {
			  Intent intent = new Intent(GosAirlinkWiFiHintActivity2.this, GosAirlinkConfigCountdownActivity.class);
			  startActivity(intent);
		  }
		  break;
		}
	}
}
