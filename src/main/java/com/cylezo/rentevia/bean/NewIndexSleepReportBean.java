/*
 * Response holder for the home screen's recent sleep reports. data is a list of DataBean entries,
 * each with a string id, room and machine names, the time to fall asleep as separate hour and
 * minute ints, a score, and a list of SleepModelIcon entries that carry an href. The ints read 0
 * and the strings and lists read null until set.
 */
package com.cylezo.rentevia.bean;

import com.cylezo.rentevia_common.base.NewBaseBean;

import java.util.List;

/**
 * 最近的睡眠报告（首页展示）
 */
public class NewIndexSleepReportBean extends NewBaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A string here, unlike the int ids of the other beans.
         */
        private String id;
        private String roomName;
        private String machineName;
        private String machineEntityPartName;
        /**
         * Held as two ints with no link between them. Combined as hour * 60 + minute, hour 1 and
         * minute 25 give 85 minutes, provided the minute part stays below 60.
         */
        private int enterSleepDurationHour;
        private int enterSleepDurationMinute;
        /**
         * No range is enforced here.
         */
        private int score;
        private List<SleepModelIcon> sleepModelIcon;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getMachineName() {
            return machineName;
        }

        public void setMachineName(String machineName) {
            this.machineName = machineName;
        }

        public String getMachineEntityPartName() {
            return machineEntityPartName;
        }

        public void setMachineEntityPartName(String machineEntityPartName) {
            this.machineEntityPartName = machineEntityPartName;
        }

        public int getEnterSleepDurationHour() {
            return enterSleepDurationHour;
        }

        public void setEnterSleepDurationHour(int enterSleepDurationHour) {
            this.enterSleepDurationHour = enterSleepDurationHour;
        }

        public int getEnterSleepDurationMinute() {
            return enterSleepDurationMinute;
        }

        public void setEnterSleepDurationMinute(int enterSleepDurationMinute) {
            this.enterSleepDurationMinute = enterSleepDurationMinute;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public List<SleepModelIcon> getSleepModelIcon() {
            return sleepModelIcon;
        }

        public void setSleepModelIcon(List<SleepModelIcon> sleepModelIcon) {
            this.sleepModelIcon = sleepModelIcon;
        }
    }

    public static class SleepModelIcon {
        /**
         * Kept as a plain string; nothing here checks that it is a link.
         */
        private String href;

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }
    }
}
