/*
 * Runs on its own thread, started by LinkConfigSuccessListener, to confirm that provisioned
 * devices have joined. Each pass rebinds and queries the MAC given at construction, then scans
 * GreePlusSdk.mListMac and moves at most one newly detected MAC into mListOK. The loop ends when
 * the two lists are the same size, or when the timeout in GreePlusSdk or an exception clears
 * mIsRun.
 */
package com.talveren.greeplus.sdk;

import com.talveren.greeplus.sdk.corelib.CoreLib;
import com.talveren.greeplus.sdk.corelib.DeviceSyncUtil;
import com.talveren.greeplus.sdk.util.DeviceManagerUtil;
import com.talveren.greeplus.sdk.util.LogUtil;
import com.talveren.greeplus.sdk.util.StringUtil;

/**
 * Polls until every MAC in mListMac is detected or mIsRun is cleared. Only when every MAC is
 * detected does it then send a time command and sync the devices.
 */
final class ConfigVerifyTask implements Runnable {

    private String mac;

    ConfigVerifyTask(String mac) {
        this.mac = mac;

    }

    @Override
    public final void run() {
        CoreLib.getInstance().getDeviceLibInstance().stopAutoConfig();
        while (GreePlusSdk.mIsRun) {
            try {
                CoreLib.getInstance().getDeviceLibInstance()
                        .reBindDeviceByMac(mac);
                LogUtil.e(GreePlusSdk.TAG, "reBindDeviceByMac");
                CoreLib.getInstance().getDeviceLibInstance()
                        .queryBarCode(mac);
                // The 100 ms pause paces the loop, so each pass takes at least that long until the
                // work is done or the loop is stopped.
                Thread.sleep(100);

                boolean isAdd = false;
                int listSize = GreePlusSdk.mListMac.size();
                for (int i = 0; i < listSize; i++) {
                    // This local mac shadows the field, while the rebind above and the time
                    // command below still use the field.
                    String mac = GreePlusSdk.mListMac.get(i);
                    DeviceManagerUtil.getInstance().getDeviceByMac(mac);
                    isAdd = DeviceManagerUtil.getInstance().detectDevice(mac);
                    LogUtil.e(GreePlusSdk.TAG, "isAdd:" + isAdd);
                    if (isAdd && !GreePlusSdk.mListOK.contains(mac)) {
                        LogUtil.e(GreePlusSdk.TAG, "配网成功：" + mac);
                        GreePlusSdk.mListOK.add(mac);
                        // Breaking after one new confirmation means that three pending MACs need
                        // at least three passes.
                        break;
                    }
                }
                if (GreePlusSdk.mListOK.size() == GreePlusSdk.mListMac.size()) { // 所有设备均已配网成功
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(GreePlusSdk.TAG, e.toString());
                // Any exception ends polling for good instead of being retried on the next pass.
                GreePlusSdk.mIsRun = false;
            }
        }

        // Runs only when every MAC in mListMac has been confirmed.
        if (GreePlusSdk.mListOK.size() != GreePlusSdk.mListMac.size()) {
            return;
        }
        // The time command carries StringUtil.getMarkTime() in its p array and goes only to the
        // constructor's MAC. OnRegister fires before the home devices are synced with the whole of
        // mListMac.
        String timeUA = "{\"t\":\"cmd\",\"opt\":[\"time\"],\"p\":" + "[\""
                + StringUtil.getMarkTime() + "\"]" + "}";
        CoreLib.getInstance().getDeviceLibInstance()
                .SendDataToDeviceSync(mac,timeUA);
        GreePlusSdk.mListener.OnRegister();
        DeviceSyncUtil.syncHomeDevices(GreePlusSdk.mListMac, GreePlusSdk.mSsid,
                GreePlusSdk.mUserInfoBean, GreePlusSdk.mListener);
        LogUtil.e(GreePlusSdk.TAG, "GreeDeviceSyncUtil.configFinish");

    }
}
