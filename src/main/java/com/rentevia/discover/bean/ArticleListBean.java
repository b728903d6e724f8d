/*
 * Data holder for grouped articles: a list of ObjBean groups, each with a category name and its
 * own list of ListBean articles. Both levels are lists that stay null until set. The getters
 * return them as stored, so edits made through a returned list change the bean.
 */
package com.rentevia.discover.bean;

import com.cylezo.rentevia_common.base.BaseBean;

import java.util.List;

/**
 * 课堂栏目：每个分类（categoryName）带自己的文章列表
 */
public class ArticleListBean extends BaseBean {
    /**
     * Groups keep the order in which they were set; null when unset.
     */
    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private String categoryName;
        private List<ListBean> list;

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One article with a title, subtitle, images string and tagUrl. images is a single String,
         * not a list, so any splitting is up to the caller.
         */
        public static class ListBean {
            private String title;
            private String subTitle;
            private String images;
            private String tagUrl;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public String getImages() {
                return images;
            }

            public void setImages(String images) {
                this.images = images;
            }

            public String getTagUrl() {
                return tagUrl;
            }

            public void setTagUrl(String tagUrl) {
                this.tagUrl = tagUrl;
            }
        }
    }
}
