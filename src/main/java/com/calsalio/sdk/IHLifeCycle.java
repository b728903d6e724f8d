package com.calsalio.sdk;

import android.app.Application;

/**
 * SDK 子库的生命周期，随 RenteviaSdk.initSDK / onTerminate 调用。
 */
public interface IHLifeCycle {
    void onCreate(Application application);

    void onTerminate();
}
