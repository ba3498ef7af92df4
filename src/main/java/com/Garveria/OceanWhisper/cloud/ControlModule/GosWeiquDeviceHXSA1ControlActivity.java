package com.Garveria.OceanWhisper.cloud.ControlModule;

import com.Garveria.OceanWhisper.cloud.ControlModule.GosControlModuleBaseActivity;

// SKELETON: compiles only; its owner writes the real class.
public class GosWeiquDeviceHXSA1ControlActivity extends GosControlModuleBaseActivity {
}
