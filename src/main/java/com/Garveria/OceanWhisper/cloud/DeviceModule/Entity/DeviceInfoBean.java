/*
 * Holds one device's record as plain fields, each with a getter and a setter that store and return
 * the value unchanged, with no checks. The field names keep their snake_case form, and each
 * boolean flag is read through an isIs_ method such as isIs_online. An int or boolean that is
 * never set reads as 0 or false, and a String or array that is never set reads as null.
 */
package com.Garveria.OceanWhisper.cloud.DeviceModule.Entity;

/**
 * Every accessor pair maps onto exactly one field, so renaming a field means renaming both of its
 * methods, or the names stop matching.
 */
public class DeviceInfoBean {
    private String dev_alias;
    private String product_key;
    private boolean is_disabled;
    private boolean is_low_power;
    private String type;
    /**
     * Stored as an int, not a long, and the setter accepts any value, including negatives.
     */
    private int state_last_timestamp;
    private String product_name;
    private String did;
    /**
     * port, ws_port, wss_port and port_s are separate plain ints with no range check, so a value
     * outside 0 to 65535 is kept as given.
     */
    private int port;
    private boolean is_online;
    private String host;
    private int ws_port;
    private int wss_port;
    private String mcu_hard_version;
    private String mcu_soft_version;
    private String mac;
    private String wifi_hard_version;
    private String wifi_soft_version;
    private int protoc;
    private String remark;
    private String role;
    private String passcode;
    /**
     * The explicit null gives the same starting value that an unset String field would have, so
     * getGw_did returns null until setGw_did is called.
     */
    private String gw_did = null;
    private int sleep_duration;
    /**
     * The array is kept by reference, so the caller and this object share its elements.
     */
    private String[] dev_label;
    private int port_s;
    private boolean is_sandbox;
    /**
     * Like gw_did, this reads as null until it is set.
     */
    private String mesh_id = null;

    public int getProtoc() {
        return protoc;
    }

    public void setProtoc(int protoc) {
        this.protoc = protoc;
    }

    public int getWs_port() {
        return ws_port;
    }

    public void setWs_port(int ws_port) {
        this.ws_port = ws_port;
    }

    public int getPort_s() {
        return port_s;
    }

    public void setPort_s(int port_s) {
        this.port_s = port_s;
    }

    public String getGw_did() {
        return gw_did;
    }

    public void setGw_did(String gw_did) {
        this.gw_did = gw_did;
    }

    public int getSleep_duration() {
        return sleep_duration;
    }

    public void setSleep_duration(int sleep_duration) {
        this.sleep_duration = sleep_duration;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getMcu_soft_version() {
        return mcu_soft_version;
    }

    public void setMcu_soft_version(String mcu_soft_version) {
        this.mcu_soft_version = mcu_soft_version;
    }

    public String getProduct_key() {
        return product_key;
    }

    public void setProduct_key(String product_key) {
        this.product_key = product_key;
    }

    public int getState_last_timestamp() {
        return state_last_timestamp;
    }

    public void setState_last_timestamp(int state_last_timestamp) {
        this.state_last_timestamp = state_last_timestamp;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * Boolean getters keep the is_ prefix of the field and add Java's own is prefix, giving names
     * like isIs_sandbox.
     */
    public boolean isIs_sandbox() {
        return is_sandbox;
    }

    public void setIs_sandbox(boolean is_sandbox) {
        this.is_sandbox = is_sandbox;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public boolean isIs_disabled() {
        return is_disabled;
    }

    public void setIs_disabled(boolean is_disabled) {
        this.is_disabled = is_disabled;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getWifi_soft_version() {
        return wifi_soft_version;
    }

    public void setWifi_soft_version(String wifi_soft_version) {
        this.wifi_soft_version = wifi_soft_version;
    }

    public String getDev_alias() {
        return dev_alias;
    }

    public void setDev_alias(String dev_alias) {
        this.dev_alias = dev_alias;
    }

    public String getMesh_id() {
        return mesh_id;
    }

    public void setMesh_id(String mesh_id) {
        this.mesh_id = mesh_id;
    }

    public boolean isIs_online() {
        return is_online;
    }

    public void setIs_online(boolean is_online) {
        this.is_online = is_online;
    }

    public String[] getDev_label() {
        return dev_label;
    }

    /**
     * Stores the caller's array itself rather than a copy, so a later change to that array shows
     * through getDev_label.
     */
    public void setDev_label(String[] dev_label) {
        this.dev_label = dev_label;
    }

    public int getWss_port() {
        return wss_port;
    }

    public void setWss_port(int wss_port) {
        this.wss_port = wss_port;
    }

    public String getMcu_hard_version() {
        return mcu_hard_version;
    }

    public void setMcu_hard_version(String mcu_hard_version) {
        this.mcu_hard_version = mcu_hard_version;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Returns the stored passcode as it was set, with no masking.
     */
    public String getPasscode() {
        return passcode;
    }

    public void setPasscode(String passcode) {
        this.passcode = passcode;
    }

    public String getWifi_hard_version() {
        return wifi_hard_version;
    }

    public void setWifi_hard_version(String wifi_hard_version) {
        this.wifi_hard_version = wifi_hard_version;
    }

    public boolean isIs_low_power() {
        return is_low_power;
    }

    public void setIs_low_power(boolean is_low_power) {
        this.is_low_power = is_low_power;
    }
}
