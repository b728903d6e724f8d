/*
 * Reads UDP datagrams from the helper's shared socket on a background thread, wraps each in an
 * ApiClient and puts it on the queue that EventDispatcher drains. A receive or queue failure calls
 * stop on the owner, which closes the socket and clears the running flag so this loop ends.
 */
package com.talveren.greeplus.sdk.corelib;

import com.talveren.greeplus.sdk.http.ApiClient;

import java.io.IOException;
import java.net.DatagramPacket;
import java.util.concurrent.BlockingQueue;

final class ReceiveLoop implements Runnable {
    private UdpHelper owner;
    private final BlockingQueue<ApiClient> queue;
    private UdpHelper helper;

    public ReceiveLoop(UdpHelper owner, UdpHelper helper, BlockingQueue queue) {
        super();
        this.owner = owner;
        this.queue = queue;
        this.helper = helper;
    }

    @Override
    public final void run() {
        byte[] recvBuf;
        DatagramPacket packet;
        while (helper.running) {
            try {
                // Datagrams longer than the 2048-byte buffer are cut to 2048 bytes by receive.
                recvBuf = new byte[2048];
                packet = new DatagramPacket(recvBuf, recvBuf.length);
                helper.socket.receive(packet);
                recvBuf = packet.getData();
                if (recvBuf != null) {
                    // Only the first getLength bytes are the datagram, so a 5-byte datagram yields
                    // a 5-byte array rather than 2048 bytes with zero padding.
                    byte[] dataBytes = new byte[packet.getLength()];
                    System.arraycopy(recvBuf, 0, dataBytes, 0, packet.getLength());
                    ApiClient api = new ApiClient();
                    api.setUrl(new String(dataBytes));
                    // The sender's IP text goes into body and its port into retry count; enabled
                    // is false for every received datagram.
                    api.setBody(packet.getAddress().getHostAddress().replace("/", ""));
                    api.setRetryCount(packet.getPort());
                    api.setEnabled(false);
                    // put blocks while the bounded queue is full, so a stalled dispatcher also
                    // stalls receiving.
                    queue.put(api);
                }
            } catch (IOException ex) {
                this.owner.stop();
                ex.printStackTrace();
            } catch (InterruptedException ex) {
                this.owner.stop();
                ex.printStackTrace();
            }
        }

    }
}
