// Stand-in for the JdPlay speaker SDK (not served by any registry here): the power switch of the selected speaker.
package com.judian.support.jdplay.sdk;

import android.content.Context;

import com.judian.support.jdplay.api.JdSpeakerLink;

public class JdOnOffPresenter {
    private final JdOnOffContract.View view;

    public JdOnOffPresenter(Context context, JdOnOffContract.View view) {
        this.view = view;
    }

    /** The speaker reports whether it is on. */
    public void queryDeviceStatus() {
        JdSpeakerLink.send(JdSpeakerLink.request("status"),
                answer -> view.onDeviceStatus(answer.optJSONObject("state").optBoolean("power")), view::onOperationFail);
    }

    public void powerOnOrOff(boolean on) {
        JdSpeakerLink.send(JdSpeakerLink.request("power", "on", on), answer -> view.onSwitchOnOrOffSuccess(), view::onOperationFail);
    }
}
