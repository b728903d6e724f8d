// Stand-in for the JdPlay speaker SDK (not served by any registry here): player commands for the selected speaker; with no speaker found there is nothing to command.
package com.judian.support.jdplay.api;

/** No speaker is ever found here (see JdDeviceListPresenter), so these commands have no target. */
public final class JdPlayMediaPlayer {
    private JdPlayMediaPlayer() {
    }

    public static void setPlayMode(String mode) {
    }

    public static void pause() {
    }
}
