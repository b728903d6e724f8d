// Stand-in for the JdPlay speaker SDK (not served by any registry here): callbacks of the playback controller.
package com.judian.support.jdplay.sdk;

import com.judian.support.jdplay.api.data.JdSong;

import java.util.List;

public interface JdPlayControlContract {
    interface View {
        void setPlayOrPause(boolean play);

        void setSongName(String name);

        void setSingerName(String name);

        void setAlbumPic(String url);

        void setDuration(int duration);

        void setPosition(int position);

        void setVolume(int volume);

        void setSeekProgress(int progress);

        void setPlayMode(String mode);

        void setPlaylist(List<JdSong> songs);

        void setPlaylistPosition(int position);
    }
}
