package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule;

import com.Garveria.OceanWhisper.cloud.ControlModule.GosControlModuleBaseActivity;

// SKELETON: compiles only; its owner writes the real class.
public class ThermostatSetActivity extends GosControlModuleBaseActivity {

    public enum thermostatSet_key {
        UPDATE_UI
    }
}
