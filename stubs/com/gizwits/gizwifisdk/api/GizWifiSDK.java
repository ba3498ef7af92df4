/*
 * Stand-in for the Gizwits SDK, written for this app. It plays the cloud account and the devices
 * the app talks to: its state is seeded from standin-data.json (next to this class on the class
 * path) on the first sharedInstance() call, kept in memory for the life of the class loader, and
 * every answer is computed from that state and the call's inputs. Answers are posted to the main
 * looper, never given inside the call. There is one cloud account: binding is global.
 *
 * The device list (getBoundDevices, getDeviceList) holds the bound devices plus any unbound device
 * that is online on the LAN, as a LAN scan would find it (with isBind() false). An unbind that
 * succeeds is followed by didDiscovered with the new list.
 * SMS codes are "delivered" to the Android log: tag GizWifiSDK, "SMS code for <phone>: <code>".
 */
package com.gizwits.gizwifisdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gizwits.gizwifisdk.enumration.GizBleWorkStatusType;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static com.gizwits.gizwifisdk.enumration.GizWifiErrorCode.*;

public class GizWifiSDK {
    private static final String TAG = "GizWifiSDK";
    /** Main-looper time an onboarding takes when it succeeds. */
    private static final long ONBOARDING_MS = 500;

    private static GizWifiSDK instance;

    final Map<String, Product> products = new HashMap<>();
    final Map<String, GizWifiDevice.State> devices = new LinkedHashMap<>();
    private final Map<String, String> qrCodes = new HashMap<>();          // QR text -> did
    final Map<String, String[]> sharings = new HashMap<>();               // code -> {did, userName, expiredAt}
    private final List<GizWifiBleDevice> bleDevices = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>();         // phone -> code issued last
    private final Map<String, String> pushChannels = new HashMap<>();     // user token -> channel id
    private final Random random = new Random();
    private int counter;
    private GizWifiSDKListener listener;
    private String appId;
    private String appSecret;
    private List<String> productKeys;

    public static synchronized GizWifiSDK sharedInstance() {
        if (instance == null) {
            instance = new GizWifiSDK();
        }
        return instance;
    }

    private GizWifiSDK() {
        try {
            JSONObject seed = readSeed();
            JSONObject ps = seed.getJSONObject("products");
            for (Iterator<String> it = ps.keys(); it.hasNext(); ) {
                String key = it.next();
                products.put(key, new Product(key, ps.getJSONObject(key)));
            }
            JSONArray ds = seed.getJSONArray("devices");
            for (int i = 0; i < ds.length(); i++) {
                JSONObject d = ds.getJSONObject(i);
                Product p = products.get(d.getString("productKey"));
                if (p == null) {
                    throw new JSONException("device " + d.getString("did") + ": unknown product");
                }
                GizWifiDevice.State s = newState(d.getString("did"), p);
                s.mac = d.getString("mac");
                s.alias = d.optString("alias", "");
                s.remark = d.optString("remark", "");
                s.ip = d.optString("ip", "");
                s.lan = d.optBoolean("lan");
                s.online = d.optBoolean("online");
                s.bound = d.optBoolean("bound");
                s.passcode = d.optString("passcode", null);
                s.mcuHardVer = d.optString("mcuHardVer", s.mcuHardVer);
                putStrings(d.optJSONObject("hardwareInfo"), s.hardwareInfo);
                s.values.putAll(p.values(d.optJSONObject("values")));
            }
            putStrings(seed.optJSONObject("qrCodes"), qrCodes);
            JSONObject sh = seed.optJSONObject("sharings");
            for (Iterator<String> it = sh == null ? null : sh.keys(); it != null && it.hasNext(); ) {
                String code = it.next();
                JSONObject o = sh.getJSONObject(code);
                sharings.put(code, new String[]{o.getString("did"), o.getString("userName"), o.getString("expiredAt")});
            }
            JSONArray bs = seed.optJSONArray("bleDevices");
            for (int i = 0; bs != null && i < bs.length(); i++) {
                JSONObject b = bs.getJSONObject(i);
                bleDevices.add(new GizWifiBleDevice(b.getString("name"), b.getString("mac"),
                        GizBleWorkStatusType.valueOf(b.getString("status"))));
            }
        } catch (JSONException e) {
            throw new IllegalStateException("standin-data.json: " + e.getMessage(), e);
        }
    }

    private static JSONObject readSeed() throws JSONException {
        try (InputStream in = GizWifiSDK.class.getResourceAsStream("standin-data.json")) {
            if (in == null) {
                throw new IllegalStateException("standin-data.json is not on the class path");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read standin-data.json", e);
        }
    }

    // ---- SDK ----

    public void setListener(GizWifiSDKListener listener) {
        this.listener = listener;
    }

    /** Records the app's id, secret and product keys; there is no answer. */
    public void startWithAppID(Context context, String appId, String appSecret, List<String> productKeys) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.productKeys = productKeys == null ? null : new ArrayList<>(productKeys);
    }

    // ---- account ----

    /** A non-empty phone and password sign in; uid and token are made from them. */
    public void userLogin(final String phone, final String password) {
        post(() -> {
            GizWifiSDKListener l = listener;
            if (l == null) {
                return;
            }
            if (isEmpty(phone) || isEmpty(password)) {
                l.didUserLogin(GIZ_SDK_PARAM_INVALID, null, null);
            } else {
                l.didUserLogin(GIZ_SDK_SUCCESS, "uid_" + phone, hash(phone + ":" + password));
            }
        });
    }

    /** Issues a new 6-digit code for the phone (logged under tag GizWifiSDK) and answers a token. */
    public void requestSendPhoneSMSCode(final String appSecret, final String phone) {
        post(() -> {
            GizWifiErrorCode r = GIZ_SDK_PARAM_INVALID;
            String token = null;
            if (!isEmpty(phone)) {
                String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                Log.i(TAG, "SMS code for " + phone + ": " + code);
                r = GIZ_SDK_SUCCESS;
                token = hash(appSecret + ":" + phone + ":" + (++counter));
            }
            GizWifiSDKListener l = listener;
            if (l != null) {
                l.didRequestSendPhoneSMSCode(r, token);
            }
        });
    }

    public void getCaptchaCode(final String appSecret) {
        post(() -> {
            GizWifiSDKListener l = listener;
            if (l == null) {
                return;
            }
            if (isEmpty(appSecret)) {
                l.didGetCaptchaCode(GIZ_SDK_PARAM_INVALID, null, null, null);
            } else {
                String id = "captcha-" + (++counter);
                l.didGetCaptchaCode(GIZ_SDK_SUCCESS, hash(appSecret + ":" + id), id,
                        "https://captcha.example.com/" + id + ".png");
            }
        });
    }

    /** Succeeds only for the code issued last to that phone; a code verifies once. */
    public void verifyPhoneSMSCode(final String token, final String code, final String phone) {
        post(() -> {
            GizWifiErrorCode r;
            if (isEmpty(token) || isEmpty(phone)) {
                r = GIZ_SDK_PARAM_INVALID;
            } else if (code != null && code.equals(smsCodes.get(phone))) {
                smsCodes.remove(phone);
                r = GIZ_SDK_SUCCESS;
            } else {
                r = GIZ_SDK_SMS_VERIFY_CODE_FAILED;
            }
            GizWifiSDKListener l = listener;
            if (l != null) {
                l.didVerifyPhoneSMSCode(r);
            }
        });
    }

    // ---- devices ----

    public void getBoundDevices(final String uid, final String token) {
        post(() -> {
            GizWifiSDKListener l = listener;
            if (l == null) {
                return;
            }
            if (isEmpty(uid) || isEmpty(token)) {
                l.didDiscovered(GIZ_SDK_USER_NOT_LOGIN, new ArrayList<GizWifiDevice>());
            } else {
                l.didDiscovered(GIZ_SDK_SUCCESS, getDeviceList());
            }
        });
    }

    /** A new list: the bound devices plus unbound devices online on the LAN. */
    public List<GizWifiDevice> getDeviceList() {
        List<GizWifiDevice> list = new ArrayList<>();
        for (GizWifiDevice.State s : devices.values()) {
            if (s.bound || (s.online && s.lan)) {
                list.add(s.device);
            }
        }
        return list;
    }

    /** Binds a device the cloud knows when the passcode is the device's own. */
    public void bindDevice(final String uid, final String token, final String did,
                           final String passcode, final String remark) {
        post(() -> {
            GizWifiErrorCode r = checkDevice(uid, token, did);
            if (r == GIZ_SDK_SUCCESS) {
                GizWifiDevice.State s = devices.get(did);
                if (s.passcode == null || !s.passcode.equals(passcode)) {
                    r = GIZ_SDK_DEVICE_PASSCODE_INVALID;
                } else {
                    s.bound = true;
                    if (remark != null) {
                        s.remark = remark;
                    }
                }
            }
            answerBind(r, did);
        });
    }

    /** Binds the device a seeded QR code names. */
    public void bindDeviceByQRCode(final String uid, final String token, final String qrContent,
                                   boolean beOwner) {
        post(() -> {
            String did = qrContent == null ? null : qrCodes.get(qrContent);
            GizWifiErrorCode r = did == null ? GIZ_SDK_QRCODE_INVALID : checkDevice(uid, token, did);
            if (r == GIZ_SDK_SUCCESS) {
                devices.get(did).bound = true;
            }
            answerBind(r, did);
        });
    }

    public void unbindDevice(final String uid, final String token, final String did) {
        post(() -> {
            GizWifiErrorCode r = checkDevice(uid, token, did);
            if (r == GIZ_SDK_SUCCESS) {
                devices.get(did).bound = false;
            }
            GizWifiSDKListener l = listener;
            if (l != null) {
                l.didUnbindDevice(r, did);
                // The account's device list changed: it is reported again, as the SDK does.
                if (r == GIZ_SDK_SUCCESS) {
                    l.didDiscovered(GIZ_SDK_SUCCESS, getDeviceList());
                }
            }
        });
    }

    private GizWifiErrorCode checkDevice(String uid, String token, String did) {
        if (isEmpty(uid) || isEmpty(token)) {
            return GIZ_SDK_USER_NOT_LOGIN;
        }
        if (isEmpty(did)) {
            return GIZ_SDK_DEVICE_DID_INVALID;
        }
        return devices.containsKey(did) ? GIZ_SDK_SUCCESS : GIZ_OPENAPI_DEVICE_NOT_FOUND;
    }

    private void answerBind(GizWifiErrorCode r, String did) {
        GizWifiSDKListener l = listener;
        if (l != null) {
            l.didBindDevice(r, did);
        }
    }

    /**
     * Puts a device of the first product key on the network "ssid": after a short delay it is a new
     * device, online on the LAN and bound. bleDeviceName (may be null) names the BLE device to set
     * up, which then stops being OnBording. An empty ssid or unknown product fails at once, an
     * unknown BLE name too; a password of 1 to 7 characters (not a valid WPA key) or a timeout
     * shorter than the set-up time gives GIZ_SDK_DEVICE_CONFIG_TIMEOUT after timeoutSeconds.
     */
    public void setDeviceOnboarding(final String ssid, final String password, List<String> productKeys,
                                    final String bleDeviceName, int timeoutSeconds) {
        final Product p = productKeys == null || productKeys.isEmpty() ? null : products.get(productKeys.get(0));
        if (isEmpty(ssid) || p == null) {
            post(() -> answerOnboarding(GIZ_SDK_PARAM_INVALID, null));
            return;
        }
        GizWifiBleDevice found = null;
        for (GizWifiBleDevice b : bleDevices) {
            if (b.getDeviceName().equals(bleDeviceName)) {
                found = b;
            }
        }
        if (!isEmpty(bleDeviceName) && found == null) {
            post(() -> answerOnboarding(GIZ_SDK_BLE_DEVICE_NOT_FOUND, null));
            return;
        }
        long timeoutMs = Math.max(0, timeoutSeconds) * 1000L;
        if ((password != null && password.length() > 0 && password.length() < 8) || timeoutMs < ONBOARDING_MS) {
            postDelayed(() -> answerOnboarding(GIZ_SDK_DEVICE_CONFIG_TIMEOUT, null), timeoutMs);
            return;
        }
        final GizWifiBleDevice ble = found;
        postDelayed(() -> {
            int n = ++counter;
            int h = (ssid + "|" + System.currentTimeMillis() + "|" + n).hashCode();
            GizWifiDevice.State s = newState(String.format(Locale.US, "did_ob_%08x_%d", h, n), p);
            s.mac = ble != null ? ble.getMacAddress().replace(":", "").toUpperCase(Locale.US)
                    : String.format(Locale.US, "ACCF23%06X", h & 0xFFFFFF);
            s.ip = "192.168.1." + (100 + n % 150);
            s.passcode = String.format(Locale.US, "%06d", (h & 0x7FFFFFFF) % 1000000);
            s.lan = true;
            s.online = true;
            s.bound = true;
            if (ble != null) {
                ble.workStatus = GizBleWorkStatusType.Working;
            }
            answerOnboarding(GIZ_SDK_SUCCESS, s.device);
        }, ONBOARDING_MS);
    }

    private void answerOnboarding(GizWifiErrorCode r, GizWifiDevice device) {
        GizWifiSDKListener l = listener;
        if (l != null) {
            l.didSetDeviceOnboarding(r, device);
        }
    }

    // ---- BLE ----

    /** A new list of the BLE devices in reach; never null. */
    public List<GizWifiBleDevice> getBoundBleDevice() {
        return new ArrayList<>(bleDevices);
    }

    // ---- push ----

    /** Binds a push channel to the user token (one per token, the last one wins). */
    public void channelIDBind(final String token, final String channelID, String alias, int pushType) {
        post(() -> {
            GizWifiErrorCode r = GIZ_SDK_PARAM_INVALID;
            if (!isEmpty(token) && !isEmpty(channelID)) {
                pushChannels.put(token, channelID);
                r = GIZ_SDK_SUCCESS;
            }
            GizWifiSDKListener l = listener;
            if (l != null) {
                l.didChannelIDBind(r);
            }
        });
    }

    /** Drops the token's push channel; fails when that channel is not bound to the token. */
    public void channelIDUnBind(final String token, final String channelID) {
        post(() -> {
            GizWifiErrorCode r = GIZ_OPENAPI_CHANNEL_NOT_BOUND;
            if (channelID != null && channelID.equals(pushChannels.get(token))) {
                pushChannels.remove(token);
                r = GIZ_SDK_SUCCESS;
            }
            GizWifiSDKListener l = listener;
            if (l != null) {
                l.didChannelIDUnBind(r);
            }
        });
    }

    // ---- shared helpers ----

    /** The one state of a did (all parcelled copies share it); an unknown did gets an empty one. */
    GizWifiDevice.State stateOf(String did) {
        GizWifiDevice.State s = devices.get(did);
        return s != null ? s : newState(did, null);
    }

    private GizWifiDevice.State newState(String did, Product p) {
        GizWifiDevice.State s = new GizWifiDevice.State(did, p);
        if (p != null) {
            s.mcuHardVer = p.mcuHardVer;
            s.hardwareInfo.putAll(p.hardwareInfo);
            s.hardwareInfo.put("productKey", p.key);
            for (Map.Entry<String, Object> e : p.defaults.entrySet()) {
                s.values.put(e.getKey(), copy(e.getValue()));
            }
        }
        devices.put(did, s);
        return s;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void postDelayed(Runnable r, long ms) {
        new Handler(Looper.getMainLooper()).postDelayed(r, ms);
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static Object copy(Object v) {
        return v instanceof byte[] ? ((byte[]) v).clone() : v;
    }

    private static String hash(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                b.append(String.format(Locale.US, "%02x", d[i]));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void putStrings(JSONObject o, Map<String, String> into) throws JSONException {
        for (Iterator<String> it = o == null ? null : o.keys(); it != null && it.hasNext(); ) {
            String k = it.next();
            into.put(k, o.getString(k));
        }
    }

    /** A product: its datapoints (bool, int, double, bytes of a fixed length) and starting values. */
    static final class Product {
        final String key;
        final String name;
        final String mcuHardVer;
        final Map<String, String> hardwareInfo = new HashMap<>();
        final Map<String, String> types = new LinkedHashMap<>();
        final Map<String, Integer> lengths = new HashMap<>();
        final Set<String> alerts = new HashSet<>();
        final Set<String> faults = new HashSet<>();
        final Map<String, Object> defaults = new LinkedHashMap<>();

        Product(String key, JSONObject o) throws JSONException {
            this.key = key;
            name = o.getString("name");
            mcuHardVer = o.optString("mcuHardVer", "");
            putStrings(o.optJSONObject("hardwareInfo"), hardwareInfo);
            JSONObject dps = o.getJSONObject("datapoints");
            for (Iterator<String> it = dps.keys(); it.hasNext(); ) {
                String n = it.next();
                String[] t = dps.getString(n).split(":");
                types.put(n, t[0]);
                if (t[0].equals("bytes")) {
                    lengths.put(n, Integer.parseInt(t[1]));
                } else if (!Arrays.asList("bool", "int", "double").contains(t[0])) {
                    throw new JSONException(key + "." + n + ": unknown type " + t[0]);
                }
            }
            // Alert and fault points are bool; reports carry them under "alerts" / "faults".
            for (String section : new String[]{"alerts", "faults"}) {
                JSONArray a = o.optJSONArray(section);
                for (int i = 0; a != null && i < a.length(); i++) {
                    (section.equals("alerts") ? alerts : faults).add(a.getString(i));
                    types.put(a.getString(i), "bool");
                }
            }
            for (String n : types.keySet()) {
                String t = types.get(n);
                defaults.put(n, t.equals("bool") ? Boolean.FALSE : t.equals("int") ? (Object) 0
                        : t.equals("double") ? (Object) 0.0 : new byte[lengths.get(n)]);
            }
            defaults.putAll(values(o.optJSONObject("values")));
        }

        /** Values from the seed file: bytes as an array of numbers or as ASCII text. */
        Map<String, Object> values(JSONObject o) throws JSONException {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Iterator<String> it = o == null ? null : o.keys(); it != null && it.hasNext(); ) {
                String n = it.next();
                Object v = o.get(n);
                if (v instanceof JSONArray) {
                    JSONArray a = (JSONArray) v;
                    byte[] b = new byte[a.length()];
                    for (int i = 0; i < b.length; i++) {
                        b[i] = (byte) a.getInt(i);
                    }
                    v = b;
                } else if (v instanceof String && "bytes".equals(types.get(n))) {
                    v = ((String) v).getBytes(StandardCharsets.US_ASCII);
                }
                Object c = coerce(n, v);
                if (c == null) {
                    throw new JSONException(key + "." + n + ": bad value " + o.get(n));
                }
                out.put(n, c);
            }
            return out;
        }

        /**
         * v as stored for datapoint n (Boolean, Integer, Double or a byte[] copy of the declared
         * length), or null when n is not a datapoint of this product or v does not fit its type.
         * bool takes a Boolean, a number (non-zero is true) or "true"/"false"/"1"/"0"; int and
         * double take a number or numeric text (int truncates); bytes take a byte[], cut or
         * zero-padded to the declared length.
         */
        Object coerce(String n, Object v) {
            String t = types.get(n);
            if (t == null || v == null) {
                return null;
            }
            try {
                switch (t) {
                    case "bool":
                        if (v instanceof Boolean) {
                            return v;
                        }
                        if (v instanceof Number) {
                            return ((Number) v).doubleValue() != 0;
                        }
                        String s = v.toString().trim();
                        return s.equalsIgnoreCase("true") || s.equals("1") ? Boolean.TRUE
                                : s.equalsIgnoreCase("false") || s.equals("0") ? Boolean.FALSE : null;
                    case "int":
                        if (v instanceof Number) {
                            return ((Number) v).intValue();
                        }
                        return v instanceof String ? (Object) (int) Double.parseDouble(((String) v).trim()) : null;
                    case "double":
                        if (v instanceof Number) {
                            return ((Number) v).doubleValue();
                        }
                        return v instanceof String ? (Object) Double.parseDouble(((String) v).trim()) : null;
                    default:
                        return v instanceof byte[] ? Arrays.copyOf((byte[]) v, lengths.get(n)) : null;
                }
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }
}
