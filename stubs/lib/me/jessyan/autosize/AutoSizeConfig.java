// Stand-in for AndroidAutoSize (me.jessyan.autosize, not served by any registry here): keeps the stop/restart switch; no density adaptation is done.
package me.jessyan.autosize;

import android.app.Activity;

public final class AutoSizeConfig {

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    /** True between stop() and restart(): adaptation is off. */
    private volatile boolean stopped;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /** Turns adaptation off; the activity keeps the system density, as nothing was changed. */
    public void stop(Activity activity) {
        stopped = true;
    }

    public void restart() {
        stopped = false;
    }
}
