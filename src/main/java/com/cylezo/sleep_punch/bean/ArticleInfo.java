/*
 * Article data with title, author, HTML body, cover image and creation time, serializable so an
 * instance can be passed as a whole.
 */
package com.cylezo.sleep_punch.bean;

import java.io.Serializable;

/**
 * 文章（列表项，序列化后传给详情页）
 */
public class ArticleInfo implements Serializable {

    /**
     * Only getters are exposed, so the fields are set when the object is filled from a response.
     */
    private String title;
    private String author;
    /** 正文（html） */
    private String content;
    /** 封面图 */
    private String imgPath;
    /** 创建时间（毫秒） */
    private long create_date;

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public String getImgPath() {
        return imgPath;
    }

    /**
     * Returns 0 when the response had no date, which formats as the epoch start rather than
     * failing.
     */
    public long getCreate_date() {
        return create_date;
    }
}
