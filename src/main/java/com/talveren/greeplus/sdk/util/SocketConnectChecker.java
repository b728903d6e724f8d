/*
 * Tests whether a TCP connection to a host and port can be opened, and reports the result through
 * ConnectCallback. The constructor starts a one-second timer at once. run() must therefore be
 * started and set the connected flag within that second, or the listener gets onFail.
 */
package com.talveren.greeplus.sdk.util;

import com.talveren.greeplus.sdk.Interface.OnRequestListener;

import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Socket 连接状态监测器
 */
final class SocketConnectChecker extends Thread {
    private int timeout = 100;
    private Socket socket;
    private String host;
    private int port;
    /**
     * Set by run() on this thread and read by ConnectCallback on an Rx computation thread;
     * volatile makes the write visible there.
     */
    volatile boolean connected;

    public SocketConnectChecker(String host, Integer port, OnRequestListener onRequestListener) {
        this.host = host;
        this.port = port;
        // 1 秒后把检测结果回调给监听器
        Observable.timer(1L, TimeUnit.SECONDS, Schedulers.computation())
                .subscribe(new ConnectCallback(this, onRequestListener));
    }

    @Override
    public final void run() {
        try {
            LogUtil.e(NetUtil.TAG,"isConneting = "+connected);
            InetAddress address = InetAddress.getByName(host);
            socket = new Socket(address, port);
            socket.setKeepAlive(true);
            // The 100 ms timeout covers reads only; the connect made by the Socket constructor
            // above has no timeout set here.
            socket.setSoTimeout(timeout);
            socket.sendUrgentData(0);
            socket.close();
            connected = true;
            LogUtil.e(NetUtil.TAG,"isConneting 2 = "+connected);
        } catch (Exception ex) {
            ex.printStackTrace();
            connected = false;
            LogUtil.e(NetUtil.TAG,"Exception = "+ex.toString());
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
