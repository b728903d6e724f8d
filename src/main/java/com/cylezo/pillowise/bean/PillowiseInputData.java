/*
 * Mutable Serializable value object. The three measurements are floats that default to 0, and the
 * two choices are ints that default to 1.
 */
package com.cylezo.pillowise.bean;

import java.io.Serializable;

/**
 * 向Pillowise平台输入的数据
 * 肩宽
 * 颈高
 * 颈曲
 * 睡姿
 * 床垫硬度
 */
public class PillowiseInputData implements Serializable {
    //肩宽
    private float shoulderWidth;
    //颈高
    private float neckHeight;
    //颈曲
    private float neckColl;
    //睡姿
    private int sleepPosition = 1;
    //床垫硬度
    private int mattressHardness = 1;

    public float getShoulderWidth() {
        return shoulderWidth;
    }

    /**
     * Any float is stored, including negative values or NaN, and no unit is enforced.
     */
    public void setShoulderWidth(float shoulderWidth) {
        this.shoulderWidth = shoulderWidth;
    }

    public float getNeckHeight() {
        return neckHeight;
    }

    public void setNeckHeight(float neckHeight) {
        this.neckHeight = neckHeight;
    }

    public float getNeckColl() {
        return neckColl;
    }

    public void setNeckColl(float neckColl) {
        this.neckColl = neckColl;
    }

    public int getSleepPosition() {
        return sleepPosition;
    }

    /**
     * Any int is accepted. An object that is never set keeps the default 1.
     */
    public void setSleepPosition(int sleepPosition) {
        this.sleepPosition = sleepPosition;
    }

    public int getMattressHardness() {
        return mattressHardness;
    }

    /**
     * Any int is accepted, and the default is 1 as for sleepPosition.
     */
    public void setMattressHardness(int mattressHardness) {
        this.mattressHardness = mattressHardness;
    }

    @Override
    public String toString() {
        // Prints all five fields in declaration order.
        return "PillowiseInputData{" +
                "shoulderWidth=" + shoulderWidth +
                ", neckHeight=" + neckHeight +
                ", neckColl=" + neckColl +
                ", sleepPosition=" + sleepPosition +
                ", mattressHardness=" + mattressHardness +
                '}';
    }
}
