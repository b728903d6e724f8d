/*
 * Turns messages from the config worker threads into listener callbacks on the handler's thread. A
 * timeout reports error 292 and stops the whole run. A result with code 200 and text "configok"
 * becomes onSuccess with the owner's deviceMac. Every other result, including code 0 from a
 * receiver socket failure, becomes onError 289.
 */
package com.talveren.greeplus.sdk.autoconfig;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class ConfigHandler extends Handler {
    private AutoConfigHelper outer;

    ConfigHandler(AutoConfigHelper outer) {
        this.outer = outer;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case AutoConfigHelper.CONFIG_DELAY:
                if (null != outer.listener) {
                    outer.listener.onError(AutoConfigHelper.CONFIG_DELAY, "out time");
                    Log.e(AutoConfigHelper.TAG, "CONFIG_DELAY");
                }
                // stop runs even when the listener was already cleared.
                outer.stop();
                break;
            case AutoConfigHelper.RECEIVE_STATE:
                int retCode = msg.arg1;
                String retMsg = (String) msg.obj;
                if (0 == retCode) {
                    if (null != outer.listener) {
                        outer.listener.onError(289, retMsg);
                        Log.e(AutoConfigHelper.TAG, "state == 0");
                    }
                } else if (200 == retCode && "configok".equals(retMsg)) {
                    if (null != outer.listener) {
                        outer.listener.onSuccess(200, outer.deviceMac);
                        Log.e(AutoConfigHelper.TAG, "state == 200 && \"configok\"");
                    }
                } else {
                    if (null != outer.listener) {
                        outer.listener.onError(289, retMsg);
                        Log.e(AutoConfigHelper.TAG, "RECEIVE_STATE");
                    }
                }
                break;
        }
    }
}
