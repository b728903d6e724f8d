// Stand-in for the JdPlay speaker SDK (not served by any registry here): the speaker power switch; with no speaker found every request fails.
package com.judian.support.jdplay.sdk;

import android.content.Context;

public class JdOnOffPresenter {
    private final JdOnOffContract.View view;

    public JdOnOffPresenter(Context context, JdOnOffContract.View view) {
        this.view = view;
    }

    public void queryDeviceStatus() {
        fail();
    }

    public void powerOnOrOff(boolean on) {
        fail();
    }

    private void fail() {
        JdResult.post(() -> view.onOperationFail(JdResult.CODE_NO_DEVICE, JdResult.MSG_NO_DEVICE));
    }
}
