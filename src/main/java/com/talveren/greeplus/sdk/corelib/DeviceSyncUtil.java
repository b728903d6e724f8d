/*
 * Starts a home device sync off the main thread. HomeDeviceSyncTask emits no items and reports
 * only through the listener, so SyncSubscriber just logs errors.
 */
package com.talveren.greeplus.sdk.corelib;

import com.talveren.greeplus.sdk.Interface.OnRequestListener;
import com.talveren.greeplus.sdk.bean.UserInfoBean;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class DeviceSyncUtil {
    static String TAG = "GreeDeviceSyncUtil";

    public static void syncHomeDevices(List<String> macList, String ssid, UserInfoBean userInfo, OnRequestListener listener) {
        // The task runs on the io scheduler, and its direct listener.onFail calls also happen on
        // that thread, because they bypass observeOn.
        Observable.create(new HomeDeviceSyncTask(userInfo, macList, ssid, listener)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SyncSubscriber());
    }
}
