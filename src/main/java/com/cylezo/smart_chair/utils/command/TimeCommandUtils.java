/*
 * Builds unescaped frames for a second chair protocol. getTimeCommand joins a type code and a data
 * string, appends one checksum byte from HexUtil.makeChecksum and wraps them in aa55 … 0d0a. The
 * constants supply those parts: type codes such as 01 or 10–15, and the command or level bytes
 * sent with them. The class holds no state, so calls are independent. HexUtil here comes from
 * com.cylezo.common.utils.smartChairUtils, not from the smart_chair utils package.
 */
package com.cylezo.smart_chair.utils.command;

import com.cylezo.common.utils.smartChairUtils.HexUtil;

public class TimeCommandUtils {

    /**
     * Uses the same aa55 … 0d0a framing that getTimeCommand produces, with c33cff between the
     * delimiters.
     */
    public static final String hexValue_timeMachine_Response_Success = "aa55c33cff0d0a";

    public static final String hexValue_timeMachine_type_command = "01";

    /**
     * Setting types run from 10 to 15. Example: type 11 with speed 03 gives msgData 1103, so the
     * frame is aa55, then 1103, then the checksum byte, then 0d0a.
     */
    public static final String hexValue_timeMachine_type_upperBodyStrength = "10"; //上体 压 力度
    public static final String hexValue_timeMachine_type_manualSpeed = "11";  //按摩手 速度
    public static final String hexValue_timeMachine_type_manualWidth = "12";  //按摩手 宽度
    public static final String hexValue_timeMachine_type_armPressureStrength = "13";  //手 压 力度
    public static final String hexValue_timeMachine_type_lowerBodyPressureIntensity = "14";  //下 压 力度
    public static final String hexValue_timeMachine_type_footRollerSpeed = "15";  //足滚轮速度

    /**
     * Software and power switches are adjacent pairs with the off code one below the on code:
     * 30/31 and 32/33.
     */
    public static final String hexValue_timeMachine_softwareOff = "30";
    public static final String hexValue_timeMachine_softwareOn = "31";

    public static final String hexValue_timeMachine_powerOff = "32"; //关机
    public static final String hexValue_timeMachine_powerOn = "33"; //开机

    /**
     * Speed levels and width levels are the same strings 00–05, so only the type sent with them
     * (11 or 12) tells them apart.
     */
    public static final String hexValue_timeMachine_manualMethods_speed0 = "00"; //按摩手速度
    public static final String hexValue_timeMachine_manualMethods_speed1 = "01"; //按摩手速度
    public static final String hexValue_timeMachine_manualMethods_speed2 = "02"; //按摩手速度
    public static final String hexValue_timeMachine_manualMethods_speed3 = "03"; //按摩手速度
    public static final String hexValue_timeMachine_manualMethods_speed4 = "04"; //按摩手速度
    public static final String hexValue_timeMachine_manualMethods_speed5 = "05"; //按摩手速度

    public static final String hexValue_timeMachine_manualMethods_width0 = "00"; //按摩手宽度
    public static final String hexValue_timeMachine_manualMethods_width1 = "01"; //按摩手宽度
    public static final String hexValue_timeMachine_manualMethods_width2 = "02"; //按摩手宽度
    public static final String hexValue_timeMachine_manualMethods_width3 = "03"; //按摩手宽度
    public static final String hexValue_timeMachine_manualMethods_width4 = "04"; //按摩手宽度
    public static final String hexValue_timeMachine_manualMethods_width5 = "05"; //按摩手宽度

    /**
     * Strength levels run from 01 to 04 with no 00 step, unlike speed and width.
     */
    public static final String hexValue_timeMachine_strength1 = "01";
    public static final String hexValue_timeMachine_strength2 = "02";
    public static final String hexValue_timeMachine_strength3 = "03";
    public static final String hexValue_timeMachine_strength4 = "04";

    public static final String hexValue_timeMachine_manualMethods_knead = "61"; //捏
    public static final String hexValue_timeMachine_manualMethods_pat = "62"; //拍打
    public static final String hexValue_timeMachine_manualMethods_rubItOn = "63"; //揉捏
    public static final String hexValue_timeMachine_manualMethods_pressure = "64"; //指压
    public static final String hexValue_timeMachine_manualMethods_shoulder = "65"; //双肩
    public static final String hexValue_timeMachine_manualMethods_3D = "6a"; //3D 按摩

    public static final String hexValue_timeMachine_manualBack_point = "50"; //点按方式
    public static final String hexValue_timeMachine_manualBack_full = "51"; //全身模式
    public static final String hexValue_timeMachine_manualBack_top = "52"; //上段模式
    public static final String hexValue_timeMachine_manualBack_bottom = "53"; //下段模式
    public static final String hexValue_timeMachine_manualBack_part = "54"; //部分模式

    /**
     * Auto modes are consecutive codes from 40 to 49, with 40 declared as autoNone.
     */
    public static final String hexValue_timeMachine_autoNone = "40";
    public static final String hexValue_timeMachine_autoSleep = "41"; //睡眠模式
    public static final String hexValue_timeMachine_autoNeckRelaxes = "42";
    public static final String hexValue_timeMachine_autoBack = "43";
    public static final String hexValue_timeMachine_autoBeautifulButtock = "44";
    public static final String hexValue_timeMachine_autoRelaxes = "45";
    public static final String hexValue_timeMachine_autoBreathControl = "46";
    public static final String hexValue_timeMachine_autoBlueLight = "47";
    public static final String hexValue_timeMachine_autoSweet = "48";
    public static final String hexValue_timeMachine_autoMusic = "49";

    public static final String hexValue_timeMachine_adjustHeat = "81";
    public static final String hexValue_timeMachine_adjustAromatherapy = "82";
    public static final String hexValue_timeMachine_adjustStarrySky = "83";

    /**
     * Back and leg adjustments each use an adjacent up/down pair: 93/94 for the back, 91/92 for
     * the leg, then 95/96 to lengthen and shorten.
     */
    public static final String hexValue_timeMachine_adjustback_up = "93"; //背靠角度调节
    public static final String hexValue_timeMachine_adjustback_down = "94"; //背靠角度调节
    public static final String hexValue_timeMachine_adjustLeg_up = "91"; //腿部角度调节
    public static final String hexValue_timeMachine_adjustLeg_down = "92"; //腿部角度调节


    public static final String hexValue_timeMachine_adjustLeg_elongation = "95";
    public static final String hexValue_timeMachine_adjustLeg_shorten = "96";

    /**
     * These lack timeMachine in their names but share the one-byte command space, taking 34, 35
     * and 38 around stop and start at 36 and 37.
     */
    public static final String hexValue_adjustTime = "38"; //时间调节
    public static final String hexValue_adjustShoulder_up = "34"; //肩部调节
    public static final String hexValue_adjustShoulder_down = "35"; //肩部调节

    public static final String hexValue_timeMachine_adjustLinkage_up = "97"; //联动调节
    public static final String hexValue_timeMachine_adjustLinkage_down = "98"; //联动调节


    public static final String hexValue_timeMachine_stop = "36";
    public static final String hexValue_timeMachine_start = "37";
    public static final String hexValue_timeMachine_adjust_stop = "90";

    public static final String hexValue_timeMachine_adjust_zero = "9c";
    /**
     * Pressure area codes are 71, 72, 73 and 79; the arm level strings 01–03 equal the general
     * level strings, so both sets encode identically.
     */
    public static final String hexValue_timeMachine_pressure_hip_power = "73";
    public static final String hexValue_timeMachine_pressure_leg_power = "72";

    public static final String hexValue_timeMachine_pressure_pull_power = "71";

    public static final String hexValue_timeMachine_pressure_arm_power = "79";

    public static final String hexValue_timeMachine_pressure_value1 = "01"; //1级
    public static final String hexValue_timeMachine_pressure_value2 = "02"; //2级
    public static final String hexValue_timeMachine_pressure_value3 = "03"; //3级

    public static final String hexValue_timeMachine_pressure_arm_value1 = "01"; //1级
    public static final String hexValue_timeMachine_pressure_arm_value2 = "02"; //2级
    public static final String hexValue_timeMachine_pressure_arm_value3 = "03"; //3级

    /**
     * The skip-check codes ab and ac come right after the voice codes a8–aa.
     */
    public static final String hexValue_timeMachine_skip_checkAll = "ab"; //跳过全身检测
    public static final String hexValue_timeMachine_skip_checkShoulder = "ac"; //跳过肩部检测

    public static final String hexValue_timeMachine_idlerWheel_on = "88";

    /**
     * Save slots a0–a2 and load slots a3–a5 line up, so for the same slot number the load code is
     * the save code plus 3.
     */
    public static final String hexValue_timeMachine_save1 = "a0"; //存储 1
    public static final String hexValue_timeMachine_save2 = "a1"; //存储 2
    public static final String hexValue_timeMachine_save3 = "a2"; //存储 3

    public static final String hexValue_timeMachine_load1 = "a3"; //读取 1
    public static final String hexValue_timeMachine_load2 = "a4"; //读取 2
    public static final String hexValue_timeMachine_load3 = "a5"; //读取 3

    /**
     * Voice switch, up and down are the consecutive codes a8, a9 and aa.
     */
    public static final String hexValue_timeMachine_voice_switch = "a8";
    public static final String hexValue_timeMachine_voice_up = "a9";
    public static final String hexValue_timeMachine_voice_down = "aa";

    /**
     * 生成指令：帧头 AA 55 + 类型 + 数据 + 校验 + 帧尾 0D 0A
     */
    public static String getTimeCommand(String type, String data) {
        // The checksum covers type+data only, not the aa55 header. Characters 2–3 of
        // makeChecksum's result are kept, and substring throws if that result is shorter than four
        // characters.
        String msgData = type + data;
        StringBuffer buffer = new StringBuffer("aa55");
        String verifyData = HexUtil.makeChecksum(msgData).substring(2, 4);
        // No escaping is applied, so a data or checksum byte equal to aa, 55, 0d or 0a appears in
        // the frame unchanged.
        return buffer.append(msgData).append(verifyData).append("0d0a").toString();
    }
}
