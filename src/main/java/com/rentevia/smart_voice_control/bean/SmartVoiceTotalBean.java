/*
 * Holds a response that lists saved voice-control files. data is a list of entries, each with an
 * id, a name, a content string and a count, and all of them can only be read. wordCount is a boxed
 * Integer, so it stays null unless it is set, while id defaults to 0.
 */
package com.rentevia.smart_voice_control.bean;

import com.cylezo.rentevia_common.base.NewBaseBean;

import java.util.List;

/**
 * 智能语控已保存的文件列表（type 1 为歌曲，2 为文本）
 */
public class SmartVoiceTotalBean extends NewBaseBean {

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    /**
     * 歌曲时 wordContent 为 EglSong 的 json 字符串，文本时为文本内容
     */
    public static class DataDTO {
        private int id;
        private String name;
        private String wordContent;
        private Integer wordCount;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getWordContent() {
            return wordContent;
        }

        public Integer getWordCount() {
            return wordCount;
        }
    }
}
