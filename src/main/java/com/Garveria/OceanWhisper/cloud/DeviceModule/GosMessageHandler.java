package com.Garveria.OceanWhisper.cloud.DeviceModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.Garveria.OceanWhisper.cloud.utils.LogUtil;

/**
 * Watches the phone's Wi-Fi on a looper thread of its own. The device list starts it each time
 * it builds its view, so it starts once and holds only the application context.
 */
public class GosMessageHandler {

    private static final String TAG = GosMessageHandler.class.getSimpleName();
    private static final GosMessageHandler mInstance = new GosMessageHandler();
    private HandlerThread looperWifi;

    public static GosMessageHandler getSingleInstance() {
        return mInstance;
    }

    public synchronized void startLooperWifi(Context context) {
        if (looperWifi != null) {
            return;
        }
        looperWifi = new HandlerThread("looperwifi");
        looperWifi.start();
        context.getApplicationContext().registerReceiver(wifiReceiver,
                new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION), null, new Handler(looperWifi.getLooper()));
    }

    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            LogUtil.e(TAG, "Wi-Fi: " + (info == null ? null : info.getState()));
        }
    };
}
