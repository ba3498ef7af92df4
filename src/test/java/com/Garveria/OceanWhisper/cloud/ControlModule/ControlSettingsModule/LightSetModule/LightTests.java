package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.LightSetModule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.SettingsListActivityTest;
import com.Garveria.OceanWhisper.cloud.R;
import com.gizwits.gizwifisdk.api.GizWifiDevice;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers for the light screens: stand-in devices, opening a screen as the app does, device state, sliders. */
class LightTests {

    static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** A device of the account, subscribed as the control screen leaves it. */
    static GizWifiDevice device(String did) {
        GizWifiDevice d = SettingsListActivityTest.device(did);
        d.setSubscribe(true);
        idle();
        return d;
    }

    /** Opens a screen with the extras the settings hub and the mode tab pass. */
    static <T extends Activity> T open(Class<T> screen, GizWifiDevice device, String mcuHardVersion) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("GizWifiDevice", device);
        bundle.putString("Mcu_hard_version", mcuHardVersion);
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(bundle));
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }


    static boolean isOn(ImageView switchView) {
        return shadowOf(switchView.getDrawable()).getCreatedFromResId() == R.drawable.two_on_img;
    }

    /** Drags a slider's thumb to the given progress. */
    static void slide(SeekBar bar, int progress) {
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / (float) bar.getMax();
        float from = x < bar.getWidth() / 2f ? bar.getWidth() - 1 : 1;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 5, 0));
        idle();
    }
}
