// Stand-in for the JdPlay speaker SDK (not served by any registry here): SDK entry point; speakers are looked for when a JdDeviceListPresenter is made, so there is nothing to set up.
package com.judian.support.jdplay.sdk;

import android.content.Context;

public class JdPlayManager {
    private static JdPlayManager instance;

    private JdPlayManager() {
    }

    public static synchronized JdPlayManager getInstance() {
        if (instance == null) {
            instance = new JdPlayManager();
        }
        return instance;
    }

    /** Discovery asks the addresses of the setting (see JdSpeakerLink) when a JdDeviceListPresenter is made; nothing runs before. */
    public void initialize(Context context) {
    }

    /** Nothing here logs through the SDK, so the level has no effect. */
    public void setDebugLevel(int level) {
    }
}
