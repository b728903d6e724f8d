// Stand-in for the JdPlay speaker SDK (not served by any registry here): speaker discovery; it finds no speaker and reports an empty list.
package com.judian.support.jdplay.sdk;

import android.content.Context;

import java.util.ArrayList;

public class JdDeviceListPresenter {
    public JdDeviceListPresenter(Context context, JdDeviceListContract.View view) {
        JdResult.post(() -> view.onJdDeviceInfoChange(new ArrayList<>()));
    }

    /** Selects the speaker with this uuid; none is ever found, so nothing is selected. */
    public void selectDevice(String uuid) {
    }
}
