// Stand-in for the JdPlay speaker SDK (not served by any registry here): speaker details; with no speaker found the request fails.
package com.judian.support.jdplay.sdk;

import android.content.Context;

public class JdDeviceDetailsPresenter {
    private final JdDeviceDetailsContract.View view;

    public JdDeviceDetailsPresenter(Context context, JdDeviceDetailsContract.View view) {
        this.view = view;
    }

    public void getJdDeviceInfo() {
        JdResult.post(() -> view.onOperationFail(JdResult.CODE_NO_DEVICE, JdResult.MSG_NO_DEVICE));
    }
}
