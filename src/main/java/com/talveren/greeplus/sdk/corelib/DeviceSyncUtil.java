package com.talveren.greeplus.sdk.corelib;

import com.talveren.greeplus.sdk.Interface.OnRequestListener;
import com.talveren.greeplus.sdk.bean.UserInfoBean;

import java.util.List;

public final class DeviceSyncUtil {
    static String TAG = "GreeDeviceSyncUtil";

    public static void syncHomeDevices(List<String> macList, String ssid, UserInfoBean userInfo, OnRequestListener listener) {
        // The work runs in HomeDeviceSyncTask, and the outcome reaches listener from there.
        // SyncSubscriber only logs errors.
        a.h.a(new HomeDeviceSyncTask(userInfo, macList, ssid, listener)).b(a.f.a_2.b()).a(com.talveren.greeplus.sdk.b.a.a.b.a_2.a()).b(new SyncSubscriber());
    }
}
