/*
 * Response type for circumference measurement history. obj wraps content, a list of records, and
 * each record holds five measurements as doubles plus a creation-time string. obj and content both
 * start as empty objects, so getObj().getContent() gives an empty list, not a null pointer, when
 * the data leaves them out, unless a setter has been passed null.
 */
package com.cylezo.measure.bean;

import com.cylezo.measure.bean.net.rep.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 围度测量记录 GET elf/V2.0/body?measureIntent=MANUAL_MEASURE，新的在前，单位 cm
 */
public class MeasureRulerHistory extends BaseBean {
    /**
     * Default instance, so getObj is non-null unless setObj(null) is called.
     */
    private ObjBean obj = new ObjBean();

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        /**
         * Default empty list; zero records here means no history, not a failed parse.
         */
        private List<ContentBean> content = new ArrayList<>();

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        /**
         * One measurement record. The five values are primitive doubles, so a measurement missing
         * from the data reads as 0.0 and cannot be told apart from a real zero.
         */
        public static class ContentBean {
            private double shoulderWidth;
            private double waistWidth;
            private double hipCircumference;
            private double neckHeight;
            private double neckCircumference;
            /** yyyy-MM-dd HH:mm:ss */
            private String createAt;

            public double getShoulderWidth() {
                return shoulderWidth;
            }

            public void setShoulderWidth(double shoulderWidth) {
                this.shoulderWidth = shoulderWidth;
            }

            public double getWaistWidth() {
                return waistWidth;
            }

            public void setWaistWidth(double waistWidth) {
                this.waistWidth = waistWidth;
            }

            public double getHipCircumference() {
                return hipCircumference;
            }

            public void setHipCircumference(double hipCircumference) {
                this.hipCircumference = hipCircumference;
            }

            public double getNeckHeight() {
                return neckHeight;
            }

            public void setNeckHeight(double neckHeight) {
                this.neckHeight = neckHeight;
            }

            public double getNeckCircumference() {
                return neckCircumference;
            }

            public void setNeckCircumference(double neckCircumference) {
                this.neckCircumference = neckCircumference;
            }

            public String getCreateAt() {
                return createAt;
            }

            public void setCreateAt(String createAt) {
                this.createAt = createAt;
            }
        }
    }
}
