package com.rentevia.discover.bean;

import com.cylezo.rentevia_common.base.BaseBean;

/**
 * 文章分类
 */
public class ArticleTypeBean extends BaseBean {
}
