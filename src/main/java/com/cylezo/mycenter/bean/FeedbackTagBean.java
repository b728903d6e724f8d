/*
 * One selectable tag: the text is fixed at construction and only the selected flag changes, set
 * from the tag's checkbox in FeedbackActivity.
 */
package com.cylezo.mycenter.bean;

/**
 * 意见反馈的问题类型标签
 */
public class FeedbackTagBean {
    private String tag;
    private boolean selected;

    public FeedbackTagBean(String tag, boolean selected) {
        this.tag = tag;
        this.selected = selected;
    }

    public String getTag() {
        return tag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
