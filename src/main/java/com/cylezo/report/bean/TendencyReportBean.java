/*
 * Lists trend-report entries, one ContentBean per device or partition, inside a data object under
 * NewBaseBean. Each entry names its machine, partition, room and icon, and flags whether it is
 * sample data rather than real readings.
 */
package com.cylezo.report.bean;

import com.cylezo.rentevia_common.base.NewBaseBean;

import java.util.List;

/**
 * 趋势报告列表（每个设备/分区一项）：data{content}
 */
public class TendencyReportBean extends NewBaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the response has no content, so check it before iterating.
         */
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        /**
         * An entry is identified by machineCode and machineEntityPartCode together, since a single
         * machine can have several partitions.
         */
        public static class ContentBean {
            private String machineCode;
            private String machineEntityPartCode;
            private String machineName;
            /**
             * Unlike the other strings, this defaults to an empty string, so a missing partition
             * name reads as empty instead of null.
             */
            private String machineEntityPartName = "";
            private String roomName;
            private String icon;
            /** 是否示例数据 */
            private boolean exampleFlag;

            public String getMachineCode() {
                return machineCode;
            }

            public String getMachineEntityPartCode() {
                return machineEntityPartCode;
            }

            public String getMachineName() {
                return machineName;
            }

            public String getMachineEntityPartName() {
                return machineEntityPartName;
            }

            public String getRoomName() {
                return roomName;
            }

            public String getIcon() {
                return icon;
            }

            public boolean isExampleFlag() {
                return exampleFlag;
            }
        }
    }
}
