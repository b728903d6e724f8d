/*
 * Response type for weight and body-fat history. obj wraps content, a list of records, and each
 * record holds a weight, a creation-time string and a nested block of eight body-fat values. Every
 * nested level (obj, content, bodyFat) starts initialised, so walking from getObj() through
 * getContent() to a record's getBodyFat() yields objects rather than null when the data leaves
 * them out, unless a setter has been passed null. All numbers are primitives, so values that are
 * absent read as 0.
 */
package com.cylezo.measure.bean;

import com.cylezo.measure.bean.net.rep.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 体重（体脂）测量记录 GET elf/V2.0/body?measureIntent=MANUAL_MEASURE_FAT，新的在前
 */
public class MeasureWeightHistory extends BaseBean {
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
         * Default empty list, so a response without records iterates zero times.
         */
        private List<ContentBean> content = new ArrayList<>();

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public static class ContentBean {
            /** kg */
            private double weight;
            /** yyyy-MM-dd HH:mm:ss */
            private String createAt;
            /**
             * Default empty block, so a record without body-fat data reports 0 for every value
             * instead of returning a null block.
             */
            private BodyFatBean bodyFat = new BodyFatBean();

            public double getWeight() {
                return weight;
            }

            public void setWeight(double weight) {
                this.weight = weight;
            }

            public String getCreateAt() {
                return createAt;
            }

            public void setCreateAt(String createAt) {
                this.createAt = createAt;
            }

            public BodyFatBean getBodyFat() {
                return bodyFat;
            }

            public void setBodyFat(BodyFatBean bodyFat) {
                this.bodyFat = bodyFat;
            }

            /**
             * Eight values: five doubles plus three ints (uvi, bmr, bodyAge), which hold whole
             * numbers only. Unlike the upload block in UploadBodyInfo, this block has no bfr and
             * no machineCode.
             */
            public static class BodyFatBean {
                private double sfr;
                private int uvi;
                private double rom;
                private double pp;
                private int bmr;
                private double bm;
                private double vwc;
                private int bodyAge;

                public double getSfr() {
                    return sfr;
                }

                public void setSfr(double sfr) {
                    this.sfr = sfr;
                }

                public int getUvi() {
                    return uvi;
                }

                public void setUvi(int uvi) {
                    this.uvi = uvi;
                }

                public double getRom() {
                    return rom;
                }

                public void setRom(double rom) {
                    this.rom = rom;
                }

                public double getPp() {
                    return pp;
                }

                public void setPp(double pp) {
                    this.pp = pp;
                }

                public int getBmr() {
                    return bmr;
                }

                public void setBmr(int bmr) {
                    this.bmr = bmr;
                }

                public double getBm() {
                    return bm;
                }

                public void setBm(double bm) {
                    this.bm = bm;
                }

                public double getVwc() {
                    return vwc;
                }

                public void setVwc(double vwc) {
                    this.vwc = vwc;
                }

                public int getBodyAge() {
                    return bodyAge;
                }

                public void setBodyAge(int bodyAge) {
                    this.bodyAge = bodyAge;
                }
            }
        }
    }
}
