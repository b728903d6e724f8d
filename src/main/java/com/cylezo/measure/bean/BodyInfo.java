/*
 * Display rows for body data: a BodyInfo pairs a section title with its list of BodyInfoDetail
 * rows, and both are fixed at construction. Only a row's value can change later, through setValue,
 * so a screen can build its rows once and then update the numbers in place.
 */
package com.cylezo.measure.bean;

import java.util.List;

/**
 * 身体数据分组：标题和各项指标
 */
public class BodyInfo {
    private String title;
    /**
     * Holds the caller's list reference as given, so later edits to that list show up here.
     */
    private List<BodyInfoDetail> bodyInfoDetails;

    public BodyInfo(String title, List<BodyInfoDetail> bodyInfoDetails) {
        this.title = title;
        this.bodyInfoDetails = bodyInfoDetails;
    }

    public String getTitle() {
        return title;
    }

    public List<BodyInfoDetail> getBodyInfoDetails() {
        return bodyInfoDetails;
    }

    /**
     * 单项指标：名称、数值（"--" 表示无数据）、单位
     */
    public static class BodyInfoDetail {
        private String title;
        private String value;
        private String unit;

        public BodyInfoDetail(String title, String value, String unit) {
            this.title = title;
            this.value = value;
            this.unit = unit;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        /**
         * The only setter; title and unit keep their constructor values.
         */
        public void setValue(String value) {
            this.value = value;
        }

        public String getUnit() {
            return unit;
        }
    }
}
