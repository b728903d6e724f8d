/*
 * Six boxed pressure values, one per body region, each initialized to 0.0. A getter therefore
 * returns zero rather than null unless another value is assigned. The class exposes getters only.
 */
package com.cylezo.common.bean;

import java.io.Serializable;

/**
 * TS3 体压报告二维码内容：各部位压力值
 */
public class Ts3ReportQcBean implements Serializable {
    private Double shoulderPsv = 0d;
    private Double backPsv = 0d;
    private Double loinPsv = 0d;
    private Double buttocksPsv = 0d;
    private Double hamPsv = 0d;
    private Double crusPsv = 0d;

    public Double getShoulderPsv() {
        return shoulderPsv;
    }

    public Double getBackPsv() {
        return backPsv;
    }

    public Double getLoinPsv() {
        return loinPsv;
    }

    public Double getButtocksPsv() {
        return buttocksPsv;
    }

    public Double getHamPsv() {
        return hamPsv;
    }

    public Double getCrusPsv() {
        return crusPsv;
    }
}
