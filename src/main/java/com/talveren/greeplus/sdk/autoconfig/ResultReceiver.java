/*
 * Listens on UDP port 8001 for the device's config reply and forwards each parsed reply to the
 * owner's handler as a RECEIVE_STATE message. The socket is stored on the owner so stop can close
 * it, which ends the blocking receive. On exit it always posts one last message, which carries
 * code 0 and the error text only if the socket could not be opened.
 */
package com.talveren.greeplus.sdk.autoconfig;

import android.os.Message;

import com.talveren.greeplus.sdk.bean.ConfigResultBean;
import com.talveren.greeplus.sdk.http.ApiClient;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

public final class ResultReceiver implements Runnable {
    private AutoConfigHelper owner;
    /**
     * Checked only between receives; a blocked receive ends when stop closes the socket.
     */
    volatile boolean cancelled;

    protected ResultReceiver(AutoConfigHelper outer) {
        owner = outer;
        cancelled = false;
    }

    @Override
    public final void run() {
        String msg = null;
        try {
            owner.socket = new DatagramSocket(8001);
            owner.socket.setBroadcast(true);
        } catch (SocketException e) {
            e.printStackTrace();
            // The error text is reported in the final message, which the handler turns into
            // onError 289.
            msg = e.toString();
        }

        // 接收配网返回的结果
        byte[] buffer = new byte[1024];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        try {
            while (!Thread.currentThread().isInterrupted()) {
                if ((owner.socket == null) || cancelled) {
                    break;
                }
                owner.socket.receive(packet);
                if (packet.getLength() != 0) {
                    Message mes = Message.obtain();
                    mes.what = AutoConfigHelper.RECEIVE_STATE;
                    String rtn = new String(packet.getData(), packet.getOffset(), packet.getLength(), "utf-8").trim();
                    ConfigResultBean regBean = ApiClient.fromJson(rtn, ConfigResultBean.class);
                    // Replies for which fromJson returns null are skipped. getR() 200 with getT()
                    // "configok" becomes onSuccess; other codes give onError 289.
                    if (null != regBean) {
                        mes.arg1 = regBean.getR();
                        mes.obj = regBean.getT();
                        // Stored before the message is sent so the handler reads this reply's MAC.
                        owner.deviceMac = regBean.getMac();
                        owner.handler.sendMessage(mes);
                    }
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (null != owner.socket)
            owner.socket.close();
        // Without msg the message keeps what 0, which ConfigHandler has no case for, so a normal
        // exit is silent.
        Message mes = Message.obtain();
        if (null != msg) {
            mes.what = AutoConfigHelper.RECEIVE_STATE;
            mes.arg1 = 0;
            mes.obj = msg;
        }
        owner.handler.sendMessage(mes);
    }
}
