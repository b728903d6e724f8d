/*
 * Immutable pair fixed at construction; FeedbackActivity builds the key in addImage and sends only
 * keys once every upload finishes.
 */
package com.cylezo.mycenter.bean;

/**
 * 意见反馈的一张图片：url 为本地图片路径（为空时是"添加图片"占位项），key 为上传到 OSS 的对象名
 */
public class OSSBean {
    private String url;
    private String key;

    public OSSBean(String url, String key) {
        this.url = url;
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public String getKey() {
        return key;
    }
}
