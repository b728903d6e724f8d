/*
 * In new mode, alternates the two config channels every 3 seconds until the owner is cancelled. It
 * toggles easy config and starts LinkManager, then toggles easy config again and stops it.
 */
package com.talveren.greeplus.sdk.autoconfig;

import com.talveren.greeplus.sdk.util.LogUtil;
import com.udp.net.LinkManager;

final class KeepAliveTask implements Runnable {
    private AutoConfigHelper owner;

    KeepAliveTask(AutoConfigHelper outer) {
        owner = outer;
    }

    @Override
    public final void run() {
        // Checked only at the top of each pass, so the loop may outlive stop by about 6 s;
        // exceptions are printed and the loop continues.
        while (!owner.cancelled) {
            try {
                Thread.sleep(3000);
                owner.networkAPI.deviceEasyConfigPauseOrRestart();
                LinkManager.getInstance().startRun();
                LogUtil.e(AutoConfigHelper.TAG, " LTLink.getInstance().startRun()");
                Thread.sleep(3000);
                owner.networkAPI.deviceEasyConfigPauseOrRestart();
                LinkManager.getInstance().stopRun();
                LogUtil.e(AutoConfigHelper.TAG, "  networkAPI.deviceEasyConfigPauseOrRestart()");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
