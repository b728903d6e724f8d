/*
 * Response model with one entry per side: the side's code, whether smart massage is on, and two
 * configuration strings, one for each mode. Both strings are opaque text, and nothing in this
 * class parses them.
 */
package com.cylezo.t11.bean.net;

import com.cylezo.common.bean.BaseBean;
import java.util.List;

/**
 * 按摩详情（GET elf/api/aiMattressT11/config/loadConfig?machineCode=），每侧一项。
 */
public class MassageDetailBean extends BaseBean {
    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        /**
         * The list has no fixed order here, so each side is matched by this code.
         */
        private String machineEntityPartCode;
        /**
         * A primitive boolean, so a missing value reads as false and the side looks as if smart
         * massage is off.
         */
        private boolean smartMassage;
        private String massageConfig;
        private String smartMassageConfig;

        public String getMachineEntityPartCode() {
            return machineEntityPartCode;
        }

        public void setMachineEntityPartCode(String machineEntityPartCode) {
            this.machineEntityPartCode = machineEntityPartCode;
        }

        public boolean isSmartMassage() {
            return smartMassage;
        }

        public void setSmartMassage(boolean smartMassage) {
            this.smartMassage = smartMassage;
        }

        public String getMassageConfig() {
            return massageConfig;
        }

        public void setMassageConfig(String massageConfig) {
            this.massageConfig = massageConfig;
        }

        public String getSmartMassageConfig() {
            return smartMassageConfig;
        }

        public void setSmartMassageConfig(String smartMassageConfig) {
            this.smartMassageConfig = smartMassageConfig;
        }

    }

}
