/*
 * A lazily created singleton that wraps one SharedPreferences file and a Gson instance. initGson
 * must run with a Context before any other method, because the file, the editor and Gson stay null
 * until then. Primitive getters return fixed defaults for missing keys. Device lists and
 * byte-array lists are stored as JSON strings under keys chosen by the caller, and every save
 * commits synchronously through the one shared editor.
 */
package com.Garveria.OceanWhisper.cloud.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.Garveria.OceanWhisper.cloud.DeviceModule.Entity.DeviceInfoBean;
import com.Garveria.OceanWhisper.cloud.DeviceModule.Entity.MyDeviceEntity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GsonUtil {

    private static final String TAG = GsonUtil.class.getSimpleName();
    /**
     * Created on the first getInstance call; that method is synchronized so concurrent first calls
     * share one instance.
     */
    private static GsonUtil mGsonUtil;
    private Gson gson;

    private SharedPreferences sp;
    /**
     * One editor reused by every save, each of which ends with commit.
     */
    private SharedPreferences.Editor ed;


    public synchronized static GsonUtil getInstance() {
        if (mGsonUtil == null) {
            mGsonUtil = new GsonUtil();
        }
        return mGsonUtil;
    }

    //初始化Gson.用来初始化其他的类、
    public void initGson(Context context) {
        // Calling this again replaces Gson and rebinds to the same named file through the new
        // context.
        this.gson = new Gson();
        this.sp = context.getSharedPreferences("HXS-A1-data", Context.MODE_PRIVATE);
        this.ed = sp.edit();
    }

    public boolean getBoolean(String name) {
        // A missing key reads as false here, while getBooleanTrue reads it as true.
        return sp.getBoolean(name, false);
    }

    public boolean getBooleanTrue(String name) {
        return sp.getBoolean(name, true);
    }

    public void saveBoolean(String name, boolean b) {
        ed.putBoolean(name, b);
        // commit writes synchronously; its boolean result is ignored.
        ed.commit();
    }

    public void saveString(String name, String value) {
        ed.putString(name, value);
        ed.commit();
    }

    public void saveLong(String name, long data) {
        ed.putLong(name, data);
        ed.commit();
    }

    public String getString(String name) {
        // A missing key gives "", not null.
        return sp.getString(name, "");
    }

    public void saveInt(String name, int data) {
        ed.putInt(name, data);
        ed.commit();
    }

    public int getInt(String name) {
        // A missing key gives 0.
        return sp.getInt(name, 0);
    }

    /**
     * 根据keyid 和 did 找到data
     *
     * @param key key
     * @param did   dev ID
     * @return
     */
    public String getUnitType(String key, String did) {
        String dev_info = null;
        try {
            // Returns null when nothing is saved under the key, no entry has this did or the JSON
            // cannot be read. It falls back to macAddress when either version string is empty.
            String json = sp.getString(key, "[]");
            LogUtil.e(TAG, "本地获取设备数据：" + json);
            // A stored value that is not a JSON array throws JSONException, and the catch below
            // returns null.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject ob = (JSONObject) array.get(i);
                // An entry without "did", or without either version field, throws JSONException,
                // which ends the search with null.
                String devid = (String) ob.get("did");
                if (devid.equals(did)) {
                    String mcuHardVersion = ob.getString("mcuHardVersion");
                    String mcuSoftVersion = ob.getString("mcuSoftVersion");

                    if (mcuHardVersion == null || mcuSoftVersion == null || "".equals(mcuHardVersion) || "".equals(mcuSoftVersion)) {
                        dev_info = (String) ob.get("macAddress");
                    } else {
                        // For example, hard version "H1" and soft version "S2" give "H1S2".
                        dev_info = mcuHardVersion + mcuSoftVersion;
                    }
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dev_info;
    }


    /**
     * 保存手动添加数据MyDeviceEntity
     *
     * @param key key
     * @param mList 最新的 data 更新
     */
    public synchronized void saveJsonGsonMyDeviceEntity(String key, List<MyDeviceEntity> mList) {
        // The whole list is written, replacing any earlier value under the key.
        String json = gson.toJson(mList);
        LogUtil.e(TAG, "保存手动的数据:===" + json);
        ed.putString(key, json);
        ed.commit();
    }

    public List<DeviceInfoBean> parseJsonArrayDeviceInfoBean(String data) {
        // Expects a top-level object; when it has no "devices" member the result is an empty list.
        JsonArray jsonArray = (JsonArray) new JsonParser().parse(data).getAsJsonObject().get("devices");
        List<DeviceInfoBean> beanList = new ArrayList<>();
        if (jsonArray != null) {
            for (JsonElement element : jsonArray) {
                DeviceInfoBean bean = gson.fromJson(element, DeviceInfoBean.class);
                beanList.add(bean);
            }
        }
        return beanList;
    }


    /**
     * 解析手动添加数据MyDeviceEntity
     *
     * @param key
     * @return
     */
    public synchronized ArrayList<MyDeviceEntity> parseJsonWithGsonMyDeviceEntity(String key) {
        // An absent key gives an empty list.
        String json = sp.getString(key, null);
        LogUtil.e(TAG, "本地获取的数据：" + json);
        ArrayList<MyDeviceEntity> mList = new ArrayList<MyDeviceEntity>();
        if (json != null) {
            // The TypeToken keeps the List element type, which runtime erasure would otherwise
            // lose for Gson.
            Type type = new TypeToken<List<MyDeviceEntity>>() {
            }.getType();
            mList = gson.fromJson(json, type);
        }
        return mList;
    }


    /**
     * 解析守卫分享过来的数据
     *
     * @param msgname 数据消息名称
     * @return
     */
    public List<byte[]> parseJsonFileData(String msgname) {
        String json = sp.getString(msgname, null);
        List<byte[]> mList = new ArrayList<>();
        if (json != null) {
            // Gson stores each byte[] as a JSON array of numbers; this reads back what
            // saveJsonFileData wrote under the same key.
            Type type = new TypeToken<List<byte[]>>() {
            }.getType();
            mList = gson.fromJson(json, type);
        }
        return mList;
    }


    /**
     * 守卫模式的模式设置
     *
     * @param fileMsg  保存的数据名称
     * @param mList    分享给对方的列表数据
     */
    public void saveJsonFileData(String fileMsg, List<byte[]> mList) {
        String json = gson.toJson(mList);
        ed.putString(fileMsg, json);
        ed.commit();
    }


}
