/*
 * Has no fields of its own; the nested ObjBean and ContentBean classes are empty.
 */
package com.rentevia.discover.bean;

import com.cylezo.rentevia_common.base.BaseBean;

/**
 * 文章分页
 */
public class ArticleBean extends BaseBean {

    public static class ObjBean {

        public static class ContentBean {
        }
    }
}
