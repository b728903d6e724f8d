/*
 * Plain holder of one message's title, content and publish time, each a string that stays null
 * until set; the accessors only read and write the fields.
 */
package com.cylezo.mycenter.bean;

/**
 * 消息（elf/V2.0/message/pageData 的 obj.content 项）
 */
public class MessageBean {
    private String title;
    private String content;
    /**
     * Kept as the received text; nothing here parses it.
     */
    private String publishTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
}
