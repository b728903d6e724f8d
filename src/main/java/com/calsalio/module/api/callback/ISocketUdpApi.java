/*
 * UDP link to devices; send takes a target address, port, command and body bytes.
 */
package com.calsalio.module.api.callback;

import com.calsalio.module.impl.WiFiModuleFactory;

/**
 * 与设备间的 UDP 收发。
 */
public interface ISocketUdpApi {
    /**
     * 开始接收；收到的设备数据交给 module.onUdpData。
     */
    void startUdp(WiFiModuleFactory module);

    void stopUdp();

    void send(String ip, int port, short command, byte[] body);
}
