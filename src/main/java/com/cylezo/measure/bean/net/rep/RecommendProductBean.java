/*
 * Response type for a list of recommended items under obj, each made of the strings title, dec,
 * photo and link. The list starts empty, so a response without obj yields zero items rather than
 * null. The item fields line up with the four values RecommendProduct takes, but nothing here
 * converts one into the other.
 */
package com.cylezo.measure.bean.net.rep;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告（推荐商品）列表 GET elf/ocs/ad/list
 */
public class RecommendProductBean extends BaseBean {
    private List<ObjBean> obj = new ArrayList<>();

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    /**
     * One list entry; every field is a string that defaults to null.
     */
    public static class ObjBean {
        private String title;
        private String dec;
        private String photo;
        private String link;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDec() {
            return dec;
        }

        public void setDec(String dec) {
            this.dec = dec;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
