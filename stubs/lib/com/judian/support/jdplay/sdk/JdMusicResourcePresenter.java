// Stand-in for the JdPlay speaker SDK (not served by any registry here): music resources are read from the selected speaker (categories, or the songs of a category).
package com.judian.support.jdplay.sdk;

import android.content.Context;

import com.judian.support.jdplay.api.JdSpeakerLink;
import com.judian.support.jdplay.api.data.resource.BCategory;
import com.judian.support.jdplay.api.data.resource.EglSong;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JdMusicResourcePresenter {
    private final JdMusicResourceContract.View view;

    public JdMusicResourcePresenter(Context context, JdMusicResourceContract.View view) {
        this.view = view;
    }

    /**
     * A null category asks for the top-level categories. The speaker answers a category with its
     * sub-categories or its songs, in one answer (so none is marked last); a category it doesn't
     * have fails.
     */
    public void getMusicResource(BCategory category) {
        JSONObject request = category == null ? JdSpeakerLink.request("resource", "top", true)
                : JdSpeakerLink.request("resource", "category", category.name);
        JdSpeakerLink.send(request, answer -> {
            List<Object> objs = new ArrayList<>();
            JSONArray categories = answer.optJSONArray("categories");
            for (int i = 0; categories != null && i < categories.length(); i++) {
                BCategory c = new BCategory();
                c.name = categories.optString(i);
                objs.add(c);
            }
            JSONArray songs = answer.optJSONArray("songs");
            for (int i = 0; songs != null && i < songs.length(); i++) {
                JSONObject s = songs.optJSONObject(i);
                EglSong song = new EglSong();
                song.songId = s.optString("songId");
                song.name = s.optString("name");
                song.imgPath = s.optString("imgPath");
                objs.add(song);
            }
            view.setMusicResource(objs, false, false);
        }, view::onOperationFail);
    }
}
