/*
 * Holds the target ip, port, payload and timeout fixed at construction, so that one TCP send
 * through the static UdpHelper.tcpRequest can run later on whichever thread executes this task.
 */
package com.talveren.greeplus.sdk.corelib;

/**
 * 经 TCP 把一个包发给设备的远程地址（应答不等）
 */
final class TcpSendTask implements Runnable {
    private final UdpHelper helper;
    private final String ip;
    private final int port;
    private final String data;
    private final int timeout;

    TcpSendTask(UdpHelper helper, String ip, int port, String data, int timeout) {
        this.helper = helper;
        this.ip = ip;
        this.port = port;
        this.data = data;
        this.timeout = timeout;
    }

    @Override
    public void run() {
        UdpHelper.tcpRequest(ip, port, data, timeout);
    }
}
