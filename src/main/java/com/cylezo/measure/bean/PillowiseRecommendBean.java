/*
 * obj is a single plain string with no default, so it is null whenever it is not set.
 */
package com.cylezo.measure.bean;

import com.cylezo.measure.bean.net.rep.BaseBean;

/**
 * 枕头推荐 GET elf/ocs/ad/pillowiseRecommend：obj 为推荐页地址
 */
public class PillowiseRecommendBean extends BaseBean {
    private String obj;

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }
}
