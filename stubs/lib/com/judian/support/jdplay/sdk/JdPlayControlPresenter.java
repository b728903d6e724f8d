// Stand-in for the JdPlay speaker SDK (not served by any registry here): the shared playback controller; with no speaker, play requests leave its views in the not-playing state.
package com.judian.support.jdplay.sdk;

import android.app.Application;

import com.judian.support.jdplay.api.data.resource.EglSong;

import java.util.ArrayList;
import java.util.List;

public class JdPlayControlPresenter {
    private static JdPlayControlPresenter instance;

    private final List<JdPlayControlContract.View> views = new ArrayList<>();

    private JdPlayControlPresenter() {
    }

    public static synchronized JdPlayControlPresenter getInstance(Application application) {
        if (instance == null) {
            instance = new JdPlayControlPresenter();
        }
        return instance;
    }

    public void addJdPlayControlContractView(JdPlayControlContract.View view) {
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    public void removeJdPlayControlContractView(JdPlayControlContract.View view) {
        views.remove(view);
    }

    public void destroy() {
        views.clear();
    }

    /** The play mode the speaker reported; null, since no speaker is connected. */
    public String getPlayMode() {
        return null;
    }

    public void play(List<EglSong> songs, int position) {
        reportNotPlaying();
    }

    public void togglePlay() {
        reportNotPlaying();
    }

    private void reportNotPlaying() {
        JdResult.post(() -> {
            for (JdPlayControlContract.View view : new ArrayList<>(views)) {
                view.setPlayOrPause(false);
            }
        });
    }
}
