/*
 * Response model listing, for each side, the side's code and its resulting levels; obj and each
 * config list are null until assigned and have no fixed length here.
 */
package com.cylezo.t11.bean.net;

import com.cylezo.common.bean.BaseBean;
import java.util.List;

/**
 * 软硬度调节的回复（POST elf/api/aiMattressT11/config/adjustSetup）：每侧调节后的档位。
 */
public class AdjustSetupBean extends BaseBean {
    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private String machineEntityPartCode;
        /**
         * A boxed list, so a null element throws if unboxed to int.
         */
        private List<Integer> config;

        public String getMachineEntityPartCode() {
            return machineEntityPartCode;
        }

        public void setMachineEntityPartCode(String machineEntityPartCode) {
            this.machineEntityPartCode = machineEntityPartCode;
        }

        public List<Integer> getConfig() {
            return config;
        }

        public void setConfig(List<Integer> config) {
            this.config = config;
        }

    }

}
