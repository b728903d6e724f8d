/*
 * Mutable pair of integer values, bed and waist, set together through the constructor; the zero
 * initializers are always overwritten there.
 */
package com.cylezo.blackadjust.bean.eventbus;

public class Config {

    private int bed=0,waist=0;
    public Config(int bed, int waist) {
        this.bed = bed;
        this.waist = waist;
    }
    public int getBed() {
        return bed;
    }

    public void setBed(int bed) {
        this.bed = bed;
    }

    public int getWaist() {
        return waist;
    }

    public void setWaist(int waist) {
        this.waist = waist;
    }


}
