/*
 * Gives device fragments the shared login preferences file and a device list, and turns SDK error
 * codes into the activity-wide message text.
 */
package com.Garveria.OceanWhisper.cloud.DeviceModule;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.Garveria.OceanWhisper.cloud.CommonModule.GosBaseActivity;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the device fragments: the login preferences and the account's devices.
 */
public class GosDeviceModuleBaseFragment extends Fragment {

    protected SharedPreferences spf;

    protected List<GizWifiDevice> deviceslist = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // spf stays null until the fragment attaches, so it must not be read in a constructor or
        // field initializer.
        spf = context.getSharedPreferences(GosBaseActivity.SPF_NAME, Context.MODE_PRIVATE);
    }

    public String toastError(GizWifiErrorCode errorCode) {
        return GosBaseActivity.toastError(errorCode);
    }
}
