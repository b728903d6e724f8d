/*
 * Response listing a custom remote's keys, each with an id and a name. data has no initializer, so
 * getData can be null.
 */
package com.rentevia.manjia.bean;

import com.cylezo.rentevia_common.base.NewBaseBean;

import java.util.List;

/**
 * 自定义遥控器的按键列表
 */
public class ControlKeyBean extends NewBaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
