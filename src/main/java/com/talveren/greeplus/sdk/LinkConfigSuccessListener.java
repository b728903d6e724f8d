/*
 * Receives success callbacks from auto-configuration. Each one stops auto-config and records a MAC
 * not yet in GreePlusSdk.mListMac. If no verification is running, it starts a ConfigVerifyTask
 * thread for the first recorded MAC; errors are ignored.
 */
package com.talveren.greeplus.sdk;

import com.talveren.greeplus.sdk.Interface.LinkConfigListener;
import com.talveren.greeplus.sdk.corelib.CoreLib;
import com.talveren.greeplus.sdk.util.LogUtil;

final class LinkConfigSuccessListener implements LinkConfigListener {
    LinkConfigSuccessListener() {
    }

    @Override
    public final void onError(int error, String code) {

    }

    @Override
    public final void onSuccess(int flag, String mac) {
        CoreLib.getInstance().getDeviceLibInstance().stopAutoConfig();
        LogUtil.e(GreePlusSdk.TAG, "stopAutoConfig");
        if (!GreePlusSdk.mListMac.contains(mac)) {
            LogUtil.e(GreePlusSdk.TAG, "find mac:" + mac);
            GreePlusSdk.mListMac.add(mac);
        }
        // mIsRun keeps a second verifier from starting, and later MACs are picked up by the
        // running task's scan of the list.
        if (!GreePlusSdk.mIsRun) {

            GreePlusSdk.mIsRun = true;
            ConfigVerifyTask mVerifyTask = new ConfigVerifyTask(GreePlusSdk.mListMac.get(0));
            GreePlusSdk.thread = new Thread(mVerifyTask);
            GreePlusSdk.thread.start();
        }

    }
}
