/*
 * Wraps an EglSong together with a check flag that starts false; the no-argument constructor
 * leaves the song null until setSong is called.
 */
package com.rentevia.smart_voice_control.bean;

import com.judian.support.jdplay.api.data.resource.EglSong;

public class MusicSongBean {
    boolean isCheck = false;

    public MusicSongBean() {
    }

    public MusicSongBean(EglSong eglSong) {
        this.song = eglSong;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public EglSong getSong() {
        return this.song;
    }

    public void setSong(EglSong song) {
        this.song = song;
    }

    EglSong song;
}
