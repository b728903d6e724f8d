/*
 * Sends one datagram from the owner's shared socket to a host and port on whatever thread runs it,
 * resolving the host name first. Failures, including a null socket, are only logged.
 */
package com.talveren.greeplus.sdk.corelib;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.InetAddress;

final class SendTask implements Runnable {
    private UdpHelper owner;
    private String host;
    private int port;
    private byte[] data;

    SendTask(UdpHelper owner, String host, int port, byte[] data) {
        super();
        this.owner = owner;
        this.host = host;
        this.port = port;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            InetAddress destination = InetAddress.getByName(host);
            DatagramPacket packet = new DatagramPacket(data, data.length, destination, port);
            owner.socket.send(packet);
        } catch (Exception e) {
            Log.e(UdpHelper.TAG, e.toString());
        }
    }
}
