/*
 * Carries one line of text in obj.text on top of BaseBean; getObj returns whatever was set, which
 * is null by default, so check obj before reading text.
 */
package com.cylezo.rentevia.bean;

import com.cylezo.rentevia_common.base.BaseBean;

/**
 * 每日一句
 */
public class ShortSentencesBean extends BaseBean {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
