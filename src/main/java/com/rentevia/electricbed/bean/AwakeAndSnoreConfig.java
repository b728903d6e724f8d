/*
 * Data holder for the smart wake and anti-snore settings: a single DataBean with an alarm time,
 * two on/off flags and the repeat days. Setters store values unchecked, and getters return them as
 * stored.
 */
package com.rentevia.electricbed.bean;

import com.cylezo.rentevia_common.base.NewBaseBean;

/**
 * 智能唤醒与智能止鼾（GET /elf/api/electricBed/config/awaken-and-anti-snore?code=）。weeks 形如 "[1,3,5]"，空为仅一次。
 */
public class AwakeAndSnoreConfig extends NewBaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Hour and minute are separate ints with no range check, so 25 or -1 would be stored
         * unchanged; both are 0 when unset.
         */
        private int hour;
        private int minute;
        private boolean smartAntiSnore;
        private boolean smartAwakenFlag;
        /**
         * Kept as the raw string, so callers must parse any list of days themselves; null when
         * unset.
         */
        private String weeks;

        public int getHour() {
            return hour;
        }

        public void setHour(int hour) {
            this.hour = hour;
        }

        public int getMinute() {
            return minute;
        }

        public void setMinute(int minute) {
            this.minute = minute;
        }

        public boolean isSmartAntiSnore() {
            return smartAntiSnore;
        }

        public void setSmartAntiSnore(boolean smartAntiSnore) {
            this.smartAntiSnore = smartAntiSnore;
        }

        public boolean isSmartAwakenFlag() {
            return smartAwakenFlag;
        }

        public void setSmartAwakenFlag(boolean smartAwakenFlag) {
            this.smartAwakenFlag = smartAwakenFlag;
        }

        public String getWeeks() {
            return weeks;
        }

        public void setWeeks(String weeks) {
            this.weeks = weeks;
        }

    }

}
