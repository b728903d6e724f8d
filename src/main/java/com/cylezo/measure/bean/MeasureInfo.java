/*
 * Serializable holder for one measured item: its title, value text, unit, icon, an average text, a
 * selection flag and a state from the nested MeasureStatus enum. Every field is a plain string,
 * flag or enum with a getter and setter, and nothing is checked or converted. The two filled
 * constructors set different subsets, so which fields are null depends on how the object was
 * built.
 */
package com.cylezo.measure.bean;

import java.io.Serializable;

public class MeasureInfo implements Serializable {
    private String title;
    private String value;
    /**
     * Only the five-argument constructor or setMeasureStatus sets this; the no-argument and
     * six-argument constructors leave it null.
     */
    private MeasureStatus measureStatus;
    private String unit;
    private String icon;
    private String ave;
    private boolean isSel;

    public enum MeasureStatus{
        MEASUREING,     //测量中
        MEASURE_COMPLETE,       //测量完成
        MEASURE_WAIT        //等待测量
    }


    public MeasureInfo() {
    }

    /**
     * Leaves ave null and isSel false.
     */
    public MeasureInfo(String title, String value, MeasureStatus measureStatus, String unit, String icon) {
        this.title = title;
        this.value = value;
        this.measureStatus = measureStatus;
        this.unit = unit;
        this.icon = icon;
    }

    /**
     * Sets ave and isSel but not measureStatus, which stays null until setMeasureStatus is called.
     */
    public MeasureInfo(String title, String value, String unit, String icon,String ave,boolean isSel) {
        this.title = title;
        this.value = value;
        this.unit = unit;
        this.icon = icon;
        this.ave=ave;
        this.isSel = isSel;
    }

    public boolean isSel() {
        return isSel;
    }

    /**
     * The setter for isSel; its parameter is named sel.
     */
    public void setSel(boolean sel) {
        isSel = sel;
    }

    public String getAve() {
        return ave;
    }

    public void setAve(String ave) {
        this.ave = ave;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public MeasureStatus getMeasureStatus() {
        return measureStatus;
    }

    public void setMeasureStatus(MeasureStatus measureStatus) {
        this.measureStatus = measureStatus;
    }
}
