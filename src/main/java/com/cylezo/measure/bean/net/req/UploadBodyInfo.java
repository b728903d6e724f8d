/*
 * Request body for uploading one weight reading: weight, height and a machine flag at the top
 * level, plus a nested block of ten body-fat values. Callers fill it only through setters. bodyFat
 * has no default and stays null unless it is set, while every numeric field is primitive and holds
 * 0 if it is never set.
 */
package com.cylezo.measure.bean.net.req;

/**
 * 上传体重和体脂数据 POST elf/V2.0/body
 */
public class UploadBodyInfo {
    /** kg */
    private double weight;
    /** cm */
    private int height;
    /**
     * Separate from machineCode in the body-fat block; setting one does not set the other.
     */
    private String machineFlag;
    /**
     * Unlike the history types, there is no default instance here.
     */
    private BodyFatBean bodyFat;

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getMachineFlag() {
        return machineFlag;
    }

    public void setMachineFlag(String machineFlag) {
        this.machineFlag = machineFlag;
    }

    public BodyFatBean getBodyFat() {
        return bodyFat;
    }

    public void setBodyFat(BodyFatBean bodyFat) {
        this.bodyFat = bodyFat;
    }

    /**
     * Holds the same eight values as the history block in MeasureWeightHistory, plus bfr and
     * machineCode.
     */
    public static class BodyFatBean {
        private double sfr;
        private double bfr;
        private int uvi;
        private double rom;
        private double pp;
        private int bmr;
        private double bm;
        private double vwc;
        private int bodyAge;
        /**
         * The only non-numeric value in the block; it defaults to null.
         */
        private String machineCode;

        public double getSfr() {
            return sfr;
        }

        public void setSfr(double sfr) {
            this.sfr = sfr;
        }

        public double getBfr() {
            return bfr;
        }

        public void setBfr(double bfr) {
            this.bfr = bfr;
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

        public String getMachineCode() {
            return machineCode;
        }

        public void setMachineCode(String machineCode) {
            this.machineCode = machineCode;
        }
    }
}
