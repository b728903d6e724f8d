/*
 * Removes devices from the user's home in the cloud. A lazily created singleton passes the token,
 * user id, home id and MAC list from userInfo to ApiRequestManager, and relays the request's
 * outcome to the caller's listener.
 */
package com.talveren.greeplus.sdk.unbind;

import com.talveren.greeplus.sdk.Interface.OnAPIRequestListener;
import com.talveren.greeplus.sdk.Interface.OnUnBindHomeDevListener;
import com.talveren.greeplus.sdk.bean.UserInfoBean;
import com.talveren.greeplus.sdk.http.ApiRequestManager;

import java.util.List;

/**
 * 把设备从用户家庭中解绑（云端 /App/UnbindHomeDev）
 */
public class HomeDeviceUnbinder {
    private static HomeDeviceUnbinder instance;

    public static synchronized HomeDeviceUnbinder getInstance() {
        if (instance == null) {
            instance = new HomeDeviceUnbinder();
        }
        return instance;
    }

    /**
     * userInfo must not be null. On success the listener gets the raw response text without
     * parsing, and a failure carries no detail.
     */
    public void unbind(UserInfoBean userInfo, List<String> macList, final OnUnBindHomeDevListener listener) {
        ApiRequestManager.getInstance().unbindDevHomeDeviceRequest(userInfo.getGreeToken(), userInfo.getUserId(),
                userInfo.getHomeId(), macList, new OnAPIRequestListener() {
                    @Override
                    public void onOk(String responseText) {
                        listener.onSuccess(responseText);
                    }

                    @Override
                    public void onFail() {
                        listener.onFail();
                    }
                });
    }
}
