/*
 * Contract for cloud requests. setServerHost picks a host from an int type, and each request
 * method reports its result through an OnAPIRequestListener. Binding takes prepared beans, while
 * unbinding and renaming take the token and uid directly.
 */
package com.talveren.greeplus.sdk.api;

import com.talveren.greeplus.sdk.Interface.OnAPIRequestListener;
import com.talveren.greeplus.sdk.bean.SyncHomeDeviceBean;
import com.talveren.greeplus.sdk.bean.UserInfoBean;

import java.util.List;

/**
 * 格力云端接口
 */
public interface IAPIManger {
    void setServerHost(int type);

    void bindDevHomeDeviceRequest(SyncHomeDeviceBean bindDev, UserInfoBean userInfoBean, OnAPIRequestListener onAPIRequestListener);

    void unbindDevHomeDeviceRequest(String token, long uid, long homeId, List<String> macList, OnAPIRequestListener onAPIRequestListener);

    void modDeviceRequest(String token, long uid, String str, String mac, OnAPIRequestListener onAPIRequestListener);
}
