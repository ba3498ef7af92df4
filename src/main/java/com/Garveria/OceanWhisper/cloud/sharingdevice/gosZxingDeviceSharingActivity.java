package com.Garveria.OceanWhisper.cloud.sharingdevice;

import com.Garveria.OceanWhisper.cloud.CommonModule.GosBaseActivity;

// SKELETON: compiles only; its owner writes the real class.
public class gosZxingDeviceSharingActivity extends GosBaseActivity {
}
