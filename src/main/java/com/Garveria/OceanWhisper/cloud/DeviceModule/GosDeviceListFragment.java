package com.Garveria.OceanWhisper.cloud.DeviceModule;

/**
 * Holds the login state: 1 logged in, 0 logged out, 4 any other state.
 */
public class GosDeviceListFragment {

    public static int loginStatus = 0;
}
