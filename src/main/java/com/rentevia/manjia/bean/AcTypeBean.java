/*
 * Response listing infrared air-conditioner brands. Each brand entry carries an id, a name, a logo
 * and the list of remote code ids it offers.
 */
package com.rentevia.manjia.bean;

import com.cylezo.rentevia_common.base.NewBaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 红外空调品牌列表，每个品牌带若干遥控码（numberIds）供逐个匹配
 */
public class AcTypeBean extends NewBaseBean {

    /**
     * No initializer and no setter, so getData can return null; check it before looping.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 经 ARouter 以 Serializable 传给匹配页
     */
    public static class DataBean implements Serializable {
        private int id;
        private String name;
        private String logo;
        /**
         * Also has no default, so a brand that arrives without numberIds returns null here rather
         * than an empty list.
         */
        private List<Integer> numberIds;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public List<Integer> getNumberIds() {
            return numberIds;
        }
    }
}
