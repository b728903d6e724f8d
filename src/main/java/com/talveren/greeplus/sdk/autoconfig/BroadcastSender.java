/*
 * Sends the SSID and password as UDP packets every 20 ms from a thread started by
 * AutoConfigHelper. Each packet carries the 120-byte buffer and goes to an address whose second
 * octet is a byte index and whose third octet is the buffer byte at that index. A listener can
 * therefore rebuild the buffer from addresses alone. The loop ends on interrupt, on a cleared
 * running flag or on a null socket, and closes the socket on exit.
 */
package com.talveren.greeplus.sdk.autoconfig;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

public final class BroadcastSender implements Runnable {
    private DatagramSocket socket = null;
    /**
     * Copied from AutoConfigHelper before the thread starts; while false the loop only sleeps.
     */
    volatile boolean sendEnabled = false;
    public volatile boolean running = true;
    private DatagramPacket packet = null;
    private byte[] buffer = new byte[120];
    String ssid = "";
    String password = "";

    public BroadcastSender(AutoConfigHelper owner, DatagramSocket socket) {
        this.socket = socket;
    }

    @Override
    public final void run() {
        try {
            this.packet = new DatagramPacket(this.buffer, this.buffer.length);
            packet.setLength(buffer.length);
            packet.setPort(9957);
            packet.setAddress(InetAddress.getByName("239.0.0.254"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        int BUFF_LEN = 120;
        int count = 0;
        while (!Thread.currentThread().isInterrupted()) {
            if (this.socket == null || !this.running) {
                break;
            }
            if (this.sendEnabled) {
                // Layout: byte 3 holds the length 120, the SSID starts at offset 4 and the
                // password at offset 36.
                this.buffer[3] = (byte) BUFF_LEN;
                System.arraycopy(ssid.getBytes(), 0, buffer, 0x4, ssid.getBytes().length);
                System.arraycopy(password.getBytes(), 0, buffer, 0x24, password.getBytes().length);
                byte[] ipAddr = null;
                try {
                    ipAddr = InetAddress.getByName("239.0.0.254").getAddress();
                } catch (UnknownHostException e1) {
                    e1.printStackTrace();
                }
                // count runs 1 to 119 then wraps to 0, cycling indices 0 to 119, one pass per 120
                // packets, about 2.4 s.
                count++;
                if (count >= BUFF_LEN) {
                    count = 0;
                }

                // 替换239.0.0.254的值
                ipAddr[1] = (byte) (count);
                // For SSID "Home", buffer[5] is 'o' (111), so count 5 addresses 239.5.111.254.
                ipAddr[2] = (buffer[count]);
                InetAddress addr = null;
                try {
                    addr = InetAddress.getByAddress(ipAddr);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                this.packet.setAddress(addr);
                try {
                    this.socket.send(this.packet);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restoring the interrupt flag lets the loop condition end the thread.
                Thread.currentThread().interrupt();
            }
        }
        if (this.socket != null) {
            this.socket.close();
        }
    }
}
