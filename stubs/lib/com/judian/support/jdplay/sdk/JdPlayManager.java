// Stand-in for the JdPlay speaker SDK (not served by any registry here): SDK entry point; there is no discovery service to set up.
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

    /** The speaker discovery service is not rebuilt, so there is nothing to start. */
    public void initialize(Context context) {
    }

    /** Nothing here logs through the SDK, so the level has no effect. */
    public void setDebugLevel(int level) {
    }
}
