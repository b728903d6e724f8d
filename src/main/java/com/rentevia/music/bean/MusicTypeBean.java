/*
 * Response of the sleep-music album list. obj lists the albums, and each album has covers, a memo,
 * a theme colour and its songs. Albums and songs are both Serializable, so an album travels with
 * all its songs. Each song also has a playing flag that setPlaying changes.
 */
package com.rentevia.music.bean;

import android.graphics.Color;

import com.cylezo.rentevia_common.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 睡眠音乐分类（专辑）列表：obj 为专辑，每个专辑下 childrenMusic 为歌曲
 */
public class MusicTypeBean extends BaseBean {

    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    /**
     * 专辑，整体经 ARouter 以 Serializable 传给播放页
     */
    public static class ObjBean implements Serializable {
        private String name;
        private String cover;
        private String backCover;
        private String memo;
        /**
         * 主题色，如 "#D3A76D"
         */
        private String themeColor;
        private List<ChildrenMusicBean> childrenMusic;

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getBackCover() {
            return backCover;
        }

        public String getMemo() {
            return memo;
        }

        /**
         * Parses the stored string on every call. "#D3A76D", which has no alpha, becomes the ARGB
         * int 0xFFD3A76D. A null or malformed value throws instead of returning a colour.
         */
        public int getThemeColor() {
            return Color.parseColor(themeColor);
        }

        public List<ChildrenMusicBean> getChildrenMusic() {
            return childrenMusic;
        }

        /**
         * 歌曲；time 为 "分:秒"，link 为音频地址
         */
        public static class ChildrenMusicBean implements Serializable {
            private String title;
            private String author;
            private String link;
            private String time;
            /**
             * 是否正在播放（本地状态）
             */
            public boolean playing;

            public String getTitle() {
                return title;
            }

            public String getAuthor() {
                return author;
            }

            public String getLink() {
                return link;
            }

            public String getTime() {
                return time;
            }

            public boolean isPlaying() {
                return playing;
            }

            public void setPlaying(boolean playing) {
                this.playing = playing;
            }
        }
    }
}
