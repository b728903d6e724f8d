/*
 * Response holder for pending invites: data is a list of entries, each with an int id and an Extra
 * that carries the family id and content text, both strings.
 */
package com.cylezo.rentevia.bean;

import com.cylezo.rentevia_common.base.NewBaseBean;

import java.util.List;

/**
 * 未处理的家庭邀请
 */
public class InviteMessageBean extends NewBaseBean {
    /**
     * Null until set, not an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * id is a primitive and reads 0 until set; extra stays null until set.
     */
    public static class DataBean {
        private int id;
        private Extra extra;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Extra getExtra() {
            return extra;
        }

        public void setExtra(Extra extra) {
            this.extra = extra;
        }
    }

    public static class Extra {
        /**
         * familyId is a string here, not a number.
         */
        private String familyId;
        private String content;

        public String getFamilyId() {
            return familyId;
        }

        public void setFamilyId(String familyId) {
            this.familyId = familyId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
