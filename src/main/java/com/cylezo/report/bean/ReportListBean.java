/*
 * Paged sleep-report list response. ContentBean implements the chad library's MultiItemEntity, so
 * a multi-type adapter picks each row's layout from getItemType, which returns the type field.
 * Server values arrive through the data tree, and ContentBean's setters and the public showDate
 * field let list code change type, isDemo, dates and display fields locally, for example to build
 * a demo row.
 */
package com.cylezo.report.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cylezo.rentevia_common.base.NewBaseBean;

import java.util.List;

/**
 * 睡眠报告列表（分页）：data{content, totalElements}
 */
public class ReportListBean extends NewBaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the response has no content array.
         */
        private List<ContentBean> content;
        /**
         * Primitive int, so an absent value reads 0, whereas content reads null.
         */
        private int totalElements;

        public List<ContentBean> getContent() {
            return content;
        }

        public int getTotalElements() {
            return totalElements;
        }

        /**
         * 一份报告；type 选列表行的布局（0 普通报告，1 智能枕头报告），isDemo/showDate 只在本地设置
         */
        public static class ContentBean implements MultiItemEntity {
            private String id;
            private String template;
            private String machineCode;
            private String machineName;
            private String machineEntityPartName;
            private String roomName;
            private String generateAt;
            /**
             * Duration is held as two ints, hours and minutes; e.g. 1 and 25 together mean 85
             * minutes.
             */
            private int enterSleepDurationHour;
            private int enterSleepDurationMinute;
            private int score;
            private int turnOver;
            /**
             * Each entry wraps a single href string; null when the server omits the list.
             */
            private List<SleepModelIconBean> sleepModelIcon;
            /**
             * Doubles as the adapter's item type; a row whose type was never set reads 0, the
             * plain-report layout per the class comment.
             */
            private int type;
            private boolean isDemo;
            /** 是否显示日期（同一天的第一份报告），列表页直接设置 */
            public boolean showDate;

            /**
             * The adapter reads this to choose the row layout, so calling setType before the list
             * is bound moves a row between the two layouts.
             */
            @Override
            public int getItemType() {
                return type;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTemplate() {
                return template;
            }

            public String getMachineCode() {
                return machineCode;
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

            public String getRoomName() {
                return roomName;
            }

            public void setRoomName(String roomName) {
                this.roomName = roomName;
            }

            public String getGenerateAt() {
                return generateAt;
            }

            public void setGenerateAt(String generateAt) {
                this.generateAt = generateAt;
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

            public int getTurnOver() {
                return turnOver;
            }

            public List<SleepModelIconBean> getSleepModelIcon() {
                return sleepModelIcon;
            }

            public void setSleepModelIcon(List<SleepModelIconBean> sleepModelIcon) {
                this.sleepModelIcon = sleepModelIcon;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * Accessors follow the boolean bean pattern isDemo()/setDemo() for a field that is
             * itself named isDemo.
             */
            public boolean isDemo() {
                return isDemo;
            }

            public void setDemo(boolean demo) {
                isDemo = demo;
            }

            /**
             * Reads the public field that list code assigns directly, since showDate has no
             * setter.
             */
            public boolean isShowDate() {
                return showDate;
            }

            /**
             * One icon entry; only its href is kept.
             */
            public static class SleepModelIconBean {
                private String href;

                public String getHref() {
                    return href;
                }

                public void setHref(String href) {
                    this.href = href;
                }
            }
        }
    }
}
