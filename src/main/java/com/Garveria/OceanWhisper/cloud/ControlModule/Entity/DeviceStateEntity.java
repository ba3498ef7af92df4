/*
 * Holds one snapshot of a device's reported values together with the GizWifiDevice they belong to,
 * as a mutable bean with no logic of its own. Values enter only through the setters.
 * DeviceStateFragment.updateUI reads them back to refresh its indicator icons, temperature text
 * and tile states, and the fragment's card click takes the device out of it for the thermostat
 * screen. Until a setter runs, booleans read false, numbers 0, and the byte arrays and device
 * null.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.Entity;

import com.gizwits.gizwifisdk.api.GizWifiDevice;

public class  DeviceStateEntity {
    private boolean data_Switch_Child_Lock;
    /**
     * DeviceStateFragment treats 1 as the normal state for the HXS-A1 water-exchange tile; any
     * other value, including the default 0, marks that tile unusual.
     */
    private int data_State_Water_Exchange;
    private boolean data_Push_Alert_Nutrition;
    private boolean data_Push_Alert_Skimmer;
    private boolean data_Push_Alert_Bucket;
    /**
     * If both this and data_Push_High_Temperature are true, the fragment shows the low-temperature
     * text and image, because it checks this flag second.
     */
    private boolean data_Push_Low_Temperature;
    private boolean data_Push_High_Temperature;
    /**
     * The fragment shows this through plain string concatenation, so 25.5 appears as "25.5" and 26
     * as "26.0", with no unit added.
     */
    private double data_Temperature;
    private boolean data_Switch_NIght_Lamp;
    private boolean data_Bak8;
    /**
     * The fragment shows its small feed-count icon when this is 3 or more; 2 or less hides it.
     */
    private int data_Already_Feed;
    /**
     * While this is null, the fragment leaves its feed icon as it was. Otherwise it reads only
     * byte 0, and a non-zero value shows the icon, so an array that is set must not be empty.
     */
    private byte[] data_Bak27;

    private boolean data_Bak13;
    /**
     * The fragment's non-HXS-A1 layout treats 1 as normal for the lamp tile and any other value as
     * unusual.
     */
    private int data_State_Lamp;
    /**
     * The getters and setters for this and the other byte arrays pass the same array reference in
     * and out without copying it.
     */
    private byte[] data_Time_Off_Lamp;
    private byte[] data_Time_On_Lamp;
    private int data_Level_Lamp;
    public boolean isData_Switch_Child_Lock() {
        return data_Switch_Child_Lock;
    }

    public void setData_Switch_Child_Lock(boolean data_Switch_Child_Lock) {
        this.data_Switch_Child_Lock = data_Switch_Child_Lock;
    }

    public int getData_State_Water_Exchange() {
        return data_State_Water_Exchange;
    }

    public void setData_State_Water_Exchange(int data_State_Water_Exchange) {
        this.data_State_Water_Exchange = data_State_Water_Exchange;
    }

    public boolean isData_Bak8() {
        return data_Bak8;
    }

    public void setData_Bak8(boolean data_Bak8) {
        this.data_Bak8 = data_Bak8;
    }

    public boolean isData_Switch_NIght_Lamp() {
        return data_Switch_NIght_Lamp;
    }

    public void setData_Switch_NIght_Lamp(boolean data_Switch_NIght_Lamp) {
        this.data_Switch_NIght_Lamp = data_Switch_NIght_Lamp;
    }

    public double getData_Temperature() {
        return data_Temperature;
    }

    public void setData_Temperature(double data_Temperature) {
        this.data_Temperature = data_Temperature;
    }

    public boolean isData_Push_Alert_Bucket() {
        return data_Push_Alert_Bucket;
    }

    public void setData_Push_Alert_Bucket(boolean data_Push_Alert_Bucket) {
        this.data_Push_Alert_Bucket = data_Push_Alert_Bucket;
    }

    public boolean isData_Push_Alert_Skimmer() {
        return data_Push_Alert_Skimmer;
    }

    public void setData_Push_Alert_Skimmer(boolean data_Push_Alert_Skimmer) {
        this.data_Push_Alert_Skimmer = data_Push_Alert_Skimmer;
    }

    public boolean isData_Push_Alert_Nutrition() {
        return data_Push_Alert_Nutrition;
    }

    public void setData_Push_Alert_Nutrition(boolean data_Push_Alert_Nutrition) {
        this.data_Push_Alert_Nutrition = data_Push_Alert_Nutrition;
    }

    public boolean isData_Push_High_Temperature() {
        return data_Push_High_Temperature;
    }

    public void setData_Push_High_Temperature(boolean data_Push_High_Temperature) {
        this.data_Push_High_Temperature = data_Push_High_Temperature;
    }

    public boolean isData_Push_Low_Temperature() {
        return data_Push_Low_Temperature;
    }

    public void setData_Push_Low_Temperature(boolean data_Push_Low_Temperature) {
        this.data_Push_Low_Temperature = data_Push_Low_Temperature;
    }

    /**
     * The fragment divides this by 2 as a float for its set-temperature label, so 51 shows as
     * 25.5℃.
     */
    private  int data_Bak24;

    public int getData_Already_Feed() {
        return data_Already_Feed;
    }

    public void setData_Already_Feed(int data_Already_Feed) {
        this.data_Already_Feed = data_Already_Feed;
    }

    public byte[] getData_Bak27() {
        return data_Bak27;
    }

    public void setData_Bak27(byte[] data_Bak27) {
        this.data_Bak27 = data_Bak27;
    }

    public int getData_Level_Lamp() {
        return data_Level_Lamp;
    }

    public void setData_Level_Lamp(int data_Level_Lamp) {
        this.data_Level_Lamp = data_Level_Lamp;
    }

    public byte[] getData_Time_On_Lamp() {
        return data_Time_On_Lamp;
    }

    public void setData_Time_On_Lamp(byte[] data_Time_On_Lamp) {
        this.data_Time_On_Lamp = data_Time_On_Lamp;
    }

    public byte[] getData_Time_Off_Lamp() {
        return data_Time_Off_Lamp;
    }

    public void setData_Time_Off_Lamp(byte[] data_Time_Off_Lamp) {
        this.data_Time_Off_Lamp = data_Time_Off_Lamp;
    }

    public int getData_State_Lamp() {
        return data_State_Lamp;
    }

    public void setData_State_Lamp(int data_State_Lamp) {
        this.data_State_Lamp = data_State_Lamp;
    }

    public boolean isData_Bak13() {
        return data_Bak13;
    }

    public void setData_Bak13(boolean data_Bak13) {
        this.data_Bak13 = data_Bak13;
    }

    public int getData_Bak24() {
        return data_Bak24;
    }

    public void setData_Bak24(int data_Bak24) {
        this.data_Bak24 = data_Bak24;
    }

    private byte[] data_Bak28;

    public byte[] getData_Bak28() {
        return data_Bak28;
    }

    public void setData_Bak28(byte[] data_Bak28) {
        this.data_Bak28 = data_Bak28;
    }

    public int getData_Bak22() {
        return data_Bak22;
    }

    public void setData_Bak22(int data_Bak22) {
        this.data_Bak22 = data_Bak22;
    }

    private int data_Bak22;
    public int getData_Bak23() {
        return data_Bak23;
    }

    public void setData_Bak23(int data_Bak23) {
        this.data_Bak23 = data_Bak23;
    }

    private int data_Bak23;

    public int getData_Bak21() {
        return data_Bak21;
    }

    public void setData_Bak21(int data_Bak21) {
        this.data_Bak21 = data_Bak21;
    }
    /**
     * This field is protected rather than private, so classes in the same package can read it
     * without the getter. The fragment compares it with 1: on HXS-A3 a 1 disables tile clicks, and
     * on any non-A1 model a 1 replaces the thermostat screen with a warning.
     */
    protected int data_Bak21;

    public GizWifiDevice getmDevice() {
        return mDevice;
    }

    public void setmDevice(GizWifiDevice mDevice) {
        this.mDevice = mDevice;
    }

    /**
     * Put as a Parcelable into the intent that opens the thermostat screen; it is null there if it
     * was never set.
     */
    private GizWifiDevice mDevice;

}
