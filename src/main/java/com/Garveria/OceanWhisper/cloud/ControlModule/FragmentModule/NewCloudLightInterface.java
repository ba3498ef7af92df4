/*
 * Lets a fragment give the host activity its HandlerHolder, so the host can send messages to that
 * fragment's handler.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.FragmentModule;

import com.Garveria.OceanWhisper.cloud.utils.HandlerUtils;

public interface NewCloudLightInterface {
    void setModeHandler(HandlerUtils.HandlerHolder modeHandler);

    void setDeviceStateHandler(HandlerUtils.HandlerHolder deviceStateHandler);
}
