/*
 * Records what the app knows about one bound device, keyed by did. It keeps flags and a counter
 * for fetching that device's details, its firmware and MAC strings, a saved WiFi password with a
 * remember flag, and two UI marks. clone gives a field-by-field copy.
 */
package com.Garveria.OceanWhisper.cloud.DeviceModule.Entity;

/*
 * 描述: 记录绑定设备信息
 */
public class MyDeviceEntity implements Cloneable {


    private String did;
    private boolean isUpdate;//表示设备的信息是否还没有获取到
    /**
     * Starts false and is not stored, so a fetch that failed is tried again when the list is next
     * loaded.
     */
    private transient boolean failToGet; //获取失败或者超时
    /**
     * A plain counter that the setter overwrites. Nothing in this class increments it.
     */
    private int getCount;//获取次数

    /**
     * The three version and MAC strings start as empty strings rather than null, so callers can
     * read them before any fetch. password starts as null.
     */
    private String mcuHardVersion = "";//mcu固件版本
    private String mcuSoftVersion = "";//mcu软件版本
    private String macAddress = "";//模组的mac地址
    private String password;//WiFi密码
    private boolean isKeepPassword;//是否记住密码

    private boolean isGroupPitchOn; //选中属性的标记
    private boolean isFirstBind; //第一次绑定的标记


    /**
     * super.clone copies every field, including the transient failToGet, and shares the same
     * String references. The class implements Cloneable, so the catch does not run in practice. If
     * it ever did, the method would return null.
     */
    @Override
    public Object clone() {
        MyDeviceEntity mde = null;
        try {
            mde = (MyDeviceEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return mde;
    }


    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public boolean isFailToGet() {
        return failToGet;
    }

    public void setFailToGet(boolean failToGet) {
        this.failToGet = failToGet;
    }

    public int getGetCount() {
        return getCount;
    }

    public void setGetCount(int getCount) {
        this.getCount = getCount;
    }

    public String getMcuHardVersion() {
        return mcuHardVersion;
    }

    public void setMcuHardVersion(String mcuHardVersion) {
        this.mcuHardVersion = mcuHardVersion;
    }

    public String getMcuSoftVersion() {
        return mcuSoftVersion;
    }

    public void setMcuSoftVersion(String mcuSoftVersion) {
        this.mcuSoftVersion = mcuSoftVersion;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isKeepPassword() {
        return isKeepPassword;
    }

    public void setKeepPassword(boolean keepPassword) {
        isKeepPassword = keepPassword;
    }

    public boolean isGroupPitchOn() {
        return isGroupPitchOn;
    }

    public void setGroupPitchOn(boolean groupPitchOn) {
        isGroupPitchOn = groupPitchOn;
    }

    public boolean isFirstBind() {
        return isFirstBind;
    }

    public void setFirstBind(boolean firstBind) {
        isFirstBind = firstBind;
    }
}
