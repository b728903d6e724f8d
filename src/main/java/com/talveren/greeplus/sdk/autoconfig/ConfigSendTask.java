/*
 * Runs the blocking NetworkAPI easy-config call on its own thread. If the run was not cancelled
 * meanwhile and the reply's msg is "success", it stores the device MAC on the owner and posts a
 * code 200 "configok" result to the owner's handler. Any other reply posts nothing, leaving the
 * outcome to ResultReceiver or the timeout.
 */
package com.talveren.greeplus.sdk.autoconfig;

import android.os.Message;
import android.text.TextUtils;

import com.talveren.greeplus.sdk.corelib.CoreLib;

import org.json.JSONObject;

final class ConfigSendTask implements Runnable {
    private AutoConfigHelper owner;
    private String payload;
    private boolean useMac;

    ConfigSendTask(AutoConfigHelper owner, String payload, boolean useMac) {
        this.owner = owner;
        this.payload = payload;
        this.useMac = useMac;
    }

    @Override
    public final void run() {
        String rtn = owner.networkAPI.deviceEasyConfig(payload);
        // Checked only after the blocking call returns, so a result arriving after stop is
        // dropped.
        if (!owner.cancelled) {
            JSONObject resultObj;
            try {
                resultObj = new JSONObject(rtn);
                if ("success".equals(resultObj.getString("msg"))) {
                    // New mode reads the MAC from the reply, e.g. "aa:bb:cc:dd:ee:ff" becomes
                    // "aabbccddeeff".
                    if (useMac) {
                        String devaddr = resultObj.getString("mac");
                        owner.deviceMac = devaddr.replaceAll(":", "");
                    } else {
                        String devaddr = resultObj.getString("devaddr");
                        // Otherwise the device itself is asked with a scan request, 7000 as the
                        // wait argument, retried once if the reply is empty.
                        String sysInfo = CoreLib.getInstance().getDeviceLibInstance().SendDataSync(devaddr, 7000, "{\"t\":\"scan\"}");
                        if (TextUtils.isEmpty(sysInfo)) {
                            sysInfo = CoreLib.getInstance().getDeviceLibInstance().SendDataSync(devaddr, 7000, "{\"t\":\"scan\"}");
                        }
                        resultObj = new JSONObject(sysInfo);
                        // The reply's pack field is encrypted; decrypting it yields JSON holding
                        // the mac.
                        String encryStr = resultObj.getString("pack");
                        String infoObj = CoreLib.getInstance().getDeviceLibInstance().DecryptData(encryStr);
                        resultObj = new JSONObject(infoObj);
                        owner.deviceMac = resultObj.getString("mac");
                    }
                    Message mes = Message.obtain();
                    mes.what = AutoConfigHelper.RECEIVE_STATE;
                    mes.arg1 = 200;
                    mes.obj = "configok";
                    owner.handler.sendMessage(mes);
                }
            } catch (Exception e) {
                // failed or malformed results are ignored
            }
        }
    }
}
