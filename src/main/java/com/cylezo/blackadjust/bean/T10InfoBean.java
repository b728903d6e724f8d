/*
 * Models the home-screen response as one ObjBean per side. Each entry carries a level label, a
 * part code telling the sides apart, an integer config list and a score.
 */
package com.cylezo.blackadjust.bean;

import java.util.List;

/**
 * T10首页信息，每个分区(左/右)一项
 */
public class T10InfoBean extends BaseBean {
    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        /**
         * level is kept as text while score is an int; neither is converted or checked here.
         */
        private String level;
        private String machinePartCode;
        /**
         * Null until set, so check it before reading positions.
         */
        private List<Integer> config;
        private int score;

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getMachinePartCode() {
            return machinePartCode;
        }

        public void setMachinePartCode(String machinePartCode) {
            this.machinePartCode = machinePartCode;
        }

        public List<Integer> getConfig() {
            return config;
        }

        public void setConfig(List<Integer> config) {
            this.config = config;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
