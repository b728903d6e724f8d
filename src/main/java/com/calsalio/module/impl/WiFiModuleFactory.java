/*
 * Base for Wi-Fi modules. The constructor fetches the UDP, HTTP and NetWorkApi services from
 * ModuleApiService, so each field is null when nothing is registered for its interface.
 * Registration must therefore happen before a module is created. onUdpData passes the data
 * straight to the subclass's isUdpDataFinish.
 */
package com.calsalio.module.impl;

import com.calsalio.module.api.ModuleApiService;
import com.calsalio.module.api.NetWorkApi;
import com.calsalio.module.api.callback.IHeTHttpApi;
import com.calsalio.module.api.callback.ISocketUdpApi;
import com.calsalio.module.base.BaseModule;

/**
 * Wi-Fi 模组基类：取得 UDP 与 HTTP 能力（ModuleApiService 中注册的实现），
 * UDP 收到设备数据时经 onUdpData 交给具体模组判断。
 */
public abstract class WiFiModuleFactory extends BaseModule {
    protected ISocketUdpApi socketUdpApi;
    protected IHeTHttpApi httpApi;
    protected Object moduleApi;

    public WiFiModuleFactory() {
        // getService caches instances, so every module shares one object per interface.
        socketUdpApi = ModuleApiService.getService(ISocketUdpApi.class);
        httpApi = ModuleApiService.getService(IHeTHttpApi.class);
        moduleApi = ModuleApiService.getService(NetWorkApi.class);
    }

    /**
     * 路由器连接方式：0 连上任意网络即可，1 必须连上配置的路由器，-1 不连路由器。
     */
    public abstract int getRouterConnectType();

    /**
     * 1 表示该命令字是本模组等待的设备应答。
     */
    public abstract int isCmd(short command);

    /**
     * @return true 表示设备数据已收齐
     */
    protected abstract boolean isUdpDataFinish(Object data);

    /**
     * UDP 收到设备数据。
     */
    public boolean onUdpData(Object data) {
        return isUdpDataFinish(data);
    }
}
