/*
 * Wraps one computed config list in obj. Before reading the indexed positions, check that obj and
 * the list exist and hold at least two entries.
 */
package com.cylezo.blackadjust.bean;

import java.util.List;

/**
 * 根据身体数据计算的精准调节配置: config[0] 肩臀, config[1] 腰
 */
public class DevicePreciseConfig extends BaseBean {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private List<Integer> config;

        public List<Integer> getConfig() {
            return config;
        }

        public void setConfig(List<Integer> config) {
            this.config = config;
        }
    }
}
