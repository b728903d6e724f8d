/*
 * Sends and receives device UDP frames over one socket bound to an ephemeral port. startUdp opens
 * the socket and a receiver thread that runs each datagram through parse and passes valid frames
 * to the current module's onUdpData; send builds frames with pack. The module is read fresh for
 * every packet, so stopUdp can clear it before closing the socket, and closing the socket ends the
 * thread's blocked receive. send does nothing until startUdp has created a socket.
 */
package com.calsalio.bind.api.udp;

import com.calsalio.module.api.callback.ISocketUdpApi;
import com.calsalio.module.bean.ModuleBean;
import com.calsalio.module.impl.WiFiModuleFactory;
import com.calsalio.module.util.Logc;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;

/**
 * 与设备之间的 UDP：包格式为 0x5A + 长度(2, 命令字与数据的字节数) + 命令字(2) + 数据 + 校验(前面各字节之和的低 8 位)。
 * 收到的合法包以 ModuleBean（command 为命令字）交给当前模组。
 */
public class SocketUdpApi implements ISocketUdpApi {
    private static final byte HEAD = 0x5A;
    private DatagramSocket socket;
    private Thread receiver;
    /**
     * Volatile because the receiver thread reads it outside the lock that startUdp and stopUdp
     * hold while writing it.
     */
    private volatile WiFiModuleFactory module;

    @Override
    public synchronized void startUdp(WiFiModuleFactory module) {
        this.module = module;
        // An open socket is kept and only the module is replaced, so repeated calls never start a
        // second receiver.
        if (socket != null && !socket.isClosed()) {
            return;
        }
        try {
            socket = new DatagramSocket();
        } catch (IOException e) {
            Logc.e("startUdp failed " + e.getMessage());
            return;
        }
        // The thread captures this socket instance because stopUdp nulls the field while the loop
        // is still checking it.
        final DatagramSocket current = socket;
        receiver = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[1024];
                while (!current.isClosed()) {
                    DatagramPacket packet = new DatagramPacket(buf, buf.length);
                    try {
                        current.receive(packet);
                    } catch (IOException e) {
                        // Any receive error ends the thread, including the one thrown when stopUdp
                        // closes the socket.
                        return;
                    }
                    ModuleBean bean = parse(packet.getData(), packet.getLength());
                    WiFiModuleFactory target = SocketUdpApi.this.module;
                    if (bean != null && target != null) {
                        target.onUdpData(bean);
                    }
                }
            }
        }, "SocketUdpApi");
        receiver.start();
    }

    @Override
    public synchronized void stopUdp() {
        // Cleared before closing, so packets arriving after stop are not handed to the old module.
        module = null;
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    @Override
    public void send(String ip, int port, short command, byte[] body) {
        // The field is read once, so a concurrent stopUdp cannot null it between the check and the
        // send.
        DatagramSocket current = socket;
        if (current == null || ip == null) {
            return;
        }
        byte[] data = pack(command, body);
        try {
            current.send(new DatagramPacket(data, data.length, InetAddress.getByName(ip), port));
        } catch (IOException e) {
            Logc.e("udp send failed " + e.getMessage());
        }
    }

    /**
     * Example: pack(0x0001, {0x10}) gives 5A 00 03 00 01 10 6E, where 6E = 0x5A+0x03+0x01+0x10; a
     * null body gives a 6-byte frame with length 2.
     */
    static byte[] pack(short command, byte[] body) {
        int bodyLength = body == null ? 0 : body.length;
        ByteBuffer buffer = ByteBuffer.allocate(1 + 2 + 2 + bodyLength + 1);
        buffer.put(HEAD);
        buffer.putShort((short) (2 + bodyLength));
        buffer.putShort(command);
        if (body != null) {
            buffer.put(body);
        }
        byte[] data = buffer.array();
        data[data.length - 1] = sum(data, data.length - 1);
        return data;
    }

    static ModuleBean parse(byte[] data, int length) {
        if (length < 6 || data[0] != HEAD) {
            return null;
        }
        // Big-endian, matching the default order of putShort in pack.
        int declared = ((data[1] & 0xFF) << 8) | (data[2] & 0xFF);
        // The total is the declared length plus head, two length bytes and checksum, so the 7-byte
        // frame above declares 3.
        if (declared + 4 != length || data[length - 1] != sum(data, length - 1)) {
            return null;
        }
        ModuleBean bean = new ModuleBean();
        bean.setCommand((short) (((data[3] & 0xFF) << 8) | (data[4] & 0xFF)));
        return bean;
    }

    private static byte sum(byte[] data, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += data[i] & 0xFF;
        }
        // The cast keeps the low 8 bits, so sums above 255 wrap.
        return (byte) sum;
    }
}
