/*
 * Holds one sample of heatRate, breath, snoringFlag and bodyMoveFlag as ints, with plain accessors
 * and a toString that prints all four.
 */
package com.cylezo.device.bean;

public class RealTimeDataBean {
    /**
     * All four fields default to 0 when never set, which for the two flags reads as the first
     * listed state: not snoring, and still.
     */
    private int heatRate;
    private int breath;
    private int snoringFlag;//打呼噜 0.否   1.是
    private int bodyMoveFlag;//体动 0.静止 1.翻身 2.离床

    /**
     * The accessor names keep the heatRate spelling, so property-based lookups use heatRate.
     */
    public int getHeatRate() {
        return heatRate;
    }

    public void setHeatRate(int heatRate) {
        this.heatRate = heatRate;
    }

    public int getBreath() {
        return breath;
    }

    public void setBreath(int breath) {
        this.breath = breath;
    }

    public int getSnoringFlag() {
        return snoringFlag;
    }

    public void setSnoringFlag(int snoringFlag) {
        this.snoringFlag = snoringFlag;
    }

    public int getBodyMoveFlag() {
        return bodyMoveFlag;
    }

    public void setBodyMoveFlag(int bodyMoveFlag) {
        this.bodyMoveFlag = bodyMoveFlag;
    }

    @Override
    public String toString() {
        return "RealTimeDataBean{" +
                "heatRate=" + heatRate +
                ", breath=" + breath +
                ", snoringFlag=" + snoringFlag +
                ", bodyMoveFlag=" + bodyMoveFlag +
                '}';
    }
}
