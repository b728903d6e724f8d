/*
 * Sets up the bind SDK when the application starts. The static block registers the device bean
 * classes once, when the class initializes. onCreate then maps each module API interface to its
 * implementation in ModuleApiService and registers BindSDK and UdpSdk with HService. onTerminate
 * does nothing.
 */
package com.calsalio.bind;

import android.app.Application;

import com.calsalio.bind.api.http.SampleHeTHttpApi;
import com.calsalio.bind.api.udp.SocketUdpApi;
import com.calsalio.bind.api.udp.UdpSdk;
import com.calsalio.bind.api.util.HeTLogApi;
import com.calsalio.bind.api.util.PermissionApi;
import com.calsalio.bind.api.util.QrScanApi;
import com.calsalio.module.api.ModuleApiService;
import com.calsalio.module.api.callback.IHeTHttpApi;
import com.calsalio.module.api.callback.ISocketUdpApi;
import com.calsalio.module.api.callback.IUdpSDK;
import com.calsalio.module.api.log.IHeTLogApi;
import com.calsalio.module.api.permission.IPermissionApi;
import com.calsalio.module.api.qr.IQrScanApi;
import com.calsalio.module.util.Logc;
import com.calsalio.sdk.HService;
import com.calsalio.sdk.IHLifeCycle;

public class HeTBindSdkLifeCycle implements IHLifeCycle {
    static {
        BindSDK.initDB();
        // Logs the process id because a static block runs once per process that loads this class.
        Logc.i("##uu##clife.HeTBindSdkLifeCycle.static "+ android.os.Process.myPid());
    }
    @Override
    public void onCreate(Application application) {
        Logc.i("##uu##clife.HeTBindSdkLifeCycle.onCreate");
        // Each call pairs an interface with the concrete class that will serve it.
        ModuleApiService.registerService(ISocketUdpApi.class, SocketUdpApi.class);
        ModuleApiService.registerService(IHeTHttpApi.class, SampleHeTHttpApi.class);
        ModuleApiService.registerService(IUdpSDK.class, UdpSdk.class);
        ModuleApiService.registerService(IHeTLogApi.class, HeTLogApi.class);
        ModuleApiService.registerService(IQrScanApi.class, QrScanApi.class);
        ModuleApiService.registerService(IPermissionApi.class, PermissionApi.class);
        // UdpSdk is registered twice: here with HService, and above as IUdpSDK with
        // ModuleApiService.
        HService.registerService(BindSDK.class);
        HService.registerService(UdpSdk.class);
    }

    @Override
    public void onTerminate() {

    }
}
