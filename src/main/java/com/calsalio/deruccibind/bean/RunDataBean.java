/*
 * Holds one snapshot of thirty-six values, thirty-five int fields and a single String, as a plain
 * serializable record filled by setters and read by getters. Nothing here validates, scales or
 * relates fields, and each setter only overwrites its own field. toString lists every field in
 * declaration order, under its exact declared name, so the printed text can be searched for a
 * given field.
 */
package com.calsalio.deruccibind.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives it from the class shape. Any change to the
 * field list makes instances serialized before the change fail to read back.
 */
public class RunDataBean implements Serializable {


    /**
     * The only quoted value is Base_Mac_Reserved_Null, so a null there prints as 'null'. The int
     * fields print as plain numbers, 0 when never set.
     */
    @Override
    public String toString() {
        return "RunDataBean{" +
                "Base_Mac_Mode_Null=" + Base_Mac_Mode_Null +
                ", Base_Mac_Status_Null=" + Base_Mac_Status_Null +
                ", Base_Mac_ReseStatus_Null=" + Base_Mac_ReseStatus_Null +
                ", Base_PCBA_Mode_Null=" + Base_PCBA_Mode_Null +
                ", Base_Mac_Count_Acc=" + Base_Mac_Count_Acc +
                ", Voice_Mac_Value_Null=" + Voice_Mac_Value_Null +
                ", Base_Mac_Step_Null=" + Base_Mac_Step_Null +
                ", Base_Ext_Value_Null=" + Base_Ext_Value_Null +
                ", Base_Mac_Status_Start=" + Base_Mac_Status_Start +
                ", Base_HBI_Count_Null=" + Base_HBI_Count_Null +
                ", Gasbag_1_Status_Null=" + Gasbag_1_Status_Null +
                ", Gasbag_2_Status_Null=" + Gasbag_2_Status_Null +
                ", Gasbag_3_Status_Null=" + Gasbag_3_Status_Null +
                ", Gasbag_4_Status_Null=" + Gasbag_4_Status_Null +
                ", Gasbag_5_Status_Null=" + Gasbag_5_Status_Null +
                ", Gasbag_6_Status_Null=" + Gasbag_6_Status_Null +
                ", Base_Mac_Value_Null=" + Base_Mac_Value_Null +
                ", Base_Int_Count_Acc=" + Base_Int_Count_Acc +
                ", GasVal_1_Status_Null=" + GasVal_1_Status_Null +
                ", GasVal_2_Status_Null=" + GasVal_2_Status_Null +
                ", GasVal_3_Status_Null=" + GasVal_3_Status_Null +
                ", GasVal_4_Status_Null=" + GasVal_4_Status_Null +
                ", GasVal_5_Status_Null=" + GasVal_5_Status_Null +
                ", GasVal_6_Status_Null=" + GasVal_6_Status_Null +
                ", GasVal_7_Status_Null=" + GasVal_7_Status_Null +
                ", DcAPump_PCBA_Status_Null=" + DcAPump_PCBA_Status_Null +
                ", Gasbag_Mac_Value_AirPressure=" + Gasbag_Mac_Value_AirPressure +
                ", NTC_Mac_Value_Temp=" + NTC_Mac_Value_Temp +
                ", CT_Mac_Value_Current=" + CT_Mac_Value_Current +
                ", Led_PCBA_Status_Null=" + Led_PCBA_Status_Null +
                ", Base_Int_Mode_Null=" + Base_Int_Mode_Null +
                ", Base_Rest_Mode_Null=" + Base_Rest_Mode_Null +
                ", Base_Rest_Value_Null=" + Base_Rest_Value_Null +
                ", Base_Rest_TimingM_End=" + Base_Rest_TimingM_End +
                ", Base_Mac_Level_Null=" + Base_Mac_Level_Null +
                ", Base_Mac_Reserved_Null='" + Base_Mac_Reserved_Null + '\'' +
                '}';
    }

    /**
     * All int fields start at 0, so a read of 0 may mean either a value set to 0 or one never set.
     */
    private int Base_Mac_Mode_Null;
    private int Base_Mac_Status_Null;
    private int Base_Mac_ReseStatus_Null;
    private int Base_PCBA_Mode_Null;
    /**
     * Despite the _Acc suffix, nothing in this class accumulates; the setter replaces the value.
     */
    private int Base_Mac_Count_Acc;
    private int Voice_Mac_Value_Null;
    private int Base_Mac_Step_Null;
    private int Base_Ext_Value_Null;
    /**
     * Base_Mac_Status_Start and Base_Mac_Status_Null are independent fields, and setting one
     * leaves the other unchanged.
     */
    private int Base_Mac_Status_Start;
    private int Base_HBI_Count_Null;
    /**
     * The six Gasbag status ints, numbered 1 to 6, are separate fields rather than an array, so
     * code that works by index must name each getter and setter.
     */
    private int Gasbag_1_Status_Null;
    private int Gasbag_2_Status_Null;
    private int Gasbag_3_Status_Null;
    private int Gasbag_4_Status_Null;
    private int Gasbag_5_Status_Null;
    private int Gasbag_6_Status_Null;
    private int Base_Mac_Value_Null;
    private int Base_Int_Count_Acc;

    /**
     * The GasVal fields run from 1 to 7 while the Gasbag fields stop at 6, so code that pairs the
     * two groups by number has no Gasbag partner for GasVal_7.
     */
    private int GasVal_1_Status_Null;
    private int GasVal_2_Status_Null;
    private int GasVal_3_Status_Null;
    private int GasVal_4_Status_Null;
    private int GasVal_5_Status_Null;
    private int GasVal_6_Status_Null;
    private int GasVal_7_Status_Null;
    private int DcAPump_PCBA_Status_Null;
    /**
     * Held as a raw int like every other field, with no unit or scaling applied in this class; any
     * conversion is up to the code that reads or writes it.
     */
    private int Gasbag_Mac_Value_AirPressure;
    private int NTC_Mac_Value_Temp;
    private int CT_Mac_Value_Current;
    private int Led_PCBA_Status_Null;
    /**
     * The several Mode fields are unrelated ints here, and nothing keeps them consistent with each
     * other.
     */
    private int Base_Int_Mode_Null;
    private int Base_Rest_Mode_Null;
    private int Base_Rest_Value_Null;
    private int Base_Rest_TimingM_End;
    private int Base_Mac_Level_Null;
    /**
     * The sole String field, null until its setter runs.
     */
    private String Base_Mac_Reserved_Null;

    /**
     * Getters and setters are not in field order. The field list and toString are the two places
     * that must be kept in step when a field is added or renamed.
     */
    public int getBase_Mac_Value_Null() {
        return Base_Mac_Value_Null;
    }

    public void setBase_Mac_Value_Null(int base_Mac_Value_Null) {
        Base_Mac_Value_Null = base_Mac_Value_Null;
    }

    public int getNTC_Mac_Value_Temp() {
        return NTC_Mac_Value_Temp;
    }

    /**
     * The field name starts with capitals and matches the parameter name exactly, so the parameter
     * shadows it and the assignment needs this. to reach the field.
     */
    public void setNTC_Mac_Value_Temp(int NTC_Mac_Value_Temp) {
        this.NTC_Mac_Value_Temp = NTC_Mac_Value_Temp;
    }

    public int getGasVal_1_Status_Null() {
        return GasVal_1_Status_Null;
    }

    public void setGasVal_1_Status_Null(int gasVal_1_Status_Null) {
        GasVal_1_Status_Null = gasVal_1_Status_Null;
    }

    public int getGasVal_4_Status_Null() {
        return GasVal_4_Status_Null;
    }

    public void setGasVal_4_Status_Null(int gasVal_4_Status_Null) {
        GasVal_4_Status_Null = gasVal_4_Status_Null;
    }

    /**
     * Returns the stored value unchanged; nothing here resets or increments it between reads.
     */
    public int getBase_Int_Count_Acc() {
        return Base_Int_Count_Acc;
    }

    public void setBase_Int_Count_Acc(int base_Int_Count_Acc) {
        Base_Int_Count_Acc = base_Int_Count_Acc;
    }

    public int getBase_Mac_ReseStatus_Null() {
        return Base_Mac_ReseStatus_Null;
    }

    public void setBase_Mac_ReseStatus_Null(int base_Mac_ReseStatus_Null) {
        Base_Mac_ReseStatus_Null = base_Mac_ReseStatus_Null;
    }

    public int getBase_HBI_Count_Null() {
        return Base_HBI_Count_Null;
    }

    public void setBase_HBI_Count_Null(int base_HBI_Count_Null) {
        Base_HBI_Count_Null = base_HBI_Count_Null;
    }

    public int getDcAPump_PCBA_Status_Null() {
        return DcAPump_PCBA_Status_Null;
    }

    public void setDcAPump_PCBA_Status_Null(int dcAPump_PCBA_Status_Null) {
        DcAPump_PCBA_Status_Null = dcAPump_PCBA_Status_Null;
    }

    public int getBase_Rest_TimingM_End() {
        return Base_Rest_TimingM_End;
    }

    public void setBase_Rest_TimingM_End(int base_Rest_TimingM_End) {
        Base_Rest_TimingM_End = base_Rest_TimingM_End;
    }

    public int getGasbag_1_Status_Null() {
        return Gasbag_1_Status_Null;
    }

    public void setGasbag_1_Status_Null(int gasbag_1_Status_Null) {
        Gasbag_1_Status_Null = gasbag_1_Status_Null;
    }

    public int getGasVal_2_Status_Null() {
        return GasVal_2_Status_Null;
    }

    public void setGasVal_2_Status_Null(int gasVal_2_Status_Null) {
        GasVal_2_Status_Null = gasVal_2_Status_Null;
    }

    public int getBase_Int_Mode_Null() {
        return Base_Int_Mode_Null;
    }

    public void setBase_Int_Mode_Null(int base_Int_Mode_Null) {
        Base_Int_Mode_Null = base_Int_Mode_Null;
    }

    public int getBase_Mac_Status_Start() {
        return Base_Mac_Status_Start;
    }

    public void setBase_Mac_Status_Start(int base_Mac_Status_Start) {
        Base_Mac_Status_Start = base_Mac_Status_Start;
    }

    public int getBase_Mac_Step_Null() {
        return Base_Mac_Step_Null;
    }

    public void setBase_Mac_Step_Null(int base_Mac_Step_Null) {
        Base_Mac_Step_Null = base_Mac_Step_Null;
    }

    public int getGasVal_3_Status_Null() {
        return GasVal_3_Status_Null;
    }

    public void setGasVal_3_Status_Null(int gasVal_3_Status_Null) {
        GasVal_3_Status_Null = gasVal_3_Status_Null;
    }

    public int getGasbag_6_Status_Null() {
        return Gasbag_6_Status_Null;
    }

    public void setGasbag_6_Status_Null(int gasbag_6_Status_Null) {
        Gasbag_6_Status_Null = gasbag_6_Status_Null;
    }

    public int getBase_Rest_Mode_Null() {
        return Base_Rest_Mode_Null;
    }

    public void setBase_Rest_Mode_Null(int base_Rest_Mode_Null) {
        Base_Rest_Mode_Null = base_Rest_Mode_Null;
    }

    public int getGasVal_5_Status_Null() {
        return GasVal_5_Status_Null;
    }

    public void setGasVal_5_Status_Null(int gasVal_5_Status_Null) {
        GasVal_5_Status_Null = gasVal_5_Status_Null;
    }

    public int getBase_Rest_Value_Null() {
        return Base_Rest_Value_Null;
    }

    public void setBase_Rest_Value_Null(int base_Rest_Value_Null) {
        Base_Rest_Value_Null = base_Rest_Value_Null;
    }

    public int getGasVal_7_Status_Null() {
        return GasVal_7_Status_Null;
    }

    public void setGasVal_7_Status_Null(int gasVal_7_Status_Null) {
        GasVal_7_Status_Null = gasVal_7_Status_Null;
    }

    public int getGasbag_5_Status_Null() {
        return Gasbag_5_Status_Null;
    }

    public void setGasbag_5_Status_Null(int gasbag_5_Status_Null) {
        Gasbag_5_Status_Null = gasbag_5_Status_Null;
    }

    public int getBase_Mac_Level_Null() {
        return Base_Mac_Level_Null;
    }

    public void setBase_Mac_Level_Null(int base_Mac_Level_Null) {
        Base_Mac_Level_Null = base_Mac_Level_Null;
    }

    public int getGasbag_Mac_Value_AirPressure() {
        return Gasbag_Mac_Value_AirPressure;
    }

    public void setGasbag_Mac_Value_AirPressure(int gasbag_Mac_Value_AirPressure) {
        Gasbag_Mac_Value_AirPressure = gasbag_Mac_Value_AirPressure;
    }

    public int getGasbag_2_Status_Null() {
        return Gasbag_2_Status_Null;
    }

    public void setGasbag_2_Status_Null(int gasbag_2_Status_Null) {
        Gasbag_2_Status_Null = gasbag_2_Status_Null;
    }

    public int getBase_PCBA_Mode_Null() {
        return Base_PCBA_Mode_Null;
    }

    public void setBase_PCBA_Mode_Null(int base_PCBA_Mode_Null) {
        Base_PCBA_Mode_Null = base_PCBA_Mode_Null;
    }

    public int getBase_Mac_Status_Null() {
        return Base_Mac_Status_Null;
    }

    public void setBase_Mac_Status_Null(int base_Mac_Status_Null) {
        Base_Mac_Status_Null = base_Mac_Status_Null;
    }

    public int getGasbag_4_Status_Null() {
        return Gasbag_4_Status_Null;
    }

    public void setGasbag_4_Status_Null(int gasbag_4_Status_Null) {
        Gasbag_4_Status_Null = gasbag_4_Status_Null;
    }

    public int getBase_Ext_Value_Null() {
        return Base_Ext_Value_Null;
    }

    public void setBase_Ext_Value_Null(int base_Ext_Value_Null) {
        Base_Ext_Value_Null = base_Ext_Value_Null;
    }

    public int getGasbag_3_Status_Null() {
        return Gasbag_3_Status_Null;
    }

    public void setGasbag_3_Status_Null(int gasbag_3_Status_Null) {
        Gasbag_3_Status_Null = gasbag_3_Status_Null;
    }

    public int getBase_Mac_Count_Acc() {
        return Base_Mac_Count_Acc;
    }

    public void setBase_Mac_Count_Acc(int base_Mac_Count_Acc) {
        Base_Mac_Count_Acc = base_Mac_Count_Acc;
    }

    public int getLed_PCBA_Status_Null() {
        return Led_PCBA_Status_Null;
    }

    public void setLed_PCBA_Status_Null(int led_PCBA_Status_Null) {
        Led_PCBA_Status_Null = led_PCBA_Status_Null;
    }

    /**
     * Returns the stored reference, which is null if the setter was never called or was last
     * called with null.
     */
    public String getBase_Mac_Reserved_Null() {
        return Base_Mac_Reserved_Null;
    }

    /**
     * Keeps whatever reference is passed, null included.
     */
    public void setBase_Mac_Reserved_Null(String base_Mac_Reserved_Null) {
        Base_Mac_Reserved_Null = base_Mac_Reserved_Null;
    }

    public int getGasVal_6_Status_Null() {
        return GasVal_6_Status_Null;
    }

    public void setGasVal_6_Status_Null(int gasVal_6_Status_Null) {
        GasVal_6_Status_Null = gasVal_6_Status_Null;
    }

    public int getCT_Mac_Value_Current() {
        return CT_Mac_Value_Current;
    }

    /**
     * Uses the same this. pattern as the NTC setter, for the same shadowing reason.
     */
    public void setCT_Mac_Value_Current(int CT_Mac_Value_Current) {
        this.CT_Mac_Value_Current = CT_Mac_Value_Current;
    }

    public int getBase_Mac_Mode_Null() {
        return Base_Mac_Mode_Null;
    }

    /**
     * Setters accept any int, negatives included, with no check.
     */
    public void setBase_Mac_Mode_Null(int base_Mac_Mode_Null) {
        Base_Mac_Mode_Null = base_Mac_Mode_Null;
    }

    public int getVoice_Mac_Value_Null() {
        return Voice_Mac_Value_Null;
    }

    /**
     * Last accessor pair; each of the thirty-six fields has exactly one getter and one setter.
     */
    public void setVoice_Mac_Value_Null(int voice_Mac_Value_Null) {
        Voice_Mac_Value_Null = voice_Mac_Value_Null;
    }
}
