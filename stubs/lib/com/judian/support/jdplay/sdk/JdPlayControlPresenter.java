// Stand-in for the JdPlay speaker SDK (not served by any registry here): the shared playback controller; it sends the app's play requests to the selected speaker and hands what the speaker reports to its views.
package com.judian.support.jdplay.sdk;

import android.app.Application;

import com.judian.support.jdplay.api.JdSpeakerLink;
import com.judian.support.jdplay.api.data.JdSong;
import com.judian.support.jdplay.api.data.resource.EglSong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JdPlayControlPresenter {
    private static JdPlayControlPresenter instance;

    private final List<JdPlayControlContract.View> views = new ArrayList<>();
    private String playMode;

    private JdPlayControlPresenter() {
        JdSpeakerLink.addStateListener(this::report);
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

    /** The play mode the speaker reported last; null before it reported one. */
    public String getPlayMode() {
        return playMode;
    }

    /** The speaker plays these songs from the one at position. */
    public void play(List<EglSong> songs, int position) {
        JSONArray list = new JSONArray();
        try {
            for (EglSong s : songs) {
                list.put(new JSONObject().put("songId", s.songId).put("name", s.name).put("imgPath", s.imgPath));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        JdSpeakerLink.send(JdSpeakerLink.request("play", "songs", list, "position", position), null, this::notPlaying);
    }

    public void togglePlay() {
        JdSpeakerLink.send(JdSpeakerLink.request("toggle"), null, this::notPlaying);
    }

    /** With no speaker to answer, the views are left in the not-playing state. */
    private void notPlaying(int code, String message) {
        for (JdPlayControlContract.View view : new ArrayList<>(views)) {
            view.setPlayOrPause(false);
        }
    }

    /** The speaker's state: {playing, mode, playlist: [{songId, name, imgPath}], position}. */
    private void report(JSONObject state) {
        playMode = state.optString("mode");
        JSONArray list = state.optJSONArray("playlist");
        int position = state.optInt("position", -1);
        List<JdSong> playlist = new ArrayList<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            playlist.add(new JdSong());
        }
        JSONObject current = list == null ? null : list.optJSONObject(position);
        String name = current == null ? "" : current.optString("name");
        for (JdPlayControlContract.View view : new ArrayList<>(views)) {
            view.setPlaylist(playlist);
            view.setPlayMode(playMode);
            view.setSongName(name);
            view.setPlaylistPosition(position);
            view.setPlayOrPause(state.optBoolean("playing"));
        }
    }
}
