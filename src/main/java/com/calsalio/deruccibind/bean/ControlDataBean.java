/*
 * Holds one set of twenty values, eighteen int fields and two String fields, as a plain
 * serializable record that other code fills through the setters and reads through the getters. No
 * method here validates, converts or links one field to another, and each setter only overwrites
 * its own field. The trailing numbers beside the field declarations count zero-based positions in
 * declaration order. toString prints the fields in that same order, so its text can be read
 * against those positions.
 */
package com.calsalio.deruccibind.bean;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so Java derives the stream version
 * from the class shape. Adding, removing or renaming a field makes instances serialized before the
 * change fail to read back.
 */
public class ControlDataBean implements Serializable {

    /**
     * Builds a single-line dump in declaration order. The two String fields are wrapped in single
     * quotes, so a null there prints as 'null' and looks the same as the text null, while unset
     * int fields print as 0.
     */
    @Override
    public String toString() {
        return "ControlDataBean{" +
                "Base_1_ModeSet_Null=" + Base_1_ModeSet_Null +
                ", Base_2_ValueSet_TimingTime=" + Base_2_ValueSet_TimingTime +
                ", Base_3_ValueSet_TimingTime=" + Base_3_ValueSet_TimingTime +
                ", Base_4_ValueSet_TimingTime=" + Base_4_ValueSet_TimingTime +
                ", Base_Mac_TypeSet_Null=" + Base_Mac_TypeSet_Null +
                ", Base_Mac_NumberSet_Null=" + Base_Mac_NumberSet_Null +
                ", Base_Mac_Reserved_Null='" + Base_Mac_Reserved_Null + '\'' +
                ", Switch_PCBA_OnOff_Start=" + Switch_PCBA_OnOff_Start +
                ", Gasbag_1_OnOff_Null=" + Gasbag_1_OnOff_Null +
                ", Gasbag_2_OnOff_Null=" + Gasbag_2_OnOff_Null +
                ", Gasbag_3_OnOff_Null=" + Gasbag_3_OnOff_Null +
                ", Gasbag_4_OnOff_Null=" + Gasbag_4_OnOff_Null +
                ", Gasbag_5_OnOff_Null=" + Gasbag_5_OnOff_Null +
                ", Gasbag_6_OnOff_Null=" + Gasbag_6_OnOff_Null +
                ", Led_PCBA_OnOff_Null=" + Led_PCBA_OnOff_Null +
                ", Base_Mac_ModeSet_Null=" + Base_Mac_ModeSet_Null +
                ", Base_Mac_ReseModeSet_Null=" + Base_Mac_ReseModeSet_Null +
                ", Base_Mac_ClockSet_Null=" + Base_Mac_ClockSet_Null +
                ", Base_Mac_LevelSet_Null=" + Base_Mac_LevelSet_Null +
                ", Base_PCBA_Reserved_Null='" + Base_PCBA_Reserved_Null + '\'' +
                '}';
    }


    /**
     * The int fields start at 0 and nothing here sets another default, so a 0 read back cannot
     * tell a value that was never set from one set to 0.
     */
    private int Base_1_ModeSet_Null;                        //0
    private int Base_2_ValueSet_TimingTime;
    private int Base_3_ValueSet_TimingTime;
    private int Base_4_ValueSet_TimingTime;
    private int Base_Mac_TypeSet_Null;
    private int Base_Mac_NumberSet_Null;                    //5
    /**
     * One of only two String fields; it starts as null, unlike the int fields around it, which
     * start at 0.
     */
    private String Base_Mac_Reserved_Null;                 //6
    private int Switch_PCBA_OnOff_Start;
    /**
     * Gasbag_1 to Gasbag_6 are six separate ints rather than an array, so code that works through
     * them by number has to call each getter or setter by name.
     */
    private int Gasbag_1_OnOff_Null;
    private int Gasbag_2_OnOff_Null;
    private int Gasbag_3_OnOff_Null;                        //10
    private int Gasbag_4_OnOff_Null;                        //11
    private int Gasbag_5_OnOff_Null;
    private int Gasbag_6_OnOff_Null;
    private int Led_PCBA_OnOff_Null;                        //14
    private int Base_Mac_ModeSet_Null;                      //15
    private int Base_Mac_ReseModeSet_Null;                  //16
    private int Base_Mac_ClockSet_Null;
    private int Base_Mac_LevelSet_Null;                     //18
    private String Base_PCBA_Reserved_Null;                //19

    /**
     * The accessors below are not in field order. When a field is added, the field list and
     * toString are the two places whose order keeps the position numbering consistent.
     */
    public int getGasbag_5_OnOff_Null() {
        return Gasbag_5_OnOff_Null;
    }

    /**
     * Stores the argument as given; there is no range check, so any int, negative ones included,
     * is kept.
     */
    public void setGasbag_5_OnOff_Null(int gasbag_5_OnOff_Null) {
        Gasbag_5_OnOff_Null = gasbag_5_OnOff_Null;
    }

    public int getBase_Mac_ModeSet_Null() {
        return Base_Mac_ModeSet_Null;
    }

    public void setBase_Mac_ModeSet_Null(int base_Mac_ModeSet_Null) {
        Base_Mac_ModeSet_Null = base_Mac_ModeSet_Null;
    }

    public int getSwitch_PCBA_OnOff_Start() {
        return Switch_PCBA_OnOff_Start;
    }

    public void setSwitch_PCBA_OnOff_Start(int switch_PCBA_OnOff_Start) {
        Switch_PCBA_OnOff_Start = switch_PCBA_OnOff_Start;
    }

    public int getGasbag_1_OnOff_Null() {
        return Gasbag_1_OnOff_Null;
    }

    public void setGasbag_1_OnOff_Null(int gasbag_1_OnOff_Null) {
        Gasbag_1_OnOff_Null = gasbag_1_OnOff_Null;
    }

    public int getBase_Mac_ReseModeSet_Null() {
        return Base_Mac_ReseModeSet_Null;
    }

    public void setBase_Mac_ReseModeSet_Null(int base_Mac_ReseModeSet_Null) {
        Base_Mac_ReseModeSet_Null = base_Mac_ReseModeSet_Null;
    }

    public int getGasbag_6_OnOff_Null() {
        return Gasbag_6_OnOff_Null;
    }

    public void setGasbag_6_OnOff_Null(int gasbag_6_OnOff_Null) {
        Gasbag_6_OnOff_Null = gasbag_6_OnOff_Null;
    }

    public int getBase_2_ValueSet_TimingTime() {
        return Base_2_ValueSet_TimingTime;
    }

    public void setBase_2_ValueSet_TimingTime(int base_2_ValueSet_TimingTime) {
        Base_2_ValueSet_TimingTime = base_2_ValueSet_TimingTime;
    }

    public int getBase_4_ValueSet_TimingTime() {
        return Base_4_ValueSet_TimingTime;
    }

    public void setBase_4_ValueSet_TimingTime(int base_4_ValueSet_TimingTime) {
        Base_4_ValueSet_TimingTime = base_4_ValueSet_TimingTime;
    }

    public int getGasbag_3_OnOff_Null() {
        return Gasbag_3_OnOff_Null;
    }

    public void setGasbag_3_OnOff_Null(int gasbag_3_OnOff_Null) {
        Gasbag_3_OnOff_Null = gasbag_3_OnOff_Null;
    }

    public int getBase_Mac_LevelSet_Null() {
        return Base_Mac_LevelSet_Null;
    }

    public void setBase_Mac_LevelSet_Null(int base_Mac_LevelSet_Null) {
        Base_Mac_LevelSet_Null = base_Mac_LevelSet_Null;
    }

    /**
     * Returns the stored reference, which is null if the setter was never called or was last
     * called with null.
     */
    public String getBase_PCBA_Reserved_Null() {
        return Base_PCBA_Reserved_Null;
    }

    /**
     * Accepts null without complaint and keeps the reference; String is immutable, so the caller
     * cannot change the stored text afterwards.
     */
    public void setBase_PCBA_Reserved_Null(String base_PCBA_Reserved_Null) {
        Base_PCBA_Reserved_Null = base_PCBA_Reserved_Null;
    }

    public int getBase_3_ValueSet_TimingTime() {
        return Base_3_ValueSet_TimingTime;
    }

    public void setBase_3_ValueSet_TimingTime(int base_3_ValueSet_TimingTime) {
        Base_3_ValueSet_TimingTime = base_3_ValueSet_TimingTime;
    }

    public int getBase_Mac_NumberSet_Null() {
        return Base_Mac_NumberSet_Null;
    }

    public void setBase_Mac_NumberSet_Null(int base_Mac_NumberSet_Null) {
        Base_Mac_NumberSet_Null = base_Mac_NumberSet_Null;
    }

    public int getGasbag_4_OnOff_Null() {
        return Gasbag_4_OnOff_Null;
    }

    public void setGasbag_4_OnOff_Null(int gasbag_4_OnOff_Null) {
        Gasbag_4_OnOff_Null = gasbag_4_OnOff_Null;
    }

    public int getBase_1_ModeSet_Null() {
        return Base_1_ModeSet_Null;
    }

    public void setBase_1_ModeSet_Null(int base_1_ModeSet_Null) {
        Base_1_ModeSet_Null = base_1_ModeSet_Null;
    }

    public int getBase_Mac_ClockSet_Null() {
        return Base_Mac_ClockSet_Null;
    }

    public void setBase_Mac_ClockSet_Null(int base_Mac_ClockSet_Null) {
        Base_Mac_ClockSet_Null = base_Mac_ClockSet_Null;
    }

    public int getBase_Mac_TypeSet_Null() {
        return Base_Mac_TypeSet_Null;
    }

    public void setBase_Mac_TypeSet_Null(int base_Mac_TypeSet_Null) {
        Base_Mac_TypeSet_Null = base_Mac_TypeSet_Null;
    }

    public int getLed_PCBA_OnOff_Null() {
        return Led_PCBA_OnOff_Null;
    }

    public void setLed_PCBA_OnOff_Null(int led_PCBA_OnOff_Null) {
        Led_PCBA_OnOff_Null = led_PCBA_OnOff_Null;
    }

    /**
     * Follows the same null rule as the other String pair: whatever was last set, null included,
     * comes back unchanged.
     */
    public String getBase_Mac_Reserved_Null() {
        return Base_Mac_Reserved_Null;
    }

    public void setBase_Mac_Reserved_Null(String base_Mac_Reserved_Null) {
        Base_Mac_Reserved_Null = base_Mac_Reserved_Null;
    }

    /**
     * Last accessor pair; each of the twenty fields has exactly one getter and one setter.
     */
    public int getGasbag_2_OnOff_Null() {
        return Gasbag_2_OnOff_Null;
    }

    public void setGasbag_2_OnOff_Null(int gasbag_2_OnOff_Null) {
        Gasbag_2_OnOff_Null = gasbag_2_OnOff_Null;
    }
}
