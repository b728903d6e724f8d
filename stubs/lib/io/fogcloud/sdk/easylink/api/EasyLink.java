// Stand-in for the MXCHIP EasyLink SDK (not served by any registry here): the credential broadcast is not rebuilt, so a run ends in a timeout failure.
package io.fogcloud.sdk.easylink.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.fogcloud.sdk.easylink.helper.EasyLinkCallBack;
import io.fogcloud.sdk.easylink.helper.EasyLinkParams;

/**
 * The vendor's encoding of the credentials into multicast packets is not rebuilt, so no module
 * receives them: a started run reports onFailure once RUN_MILLIS have passed, unless stopped first.
 */
public class EasyLink {
    private static final int CODE_TIMEOUT = -1;
    private static final int CODE_INVALID_PARAMS = -2;
    private static final int CODE_STOPPED = 0;
    private static final long RUN_MILLIS = 60_000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingTimeout;

    public EasyLink(Context context) {
    }

    public void startEasyLink(EasyLinkParams params, EasyLinkCallBack callback) {
        cancelRun();
        if (params == null || params.ssid == null || params.ssid.isEmpty()) {
            callback.onFailure(CODE_INVALID_PARAMS, "ssid is empty");
            return;
        }
        pendingTimeout = () -> {
            pendingTimeout = null;
            callback.onFailure(CODE_TIMEOUT, "EasyLink timeout: no module answered");
        };
        handler.postDelayed(pendingTimeout, RUN_MILLIS);
    }

    public void stopEasyLink(EasyLinkCallBack callback) {
        cancelRun();
        callback.onSuccess(CODE_STOPPED, "EasyLink stopped");
    }

    private void cancelRun() {
        if (pendingTimeout != null) {
            handler.removeCallbacks(pendingTimeout);
            pendingTimeout = null;
        }
    }
}
