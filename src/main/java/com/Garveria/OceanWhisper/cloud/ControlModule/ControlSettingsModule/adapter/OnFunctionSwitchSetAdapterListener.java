/*
 * Callbacks for the on/off switches of the alert and reminder settings, each receiving the
 * switch's new state; FunctionSwitchSetAdapter invokes them through OnFunctionSwitchSetListener.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.adapter;

public interface OnFunctionSwitchSetAdapterListener {
    //水温警报
     void OnSwitchBuzzerTemperature(boolean isChecked);
    //水桶提醒
     void OnSwitchBuzzerBucket(boolean isChecked);
    //撇油桶提醒
     void OnSwitchBuzzerSkimmer(boolean isChecked);
    //营养提醒
     void OnSwitchBuzzerNutrient(boolean isChecked);
    //投料提醒
     void OnSwitchBuzzerFeed(boolean isChecked);
    //按键提示音
     void OnSwitchBuzzerButton(boolean isChecked);
    //开盖提醒
     void OnSwitchUncap(boolean isChecked);
    //换水提醒
     void OnSwitchChangingWater(boolean isChecked);
    //维护提醒
     void OnSwitchMaintain(boolean isChecked);
}
