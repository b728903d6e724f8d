/*
 * Builds signed JSON request beans for device bind, unbind and rename calls and posts them
 * asynchronously through ApiClient, with the result going to the caller's listener. Each path is
 * appended to baseUrl, which only setServerHost assigns, so a server must be chosen before any
 * request. Server choice lives in static fields shared by every caller.
 */
package com.talveren.greeplus.sdk.http;

import com.talveren.greeplus.sdk.Interface.OnAPIRequestListener;
import com.talveren.greeplus.sdk.api.IAPIManger;
import com.talveren.greeplus.sdk.bean.APIInfoBean;
import com.talveren.greeplus.sdk.bean.HomeUnBindDeviceBean;
import com.talveren.greeplus.sdk.bean.ModHomeDeviceBean;
import com.talveren.greeplus.sdk.bean.SyncHomeDeviceBean;
import com.talveren.greeplus.sdk.bean.UserInfoBean;
import com.talveren.greeplus.sdk.util.DeviceManagerUtil;
import com.talveren.greeplus.sdk.util.MD5Util;
import com.talveren.greeplus.sdk.util.StringUtil;

import java.util.List;

public class ApiRequestManager implements IAPIManger {

    private static ApiRequestManager instance = null;
    /**
     * The dispatch host paired with baseUrl; it is static, so every reader sees the latest
     * setServerHost choice.
     */
    public static String serverHost;
    private static String baseUrl;
    public static int serverType = 0;
    // 测试服务器的地址（一次运行可指向本机）
    public static String testBaseUrl = "https://test.api.example";


    /**
     * Created on first call; the lock is taken only while instance is still null.
     */
    public static IAPIManger getInstance() {
        if (instance == null) {
            synchronized (ApiRequestManager.class) {
                if (instance == null) {
                    instance = new ApiRequestManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void setServerHost(int type) {
        // Types outside 0 to 7 match no case and leave baseUrl, serverHost and serverType
        // unchanged.
        switch (type) {
            case 0: //测试服务器
                // testBaseUrl is read at call time, so a later change to it takes effect only
                // after setServerHost(0) runs again.
                baseUrl = testBaseUrl;
                serverHost = "test.dispatch.example";
                serverType = type;
                break;
            case 1: //正式服务器
                baseUrl = "https://api.example";
                serverHost = "dispatch.example";
                serverType = type;

                break;
            case 2: //香港服务器
                baseUrl = "https://hk.api.example/";
                serverHost = "hk.dispatch.example";
                serverType = type;
                break;
            case 3: //欧洲服务器
                baseUrl = "https://eu.api.example/";
                serverHost = "eu.dispatch.example";
                serverType = type;
                break;
            case 4: //北美服务器
                baseUrl = "https://na.api.example/";
                serverHost = "na.dispatch.example";
                serverType = type;
                break;
            case 5: //南美服务器
                baseUrl = "https://sa.api.example/";
                serverHost = "sa.dispatch.example";
                serverType = type;
                break;
            case 6: //印度服务器
                baseUrl = "https://in.api.example/";
                serverHost = "in.dispatch.example";
                serverType = type;
                break;
            case 7:
                baseUrl = "https://eb.api.example";
                serverHost = "eb.dispatch.example";
                serverType = type;
                break;
        }
    }


    /**
     * 绑定设备
     *
     * @param bindDev
     * @param userInfoBean
     * @param onAPIRequestListener
     */
    @Override
    public void bindDevHomeDeviceRequest(SyncHomeDeviceBean bindDev, UserInfoBean userInfoBean, OnAPIRequestListener onAPIRequestListener) {
        String utcTime = StringUtil.getUtcTime();
        // check runs after api, uid, token and devs are set, and datVc is read back only after
        // check returns.
        bindDev.setApi(new APIInfoBean(utcTime, ApiClient.serverUrl, ApiClient.apiKey));
        bindDev.setUid(userInfoBean.getUserId());
        bindDev.setToken(userInfoBean.getGreeToken());
        bindDev.setDevs(bindDev.getDevs());
        bindDev.check();
        bindDev.setDatVc(bindDev.datVc);
        ApiClient.sendAsync(ApiClient.concat(baseUrl, "/App/BindDev"), ApiClient.toJson(bindDev), onAPIRequestListener);
    }


    /**
     * 解绑设备
     *
     * @param token
     * @param uid
     * @param homeId
     * @param macList
     * @param onAPIRequestListener
     */
    @Override
    public void unbindDevHomeDeviceRequest(String token, long uid, long homeId, List<String> macList, OnAPIRequestListener onAPIRequestListener) {
        HomeUnBindDeviceBean unDev = new HomeUnBindDeviceBean();
        unDev.api = new APIInfoBean(StringUtil.getUtcTime(), ApiClient.serverUrl, ApiClient.apiKey);
        unDev.uid = uid;
        unDev.token = token;
        unDev.homeId = homeId;
        unDev.macs = macList;
        // check receives the api key and runs after every field is set, just before serialization.
        unDev.check(ApiClient.apiKey);
        ApiClient.sendAsync(ApiClient.concat(baseUrl, "/App/UnbindHomeDev"), ApiClient.toJson(unDev), onAPIRequestListener);
    }

    /**
     * 修改设备
     *
     * @param token                token
     * @param uid                  uid
     * @param str                  名称
     * @param mac                  mac字段
     * @param onAPIRequestListener 回调
     */
    @Override
    public void modDeviceRequest(String token, long uid, String str, String mac, OnAPIRequestListener onAPIRequestListener) {
        ModHomeDeviceBean bean = new ModHomeDeviceBean();
        DeviceManagerUtil.getInstance().getDeviceByMac(mac);
        // Brand and catalog are always sent as empty strings.
        bean.setBrand("");
        bean.setCatalog("");
        bean.setApi(new APIInfoBean(StringUtil.getUtcTime(), ApiClient.serverUrl, ApiClient.apiKey));
        bean.setMac(mac);
        bean.setName(str);
        bean.setToken(token);
        bean.setUid(uid);
        // The signature is the MD5 of apiKey, token, uid and mac joined by underscores; with key
        // "k", token "t", uid 7 and mac "m" the input is "k_t_7_m".
        bean.setDatVc(MD5Util.MD5(ApiClient.apiKey + "_" + bean.getToken() + "_" + bean.getUid() + "_" + bean.getMac()));
        ApiClient.sendAsync(ApiClient.concat(baseUrl, "/App/ModDev"), ApiClient.toJson(bean), onAPIRequestListener);
    }


}
