/*
 * Pairs an int num with a double pressureValue, a plain holder for one pressure entry.
 */
package com.cylezo.t11.bean;

public class PressureBean {

    /**
     * pressureValue : 1
     * num : 1
     */
    private int num;
    private double pressureValue;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public double getPressureValue() {
        return pressureValue;
    }

    public void setPressureValue(double pressureValue) {
        this.pressureValue = pressureValue;
    }

    /**
     * With no no-argument constructor, both values must be supplied when an instance is built.
     */
    public PressureBean(int num, double pressureValue) {
        this.num = num;
        this.pressureValue = pressureValue;
    }
}
