package com.Garveria.OceanWhisper.cloud.ConfigModule;

import com.Garveria.OceanWhisper.cloud.ConfigModule.GosConfigModuleBaseActivity;

// SKELETON: compiles only; its owner writes the real class.
public class GosAirlinkConfigCountdownActivity extends GosConfigModuleBaseActivity {
}
