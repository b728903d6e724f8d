/*
 * Data holder for banner items: a list of ObjDTO entries, each with an image, a link, a linkType
 * and a reqLogin flag.
 */
package com.rentevia.discover.bean;

import com.cylezo.rentevia_common.base.BaseBean;

import java.util.List;

/**
 * 发现页顶部轮播；linkType：1 智清数据页，2 H5 链接，3 不跳转
 */
public class BannerItemBean extends BaseBean {
    private List<ObjDTO> obj;

    public List<ObjDTO> getObj() {
        return obj;
    }

    public void setObj(List<ObjDTO> obj) {
        this.obj = obj;
    }

    public static class ObjDTO {
        private String photo;
        private String link;
        /**
         * 0 when unset, which is none of the three values in the class comment, so a handler must
         * treat it as a separate case.
         */
        private int linkType;
        private boolean reqLogin;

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

        public int getLinkType() {
            return linkType;
        }

        public void setLinkType(int linkType) {
            this.linkType = linkType;
        }

        /**
         * Boolean getter with the get prefix rather than is; false when unset.
         */
        public boolean getReqLogin() {
            return reqLogin;
        }

        public void setReqLogin(boolean reqLogin) {
            this.reqLogin = reqLogin;
        }
    }
}
