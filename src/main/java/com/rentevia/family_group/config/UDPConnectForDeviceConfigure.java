/*
 * Broadcasts an encoded pair of numbers over UDP once a second until stopped, while logging any
 * packet that comes back. The constructor sets up one UDPConnect with this object as receiver.
 * startSmartConfig stores the ids, starts receiving and then starts the sending thread;
 * stopSmartConfig clears the flag and shuts the connection down.
 */
package com.rentevia.family_group.config;

import android.util.Log;

import com.rentevia.family_group.config.connect.UDPConnect;
import com.rentevia.family_group.config.connect.UDPRecvData;
import com.rentevia.family_group.config.connect.UDPRecvService;

public class UDPConnectForDeviceConfigure implements UDPRecvService {

    private UDPConnect mUDPConnect;
    private String apUid, apHid;
    private volatile boolean sendSwitchOn;
    private Runnable mSendData = new Runnable() {
        @Override
        public void run() {
            try {
                while(sendSwitchOn) {
                    // The string is rebuilt on every send; an id that is not a decimal int throws
                    // NumberFormatException here, which ends the sending thread since only
                    // InterruptedException is caught.
                    mUDPConnect.sendData("255.255.255.255", genFormattedInfo(apHid, apUid));
                    Thread.sleep(1000);
                }
            } catch(InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    public UDPConnectForDeviceConfigure() {
        mUDPConnect = new UDPConnect(this);
        mUDPConnect.init(9301, 9301);
        mUDPConnect.setTimeout(0);
    }

    public void startSmartConfig(String apUid, String apHid) {
        sendSwitchOn = true;
        this.apUid = apUid;
        this.apHid = apHid;
        launchUDPTask();
    }

    public void stopSmartConfig() {
        sendSwitchOn = false;
        if(mUDPConnect != null) {
            mUDPConnect.shutdownUDPConnect();
        }
    }

    @Override
    public void onUDPDataReceived(UDPRecvData group) {
        Log.i("aaa",String.format("【%s】- 接收到的数据: <ip: %s, data: %s>", getClass().getSimpleName(), group.getAddress().getHostAddress(), group.getData()));
    }

    private void launchUDPTask() {
        mUDPConnect.recvData();
        new Thread(mSendData).start();
    }

    /**
     * Same encoding as in BleNetworkConfigure, but the 'smarthic:' prefix is kept and apHid's
     * digits come first.
     */
    private String genFormattedInfo(String iv_0, String iv_1) {
        String info;
        int base = 0xaabbccdd;
        int iv_0_i = Integer.parseInt(iv_0);
        int iv_1_i = Integer.parseInt(iv_1);
        iv_0_i = base ^ iv_0_i;
        iv_1_i = base ^ iv_1_i;
        info = String.format("%08x", iv_0_i);
        info += String.format("%08x", iv_1_i);
        info = "smarthic:" + info;
        return info;
    }
}
