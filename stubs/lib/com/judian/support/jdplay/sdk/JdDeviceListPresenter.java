// Stand-in for the JdPlay speaker SDK (not served by any registry here): speaker discovery on the local network (the speakers at the addresses of the setting, see JdSpeakerLink) and the choice of the speaker to command.
package com.judian.support.jdplay.sdk;

import android.content.Context;

import com.judian.support.jdplay.api.JdSpeakerLink;

public class JdDeviceListPresenter {
    /** Looks for the speakers at once and reports those that answered (an empty list if none). */
    public JdDeviceListPresenter(Context context, JdDeviceListContract.View view) {
        JdSpeakerLink.find(view::onJdDeviceInfoChange);
    }

    /** Selects the found speaker with this uuid as the one the presenters and the player command. */
    public void selectDevice(String uuid) {
        JdSpeakerLink.select(uuid);
    }
}
