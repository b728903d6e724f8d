/*
 * Caches product protocols in SharedPreferences and keeps in memory the control-field order from
 * the last successful load, which is used to stamp outgoing control data. calcUpdateFlag produces
 * output only after loadFromJson has succeeded and setAutoCalcUpdateFlag(true) has been called.
 * Both of those working methods lock the same singleton, so a load and a stamp never overlap.
 */
package com.calsalio.xml.protocol;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calsalio.basic.model.DeviceBean;
import com.calsalio.xml.protocol.model.PacketDataBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 产品协议：云端下发 {"code":0,"data":{"productId":..,"protocolDate":"..","protocols":[{"protocolType":1,"fields":[..]},..]}}，
 * protocolType 1 为控制协议，fields 为控制字段的顺序。协议按产品缓存在本地，云端没有更新的协议时 protocols 为空，用缓存。
 * 控制数据下发前按控制字段顺序计算 updateFlag：第 i 个字段被设置则第 i 位为 1（第 i/8 个字节的第 i%8 位），以大写十六进制给出。
 */
public class ProtocolManager {
    private static final String SP_NAME = "het_protocol";
    private static final int TYPE_CONFIG = 1;
    /**
     * Created lazily under the class lock, so every caller shares one configFields list.
     */
    private static ProtocolManager instance;

    /**
     * Null until a load finds a type-1 protocol. A failed load leaves the previous list in place.
     */
    private List<String> configFields;
    private boolean autoCalcUpdateFlag;

    public static synchronized ProtocolManager getInstance() {
        if (instance == null) {
            instance = new ProtocolManager();
        }
        return instance;
    }

    /**
     * 本地缓存的该设备产品协议的日期，没有缓存时为空串。
     */
    public String getProtocolDate(Context context, DeviceBean device) {
        if (context == null || device == null) {
            return "";
        }
        // The key is the product id as text. loadFromJson writes under the same key, using the
        // productId string from the response.
        String cached = prefs(context).getString(String.valueOf(device.getProductId()), null);
        if (cached == null) {
            return "";
        }
        try {
            return new JSONObject(cached).optString("protocolDate", "");
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * 载入云端返回的协议；返回生效的协议数据，失败（返回码非 0、格式不对、无协议也无缓存）时为 null。
     */
    public synchronized JSONObject loadFromJson(Context context, String json) {
        try {
            JSONObject result = new JSONObject(json);
            // A missing code defaults to -1 and counts as failure.
            if (result.optInt("code", -1) != 0) {
                return null;
            }
            JSONObject data = result.optJSONObject("data");
            if (data == null) {
                return null;
            }
            String productId = data.optString("productId");
            JSONArray protocols = data.optJSONArray("protocols");
            // An empty list means the server has nothing newer. The cached protocol for this
            // product then replaces data and is what gets returned.
            if (protocols == null || protocols.length() == 0) {
                String cached = context == null ? null : prefs(context).getString(productId, null);
                if (cached == null) {
                    return null;
                }
                data = new JSONObject(cached);
                protocols = data.optJSONArray("protocols");
            } else if (context != null) {
                // The whole data object, protocolDate included, is cached before its fields are
                // examined.
                prefs(context).edit().putString(productId, data.toString()).apply();
            }
            List<String> fields = null;
            // If several entries have type 1, the last one's fields win. An entry without a fields
            // array throws, and the load returns null.
            for (int i = 0; protocols != null && i < protocols.length(); i++) {
                JSONObject protocol = protocols.getJSONObject(i);
                if (protocol.optInt("protocolType") == TYPE_CONFIG) {
                    JSONArray array = protocol.getJSONArray("fields");
                    fields = new ArrayList<>();
                    for (int j = 0; j < array.length(); j++) {
                        fields.add(array.getString(j));
                    }
                }
            }
            if (fields == null) {
                return null;
            }
            configFields = fields;
            return data;
        } catch (JSONException e) {
            return null;
        }
    }

    public void setAutoCalcUpdateFlag(boolean autoCalcUpdateFlag) {
        this.autoCalcUpdateFlag = autoCalcUpdateFlag;
    }

    /**
     * 加上 updateFlag 后的控制数据；未开启计算、协议未载入或数据中没有协议字段时返回空串。
     */
    public synchronized String calcUpdateFlag(PacketDataBean packet) {
        if (!autoCalcUpdateFlag || configFields == null || packet == null || TextUtils.isEmpty(packet.getJson())) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(packet.getJson());
            // One bit per control field, rounded up to whole bytes: 10 fields need (10+7)/8 = 2
            // bytes.
            byte[] flag = new byte[(configFields.size() + 7) / 8];
            boolean any = false;
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                // Keys not in the protocol set no bit but stay in the output JSON.
                int index = configFields.indexOf(keys.next());
                if (index >= 0) {
                    // For example, field index 9 sets bit 1 of byte 1, which makes that byte 0x02.
                    flag[index / 8] |= (byte) (1 << (index % 8));
                    any = true;
                }
            }
            if (!any) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : flag) {
                // Masking with 0xFF prints a set bit 7 as 80 instead of a negative number. With
                // fields 0 and 9 set, the flag reads 0102.
                hex.append(String.format("%02X", b & 0xFF));
            }
            // Overwrites any updateFlag already present in the packet JSON.
            json.put("updateFlag", hex.toString());
            return json.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
