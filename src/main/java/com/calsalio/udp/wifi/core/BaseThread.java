/*
 * Base for UDP worker threads: every instance shares two static packet queues, holds one
 * DatagramSocket and a runnable flag, close() clears the flag and closes the socket, and rebind()
 * reapplies socket options and binds to mPort.
 */
package com.calsalio.udp.wifi.core;

import com.calsalio.log.Logc;
import com.calsalio.udp.core.Utils.DataType;
import com.calsalio.udp.wifi.model.PacketBuffer;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class BaseThread extends Thread {

    /**
     * Static, so all subclass instances share the same inbound queue; it has no capacity limit.
     */
    protected static BlockingQueue<PacketBuffer> inQueue = new LinkedBlockingQueue<>();

    protected static BlockingQueue<PacketBuffer> outQueue = new LinkedBlockingQueue<>();

    protected DatagramSocket datagramSocket;

    /**
     * Defaults to the HET port, replaced by the socket's local port when that is positive.
     */
    protected int mPort = DataType.HET.getPort();

    protected boolean runnable = true;

    public BaseThread() {
    }


    public BaseThread(DatagramSocket datagramSocket) {
        this.datagramSocket = datagramSocket;
        if (datagramSocket!=null) {
            int myPort = datagramSocket.getLocalPort();
            // getLocalPort gives -1 for a closed socket and 0 for an unbound one, so both keep the
            // default.
            if (myPort>0){
                mPort = myPort;
            }
        }
    }

    public void close(){
        runnable = false;
        if (datagramSocket!=null&& !datagramSocket.isClosed()){
            datagramSocket.close();
        }
    }


    protected void rebind() throws SocketException {
        if (datagramSocket!=null){
            Logc.i(Logc.HetLogRecordTag.INFO_WIFI,"===================================" + "rebind new, port: " + mPort);
            datagramSocket.setBroadcast(true);
            datagramSocket.setReceiveBufferSize(8192);
            datagramSocket.setTrafficClass(0x10);
            // Reuse-address only takes effect if set before bind; bind throws if the socket is
            // already bound.
            datagramSocket.setReuseAddress(true);
            datagramSocket.bind(new InetSocketAddress(mPort));
        }
    }

}
