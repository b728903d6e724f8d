/*
 * Holds one week of sleep summaries: the outer object carries a list with one ObjBean per day, and
 * both classes expose public setters so every field can be filled from the response.
 */
package com.cylezo.report.bean;

import java.util.List;

/**
 * 周报告：{"code":"OK","obj":[周一..周日]}，由 fastjson 解析（需要 setter）
 */
public class SleepWeekBean {

    /**
     * Stays null until setObj is called, so check it before iterating.
     */
    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    /**
     * 一天：平均呼吸率、平均心率、睡眠得分、入睡时长（秒）
     */
    public static class ObjBean {
        /**
         * Heart and breath averages are floats, while score and sleep-onset duration are whole
         * numbers; any field missing from the response stays 0, which looks the same as a real
         * zero.
         */
        private float meanBreathRate;
        private float meanHeartRate;
        private int score;
        private int enterSleepDuration;

        public float getMeanBreathRate() {
            return meanBreathRate;
        }

        public void setMeanBreathRate(float meanBreathRate) {
            this.meanBreathRate = meanBreathRate;
        }

        public float getMeanHeartRate() {
            return meanHeartRate;
        }

        public void setMeanHeartRate(float meanHeartRate) {
            this.meanHeartRate = meanHeartRate;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getEnterSleepDuration() {
            return enterSleepDuration;
        }

        public void setEnterSleepDuration(int enterSleepDuration) {
            this.enterSleepDuration = enterSleepDuration;
        }
    }
}
