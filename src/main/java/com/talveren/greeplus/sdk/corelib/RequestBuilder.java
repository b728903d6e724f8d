/*
 * Builds the JSON envelopes sent to devices. Each one carries an encrypted payload made by the
 * Greelib instance passed to the constructor.
 */
package com.talveren.greeplus.sdk.corelib;

import android.gree.nativelib.Greelib;

import com.talveren.greeplus.sdk.bean.BindDeviceBean;
import com.talveren.greeplus.sdk.bean.DeviceBean;
import com.talveren.greeplus.sdk.bean.PackInfoBean;
import com.talveren.greeplus.sdk.bean.QuerySubDeviceBean;
import com.talveren.greeplus.sdk.http.ApiClient;
import com.talveren.greeplus.sdk.util.LogUtil;

public class RequestBuilder {
    private Greelib greelib;

    public RequestBuilder(Greelib greelibInstance) {
        this.greelib = greelibInstance;
    }

    /**
     * Sub-devices are addressed through their main device's mac in tcid. The cid is always "app",
     * and isIndex is copied into the envelope's i field.
     */
    protected static String buildPack(long uid, DeviceBean devicebean, String pack, int isIndex) {
        PackInfoBean packInfoBean = new PackInfoBean();
        packInfoBean.setPack(pack);
        packInfoBean.setI(isIndex);
        if (devicebean.getIsSubDev()) {
            packInfoBean.setTcid(devicebean.getMainMac());
        } else {
            packInfoBean.setTcid(devicebean.getMac());
        }
        packInfoBean.setUid(uid);
        packInfoBean.setCid("app");
        return ApiClient.toJson(packInfoBean);
    }

    protected String buildStatusQuery(long uid, DeviceBean deviceBean) {
        LogUtil.e("获取状态参数〉〉〉〉〉：", deviceBean.getStatusJsonParameter());
        String headPack = "";
        // An empty string is returned when the device has no private key, so callers get ""
        // instead of a packet.
        if (deviceBean.getPrivateKey() == null || deviceBean.getPrivateKey().equals("")) {
            return headPack;
        }
        String encryStr = greelib.strEncrypt(deviceBean.getStatusJsonParameter(),
                deviceBean.getPrivateKey(), 0);
        headPack = buildPack(uid, deviceBean, encryStr, 0);
        return headPack;
    }

    protected String buildBindQuery(long uid, DeviceBean deviceBean) {
        BindDeviceBean bindDeviceBean = new BindDeviceBean();
        bindDeviceBean.setMac(deviceBean.getMac());
        bindDeviceBean.setCid(deviceBean.getMac());
        // The bind query uses mode 1 and an empty key argument instead of the device's private
        // key, and the envelope's i is 1.
        String encryStr = greelib.strEncrypt(ApiClient.toJson(bindDeviceBean), "", 1);
        String headPack = buildPack(uid, deviceBean, encryStr, 1);
        return headPack;
    }

    protected String buildSubDeviceQuery(long uid, int num, DeviceBean deviceBean) {
        QuerySubDeviceBean querySubDeviceBean = new QuerySubDeviceBean();
        querySubDeviceBean.setMac(deviceBean.getMac());
        // num goes into the query's own i field, while the envelope's i stays 0.
        querySubDeviceBean.setI(num);
        querySubDeviceBean.setCid(deviceBean.getCid());
        String jsonPack = ApiClient.toJson(querySubDeviceBean);
        String encryStr = greelib.strEncrypt(jsonPack, deviceBean.getPrivateKey(), 0);
        jsonPack = buildPack(uid, deviceBean, encryStr, 0);
        return jsonPack;
    }
}
