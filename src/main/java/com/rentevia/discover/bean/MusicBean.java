package com.rentevia.discover.bean;

import com.cylezo.rentevia_common.base.BaseBean;

/**
 * 音乐列表
 */
public class MusicBean extends BaseBean {
}
