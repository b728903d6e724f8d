/*
 * The article list sits two levels down, and both obj and content stay null until set, because
 * neither getter supplies an empty default.
 */
package com.cylezo.rentevia.bean;

import com.cylezo.rentevia_common.base.BaseBean;

import java.util.List;

/**
 * 首页睡眠文章分页，文章在 obj.content
 */
public class SleepArticleBean extends BaseBean {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private List<NewsBean> content;

        public List<NewsBean> getContent() {
            return content;
        }

        public void setContent(List<NewsBean> content) {
            this.content = content;
        }
    }
}
