// Stand-in for the JdPlay speaker SDK (not served by any registry here): the details of the selected speaker, as it reports them.
package com.judian.support.jdplay.sdk;

import android.content.Context;

import com.judian.support.jdplay.api.JdSpeakerLink;

import org.json.JSONException;

public class JdDeviceDetailsPresenter {
    private final JdDeviceDetailsContract.View view;

    public JdDeviceDetailsPresenter(Context context, JdDeviceDetailsContract.View view) {
        this.view = view;
    }

    public void getJdDeviceInfo() {
        JdSpeakerLink.send(JdSpeakerLink.request("info"), answer -> {
            try {
                view.onGetJdDeviceInfoSuccess(JdSpeakerLink.deviceInfo(answer));
            } catch (JSONException e) {
                view.onOperationFail(JdSpeakerLink.CODE_REFUSED, e.getMessage());
            }
        }, view::onOperationFail);
    }
}
