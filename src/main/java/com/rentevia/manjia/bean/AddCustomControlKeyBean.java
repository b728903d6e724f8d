/*
 * Response of adding a custom key. getData().getId() gives the new key's id, and getData is null
 * if data was never set.
 */
package com.rentevia.manjia.bean;

import com.cylezo.rentevia_common.base.NewBaseBean;

/**
 * 添加自定义按键的返回：新按键的 id
 */
public class AddCustomControlKeyBean extends NewBaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;

        public int getId() {
            return id;
        }
    }
}
