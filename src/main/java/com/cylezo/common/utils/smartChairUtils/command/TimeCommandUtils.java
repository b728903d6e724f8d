/*
 * Builds hex-string command frames for a serial main board and holds the one-byte codes that go
 * into them. Each frame is the fixed prefix "aa55", a type code, a value code, one checksum byte
 * and the trailer "0d0a". The constants come in two groups: type codes (the
 * hexValue_timeMachine_type_ fields) and value codes (everything else except the success
 * response). getTimeCommand joins one code from each group and computes the checksum through
 * HexUtil. The same value string can appear under several names, so the type code is what gives a
 * value its meaning in a frame.
 */
package com.cylezo.common.utils.smartChairUtils.command;

import com.cylezo.common.utils.smartChairUtils.HexUtil;

public class TimeCommandUtils {
    //主板返回成功
    public static final String hexValue_timeMachine_Response_Success="aa55c33cff0d0a";

    //开机的hexCode.
    public static final String hexValue_timeMachine_powerOn="33";
    //关机
    public static final String hexValue_timeMachine_powerOff="32";
    //开启软件.
    public static final String hexValue_timeMachine_softwareOn="31";
    //关闭软件
    public static final String hexValue_timeMachine_softwareOff="30";
    //强度1.
    public static final String hexValue_timeMachine_strength1="01";
    //强度2
    public static final String hexValue_timeMachine_strength2="02";
    //强度3
    public static final String hexValue_timeMachine_strength3="03";
    //强度4
    public static final String hexValue_timeMachine_strength4="04";

    /**
     * Start and stop are a pair of adjacent codes, "37" and "36", in the same way as the power and
     * software pairs above.
     */
    public static final String hexValue_timeMachine_start="37";
    public static final String hexValue_timeMachine_stop="36";


    /**
     * Three load slots and, below, three save slots. They pair up by index: load1 with save1, and
     * so on.
     */
    public static final String hexValue_timeMachine_load1="a3";
    public static final String hexValue_timeMachine_load2="a4";
    public static final String hexValue_timeMachine_load3="a5";

    public static final String hexValue_timeMachine_save1="a0";
    public static final String hexValue_timeMachine_save2="a1";
    public static final String hexValue_timeMachine_save3="a2";

    public static final String hexValue_timeMachine_skip_checkShoulder ="ac";
    public static final String hexValue_timeMachine_skip_checkAll ="ab";
    public static final String hexValue_timeMachine_voice_down = "aa";
    public static final String hexValue_timeMachine_voice_up = "a9";
    public static final String hexValue_timeMachine_voice_switch = "a8";

    public static final String hexValue_timeMachine_idlerWheel_on = "88";
    public static final String hexValue_timeMachine_pressure_arm_power ="79";
    public static final String hexValue_timeMachine_pressure_hip_power ="73";
    public static final String hexValue_timeMachine_pressure_leg_power ="72";
    public static final String hexValue_timeMachine_pressure_pull_power ="71";


    /**
     * The plain pressure values and the arm pressure values are identical strings. Choosing one
     * name over the other changes nothing in the frame; the type code chosen alongside does.
     */
    public static final String hexValue_timeMachine_pressure_value1 ="01";
    public static final String hexValue_timeMachine_pressure_value2 ="02";
    public static final String hexValue_timeMachine_pressure_value3 ="03";
    public static final String hexValue_timeMachine_pressure_arm_value1 ="01";
    public static final String hexValue_timeMachine_pressure_arm_value2 ="02";
    public static final String hexValue_timeMachine_pressure_arm_value3 ="03";

    public static final String hexValue_timeMachine_adjustback_up = "93";
    public static final String hexValue_timeMachine_adjustback_down = "94";
    public static final String hexValue_timeMachine_adjustLeg_up = "91";
    public static final String hexValue_timeMachine_adjustLeg_down = "92";
    public static final String hexValue_timeMachine_adjustLeg_elongation = "95";
    public static final String hexValue_timeMachine_adjustLeg_shorten ="96";
    public static final String hexValue_timeMachine_adjustLinkage_up = "97";
    public static final String hexValue_timeMachine_adjustLinkage_down ="98";
    public static final String hexValue_timeMachine_adjust_stop = "90";
    public static final String hexValue_adjustShoulder_up = "34";
    public static final String hexValue_adjustShoulder_down = "35";

    public static final String hexValue_timeMachine_adjust_zero = "9c";

    public static final String hexValue_timeMachine_adjustHeat = "81";
    public static final String hexValue_timeMachine_adjustAromatherapy = "82";
    public static final String hexValue_timeMachine_adjustStarrySky = "83";

    public static final String hexValue_timeMachine_autoNone = "40";
    public static final String hexValue_timeMachine_autoSleep = "41";
    public static final String hexValue_timeMachine_autoNeckRelaxes = "42";
    public static final String hexValue_timeMachine_autoBack = "43";
    public static final String hexValue_timeMachine_autoBeautifulButtock = "44";
    public static final String hexValue_timeMachine_autoRelaxes = "45";
    public static final String hexValue_timeMachine_autoBreathControl = "46";
    public static final String hexValue_timeMachine_autoBlueLight = "47";
    public static final String hexValue_timeMachine_autoSweet = "48";
    public static final String hexValue_timeMachine_autoMusic = "49";

    public static final String hexValue_timeMachine_manualBack_point = "50";
    public static final String hexValue_timeMachine_manualBack_full = "51";
    public static final String hexValue_timeMachine_manualBack_top = "52";
    public static final String hexValue_timeMachine_manualBack_bottom = "53";
    public static final String hexValue_timeMachine_manualBack_part = "54";

    public static final String hexValue_timeMachine_manualMethods_knead = "61";
    public static final String hexValue_timeMachine_manualMethods_pat = "62";
    public static final String hexValue_timeMachine_manualMethods_rubItOn = "63";
    public static final String hexValue_timeMachine_manualMethods_pressure = "64";
    public static final String hexValue_timeMachine_manualMethods_shoulder = "65";
    public static final String hexValue_timeMachine_manualMethods_3D = "6a";
    /**
     * Width and speed levels both run from "00" to "05", one more level than the strength codes.
     * They are sent with type_manualWidth or type_manualSpeed respectively.
     */
    public static final String hexValue_timeMachine_manualMethods_width0 = "00";
    public static final String hexValue_timeMachine_manualMethods_width1 = "01";
    public static final String hexValue_timeMachine_manualMethods_width2 = "02";
    public static final String hexValue_timeMachine_manualMethods_width3 = "03";
    public static final String hexValue_timeMachine_manualMethods_width4 = "04";
    public static final String hexValue_timeMachine_manualMethods_width5 = "05";
    public static final String hexValue_timeMachine_manualMethods_speed0 = "00";
    public static final String hexValue_timeMachine_manualMethods_speed1 = "01";
    public static final String hexValue_timeMachine_manualMethods_speed2 = "02";
    public static final String hexValue_timeMachine_manualMethods_speed3 = "03";
    public static final String hexValue_timeMachine_manualMethods_speed4 = "04";
    public static final String hexValue_timeMachine_manualMethods_speed5 = "05";

    public static final String hexValue_adjustTime = "38";

    /**
     * Type codes fill the first byte after the "aa55" prefix and pick which setting the following
     * value byte applies to.
     */
    public static final String hexValue_timeMachine_type_command ="01";
    public static final String hexValue_timeMachine_type_manualSpeed ="11";
    public static final String hexValue_timeMachine_type_manualWidth ="12";
    public static final String hexValue_timeMachine_type_upperBodyStrength = "10";
    public static final String hexValue_timeMachine_type_lowerBodyPressureIntensity = "14";
    public static final String hexValue_timeMachine_type_armPressureStrength ="13";
    public static final String hexValue_timeMachine_type_footRollerSpeed = "15";




    /**
     * Concatenates typeCode and hexCode into the payload, computes its checksum, and wraps it as
     * prefix, payload, checksum and trailer. The inputs are not checked, so each is expected to be
     * two hex characters like the constants above. For example, typeCode "01" with hexCode "33"
     * gives the payload "0133", and the result is "aa550133" plus two checksum characters plus
     * "0d0a", 14 characters in all.
     */
    public static String getTimeCommand(String typeCode,String hexCode){
        String originCode = typeCode+hexCode;
        StringBuffer stringBuffer = new StringBuffer("aa55");
        // Only the characters at index 2 and 3 of whatever HexUtil.makeChecksum returns are kept.
        // That result must therefore be at least four characters long, or substring throws
        // StringIndexOutOfBoundsException.
        String checkNumber = HexUtil.makeChecksum(originCode).substring(2,4);
        // The order of appends is the frame layout: the checksum must follow the payload directly
        // and come before the trailer.
        stringBuffer.append(originCode).append(checkNumber).append("0d0a");
        return stringBuffer.toString();
    }
}
