/*
 * Stand-in for the Gizwits SDK, written for this app: one device. Every copy of a device (same
 * did, including copies made through a Parcel, which carries only the did) shares one State held
 * by GizWifiSDK: its datapoint values, its listener slot (the last setListener wins, null clears)
 * and its subscription. Answers are posted to the main looper and go to the listener set when
 * they are delivered. A device that is offline does not answer getDeviceStatus, write or
 * getHardwareInfo (as a real unreachable device would not); subscribe and setCustomInfo are
 * answered by the cloud and always come back.
 *
 * write(): each value is stored coerced to its datapoint's declared type (see
 * GizWifiSDK.Product.coerce); keys that are not datapoints of the device's product are ignored.
 * If a value does not fit its type nothing is stored and the answer is GIZ_SDK_PARAM_INVALID.
 * Otherwise the answer is an acknowledgement (the stored values, no "data" entry, with the
 * caller's sn) followed by a full status report (sn 0). byte[] values are copied both ways.
 */
package com.gizwits.gizwifisdk.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GizWifiDevice implements Parcelable {

    /** The shared state of one did. */
    static final class State {
        final String did;
        final GizWifiSDK.Product product;
        final GizWifiDevice device;     // the copy the SDK's lists hand out
        final Map<String, Object> values = new LinkedHashMap<>();
        final Map<String, String> hardwareInfo = new HashMap<>();
        String mac = "";
        String alias = "";
        String remark = "";
        String ip = "";
        String passcode;
        String mcuHardVer = "";
        boolean lan;
        boolean online;
        boolean bound;
        boolean subscribed;
        GizWifiDeviceListener listener;

        State(String did, GizWifiSDK.Product product) {
            this.did = did;
            this.product = product;
            this.device = new GizWifiDevice(this);
        }
    }

    private final State st;

    GizWifiDevice(State st) {
        this.st = st;
    }

    public String getDid() {
        return st.did;
    }

    public String getMacAddress() {
        return st.mac;
    }

    public String getProductKey() {
        return st.product == null ? "" : st.product.key;
    }

    public String getProductName() {
        return st.product == null ? "" : st.product.name;
    }

    public String getAlias() {
        return st.alias;
    }

    public String getRemark() {
        return st.remark;
    }

    public String getIPAddress() {
        return st.ip;
    }

    public String getDeviceMcuHardVer() {
        return st.mcuHardVer;
    }

    public boolean isLAN() {
        return st.lan;
    }

    public boolean isBind() {
        return st.bound;
    }

    public boolean isSubscribed() {
        return st.subscribed;
    }

    public GizWifiDeviceNetStatus getNetStatus() {
        return !st.online ? GizWifiDeviceNetStatus.GizDeviceOffline
                : st.subscribed ? GizWifiDeviceNetStatus.GizDeviceControlled
                : GizWifiDeviceNetStatus.GizDeviceOnline;
    }

    public void setListener(GizWifiDeviceListener listener) {
        st.listener = listener;
    }

    /** The product secret is not checked. */
    public void setSubscribe(String productSecret, boolean subscribed) {
        setSubscribe(subscribed);
    }

    /**
     * Answers didSetSubscribe(SUCCESS, this, subscribed); when that changes the net status
     * (online: Online <-> Controlled) a didUpdateNetStatus follows. Offline stays offline.
     */
    public void setSubscribe(final boolean subscribed) {
        GizWifiSDK.post(() -> {
            GizWifiDeviceNetStatus before = getNetStatus();
            st.subscribed = subscribed;
            final GizWifiDeviceNetStatus after = getNetStatus();
            GizWifiDeviceListener l = st.listener;
            if (l != null) {
                l.didSetSubscribe(GizWifiErrorCode.GIZ_SDK_SUCCESS, this, subscribed);
            }
            if (after != before) {
                GizWifiSDK.post(() -> {
                    GizWifiDeviceListener l2 = st.listener;
                    if (l2 != null) {
                        l2.didUpdateNetStatus(this, after);
                    }
                });
            }
        });
    }

    public void getDeviceStatus() {
        getDeviceStatus(null);
    }

    /** Reports all datapoints, or only the named ones under "data" when attrs is not empty. */
    public void getDeviceStatus(List<String> attrs) {
        final List<String> only = attrs == null ? null : new ArrayList<>(attrs);
        GizWifiSDK.post(() -> report(only, 0));
    }

    public void write(ConcurrentHashMap<String, Object> data, final int sn) {
        final Map<String, Object> stored = new LinkedHashMap<>();
        boolean ok = true;
        if (data != null && st.product != null) {
            for (Map.Entry<String, Object> e : data.entrySet()) {
                if (st.product.types.containsKey(e.getKey())) {
                    Object v = st.product.coerce(e.getKey(), e.getValue());
                    ok &= v != null;
                    stored.put(e.getKey(), v);
                }
            }
        }
        final boolean valid = ok;
        GizWifiSDK.post(() -> {
            GizWifiDeviceListener l = st.listener;
            if (!st.online) {
                return;
            }
            ConcurrentHashMap<String, Object> ack = new ConcurrentHashMap<>();
            if (valid) {
                for (Map.Entry<String, Object> e : stored.entrySet()) {
                    st.values.put(e.getKey(), e.getValue());
                    ack.put(e.getKey(), GizWifiSDK.copy(e.getValue()));
                }
            }
            if (l != null) {
                l.didReceiveData(valid ? GizWifiErrorCode.GIZ_SDK_SUCCESS : GizWifiErrorCode.GIZ_SDK_PARAM_INVALID,
                        this, ack, sn);
            }
            if (valid) {
                GizWifiSDK.post(() -> report(null, 0));
            }
        });
    }

    /** Stores the non-null arguments and answers didSetCustomInfo(SUCCESS, this). */
    public void setCustomInfo(final String remark, final String alias) {
        GizWifiSDK.post(() -> {
            if (remark != null) {
                st.remark = remark;
            }
            if (alias != null) {
                st.alias = alias;
            }
            GizWifiDeviceListener l = st.listener;
            if (l != null) {
                l.didSetCustomInfo(GizWifiErrorCode.GIZ_SDK_SUCCESS, this);
            }
        });
    }

    /** Answers the device's hardware info from the seed data (with its "productKey"). */
    public void getHardwareInfo() {
        GizWifiSDK.post(() -> {
            GizWifiDeviceListener l = st.listener;
            if (st.online && l != null) {
                l.didGetHardwareInfo(GizWifiErrorCode.GIZ_SDK_SUCCESS, this,
                        new ConcurrentHashMap<>(st.hardwareInfo));
            }
        });
    }

    /** Delivers {"data": ..., "alerts": ..., "faults": ...} (the last two where the product has them). */
    private void report(List<String> only, int sn) {
        GizWifiDeviceListener l = st.listener;
        if (!st.online || l == null) {
            return;
        }
        ConcurrentHashMap<String, Object> data = new ConcurrentHashMap<>();
        ConcurrentHashMap<String, Object> alerts = new ConcurrentHashMap<>();
        ConcurrentHashMap<String, Object> faults = new ConcurrentHashMap<>();
        for (Map.Entry<String, Object> e : st.values.entrySet()) {
            String n = e.getKey();
            Object v = GizWifiSDK.copy(e.getValue());
            if (st.product.alerts.contains(n)) {
                alerts.put(n, v);
            } else if (st.product.faults.contains(n)) {
                faults.put(n, v);
            } else if (only == null || only.isEmpty() || only.contains(n)) {
                data.put(n, v);
            }
        }
        ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<>();
        map.put("data", data);
        if (st.product != null && !st.product.alerts.isEmpty()) {
            map.put("alerts", alerts);
        }
        if (st.product != null && !st.product.faults.isEmpty()) {
            map.put("faults", faults);
        }
        l.didReceiveData(GizWifiErrorCode.GIZ_SDK_SUCCESS, this, map, sn);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(st.did);
    }

    public static final Creator<GizWifiDevice> CREATOR = new Creator<GizWifiDevice>() {
        @Override
        public GizWifiDevice createFromParcel(Parcel in) {
            return new GizWifiDevice(GizWifiSDK.sharedInstance().stateOf(in.readString()));
        }

        @Override
        public GizWifiDevice[] newArray(int size) {
            return new GizWifiDevice[size];
        }
    };
}
