/*
 * Gives every switch callback an empty body so a listener can override only the switches it
 * handles.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.adapter;

/**
 * Being abstract, it can't be created directly, yet with no abstract methods of its own, an
 * anonymous subclass may override none, some or all of them.
 */
public abstract class OnFunctionSwitchSetListener implements OnFunctionSwitchSetAdapterListener {

    @Override
    public void OnSwitchBuzzerTemperature(boolean isChecked) {
    }

    @Override
    public void OnSwitchBuzzerBucket(boolean isChecked) {
    }

    @Override
    public void OnSwitchBuzzerSkimmer(boolean isChecked) {
    }

    @Override
    public void OnSwitchBuzzerNutrient(boolean isChecked) {
    }

    @Override
    public void OnSwitchBuzzerFeed(boolean isChecked) {
    }

    @Override
    public void OnSwitchBuzzerButton(boolean isChecked) {
    }

    @Override
    public void OnSwitchUncap(boolean isChecked) {
    }

    @Override
    public void OnSwitchChangingWater(boolean isChecked) {
    }

    @Override
    public void OnSwitchMaintain(boolean isChecked) {
    }

}
