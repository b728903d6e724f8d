/*
 * Wraps a page of NoticeBean entries under BaseBean in the same two-level shape as the article
 * page; obj and content start null and no getter substitutes an empty list.
 */
package com.cylezo.rentevia.bean;

import com.cylezo.rentevia_common.base.BaseBean;

import java.util.List;

/**
 * 睡眠结果通知分页，通知在 obj.content
 */
public class SleepNoticeBean extends BaseBean {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private List<NoticeBean> content;

        public List<NoticeBean> getContent() {
            return content;
        }

        public void setContent(List<NoticeBean> content) {
            this.content = content;
        }
    }
}
