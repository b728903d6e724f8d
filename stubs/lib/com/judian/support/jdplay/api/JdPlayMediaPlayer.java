// Stand-in for the JdPlay speaker SDK (not served by any registry here): player commands for the selected speaker; what it reports then goes to the play-control views.
package com.judian.support.jdplay.api;

/** Sent to the speaker selected with JdDeviceListPresenter.selectDevice; with none selected they go nowhere. */
public final class JdPlayMediaPlayer {
    private JdPlayMediaPlayer() {
    }

    public static void setPlayMode(String mode) {
        JdSpeakerLink.send(JdSpeakerLink.request("mode", "mode", mode), null, null);
    }

    public static void pause() {
        JdSpeakerLink.send(JdSpeakerLink.request("pause"), null, null);
    }
}
