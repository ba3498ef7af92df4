package com.Garveria.OceanWhisper.cloud.DeviceModule;

import android.content.Context;

// SKELETON: compiles only; its owner writes the real class.
public class GosMessageHandler {

    public static GosMessageHandler getSingleInstance() {
        return new GosMessageHandler();
    }

    public void StartLooperWifi(Context context) {
    }
}
