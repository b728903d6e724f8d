/*
 * Room-list response built on NewBaseBean: data is a list of rooms, each an id and a name.
 */
package com.cylezo.configdevice.bean;

import com.cylezo.rentevia_common.base.NewBaseBean;

import java.util.List;

/**
 * 家庭的房间列表（/elf/v2/api/family/roomList）
 */
public class RoomBean extends NewBaseBean {
    /**
     * Null when the key is absent, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A primitive int, so a missing key reads as 0.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
