/*
 * Response for a massage check-in whose obj payload carries the sign-in day count, the total
 * score, a flag and the nested activity rules. The nested types mirror the response's nesting:
 * obj, then activityRulesVo, then contents, then the points list. Each has plain getters and
 * setters.
 */
package com.cylezo.common.bean;

import java.util.List;

/**
 * 按摩打卡结果：obj 为签到天数、总积分、活动规则（每天的积分）；flag 为 false 表示本次打卡成功
 */
public class MassagePunch extends BaseBean {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * Primitive fields read 0 or false when never set, so a missing value looks the same as a real
     * zero or false.
     */
    public static class ObjBean {
        private int countSignDays;
        private int totalScore;
        private boolean flag;
        private ActivityRulesVo activityRulesVo;

        public int getCountSignDays() {
            return countSignDays;
        }

        public void setCountSignDays(int countSignDays) {
            this.countSignDays = countSignDays;
        }

        public int getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(int totalScore) {
            this.totalScore = totalScore;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public ActivityRulesVo getActivityRulesVo() {
            return activityRulesVo;
        }

        public void setActivityRulesVo(ActivityRulesVo activityRulesVo) {
            this.activityRulesVo = activityRulesVo;
        }
    }

    public static class ActivityRulesVo {
        private Contents contents;

        public Contents getContents() {
            return contents;
        }

        public void setContents(Contents contents) {
            this.contents = contents;
        }
    }

    public static class Contents {
        /**
         * Elements are boxed, so they may be null, and the list itself stays null until set.
         */
        private List<Integer> points;

        public List<Integer> getPoints() {
            return points;
        }

        public void setPoints(List<Integer> points) {
            this.points = points;
        }
    }
}
