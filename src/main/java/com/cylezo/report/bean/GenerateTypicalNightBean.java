/*
 * Wraps one ObjBean under the obj field on top of whatever BaseBean supplies. ObjBean holds
 * preformatted time and duration strings with their matching text fields, numeric percentages, a
 * score, mean rates, a note, a model string and a list of model icons with sizes. Nothing in these
 * classes parses, validates or derives one field from another. Each getter returns exactly what
 * its setter last stored, or the Java default when the setter was never called.
 */
package com.cylezo.report.bean;

import com.cylezo.common.bean.BaseBean;

import java.util.List;

public class GenerateTypicalNightBean extends BaseBean {

    /**
     * Stays null until setObj is called, so readers must null-check getObj() before reaching any
     * nested value.
     */
    private ObjBean obj;


    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * sleepDurationStr and sleepDurationMinute are stored independently. No code ties one to the
     * other, so updating one through its setter leaves the other unchanged.
     */
    public static class ObjBean {

        /**
         * onBedHourAndMinute and leaveBedHourAndMinute are kept as strings and never parsed here,
         * so any time arithmetic on them needs the caller to parse them first.
         */
        private String onBedHourAndMinute;
        private String onBedContext;
        private String sleepDurationStr;
        private int sleepDurationMinute;
        private String sleepDurationContext;
        private String leaveBedHourAndMinute;
        private String leaveBedContext;
        /**
         * The percent, score and rate fields are plain ints with no range check. An unset value
         * reads as 0, which cannot be told apart from a real 0.
         */
        private int deepSleepPercent;
        private int dreamPercent;
        private int score;
        private int meanHeartRate;
        private int meanBreathRate;
        private String sleepNote;
        private String sleepModel;
        /**
         * Null until set. The getter returns the stored list itself, so adding or removing entries
         * through it changes this bean's state.
         */
        private List<SleepModelIconBean> sleepModelIcon;

        public String getOnBedHourAndMinute() {
            return onBedHourAndMinute;
        }

        public void setOnBedHourAndMinute(String onBedHourAndMinute) {
            this.onBedHourAndMinute = onBedHourAndMinute;
        }

        public String getOnBedContext() {
            return onBedContext;
        }

        public void setOnBedContext(String onBedContext) {
            this.onBedContext = onBedContext;
        }

        public String getSleepDurationStr() {
            return sleepDurationStr;
        }

        public void setSleepDurationStr(String sleepDurationStr) {
            this.sleepDurationStr = sleepDurationStr;
        }

        public int getSleepDurationMinute() {
            return sleepDurationMinute;
        }

        public void setSleepDurationMinute(int sleepDurationMinute) {
            this.sleepDurationMinute = sleepDurationMinute;
        }

        public String getSleepDurationContext() {
            return sleepDurationContext;
        }

        public void setSleepDurationContext(String sleepDurationContext) {
            this.sleepDurationContext = sleepDurationContext;
        }

        public String getLeaveBedHourAndMinute() {
            return leaveBedHourAndMinute;
        }

        public void setLeaveBedHourAndMinute(String leaveBedHourAndMinute) {
            this.leaveBedHourAndMinute = leaveBedHourAndMinute;
        }

        public String getLeaveBedContext() {
            return leaveBedContext;
        }

        public void setLeaveBedContext(String leaveBedContext) {
            this.leaveBedContext = leaveBedContext;
        }

        public int getDeepSleepPercent() {
            return deepSleepPercent;
        }

        public void setDeepSleepPercent(int deepSleepPercent) {
            this.deepSleepPercent = deepSleepPercent;
        }

        public int getDreamPercent() {
            return dreamPercent;
        }

        public void setDreamPercent(int dreamPercent) {
            this.dreamPercent = dreamPercent;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getMeanHeartRate() {
            return meanHeartRate;
        }

        public void setMeanHeartRate(int meanHeartRate) {
            this.meanHeartRate = meanHeartRate;
        }

        public int getMeanBreathRate() {
            return meanBreathRate;
        }

        public void setMeanBreathRate(int meanBreathRate) {
            this.meanBreathRate = meanBreathRate;
        }

        public String getSleepNote() {
            return sleepNote;
        }

        public void setSleepNote(String sleepNote) {
            this.sleepNote = sleepNote;
        }

        public String getSleepModel() {
            return sleepModel;
        }

        public void setSleepModel(String sleepModel) {
            this.sleepModel = sleepModel;
        }

        public List<SleepModelIconBean> getSleepModelIcon() {
            return sleepModelIcon;
        }

        public void setSleepModelIcon(List<SleepModelIconBean> sleepModelIcon) {
            this.sleepModelIcon = sleepModelIcon;
        }


        /**
         * Stores width and height as double, unlike the same-named class inside
         * NewSleepReportBean, which uses int. The two are distinct types and cannot be assigned to
         * each other.
         */
        public static class SleepModelIconBean {

            private String href;
            private double height;
            private double width;

            public String getHref() {
                return href;
            }

            public void setHref(String href) {
                this.href = href;
            }

            public double getHeight() {
                return height;
            }

            public void setHeight(double height) {
                this.height = height;
            }

            public double getWidth() {
                return width;
            }

            public void setWidth(double width) {
                this.width = width;
            }
        }
    }
}
