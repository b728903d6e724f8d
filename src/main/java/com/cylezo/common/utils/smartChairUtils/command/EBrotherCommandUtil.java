/*
 * Holds the two-character hex codes for one chair's control protocol and builds complete command
 * frames from them. Callers pick a command code and a parameter value from the constants and pass
 * both to getEBrotherCommand. That method wraps them with the fixed start marker aa55, a fixed
 * 0100 field, a checksum and the trailing 0d0a. Every member is static and final, so no instance
 * or shared mutable state is involved.
 */
package com.cylezo.common.utils.smartChairUtils.command;

import com.cylezo.common.utils.smartChairUtils.HexUtil;

/**
 * Values repeat across groups: "01" is both the type code and strength level 1, and "00" to "05"
 * recur as levels. A value alone does not tell which field it belongs to; its position in the
 * frame does.
 */
public class EBrotherCommandUtil {

    /**
     * 控制指令
     */

    public static final String hexValue_ebrother_type_command = "01" ; //写入服务
    //param + command
    public static final String hexValue_ebrother_powerSwitch = "31"; //电源
    public static final String hexValue_ebrother_pauseSwitch = "32"; //暂停
    public static final String hexValue_ebrother_equipmentInfo = "33"; //查询设备信息
    public static final String hexValue_ebrother_serviceTime = "34"; //维修指令+使用时间查询
    public static final String hexValue_ebrother_oreder35 = "35";
    public static final String hexValue_ebrother_oreder36 = "36";
    public static final String hexValue_ebrother_oreder37 = "37";
    public static final String hexValue_ebrother_oreder40 = "40";
    public static final String hexValue_ebrother_oreder65 = "65";
    /**
     * Technique codes run from 50 to 57 with 55 absent, and area codes run from 60 to 64; by their
     * comments, 50 and 60 each mean stop for their own group.
     */
    public static final String hexValue_ebrother_tact_stop = "50"; //停止
    public static final String hexValue_ebrother_tact_malaxation = "51"; //按摩式
    public static final String hexValue_ebrother_tact_flap = "52"; //敲击
    public static final String hexValue_ebrother_tact_malaxFlap = "53"; //揉捏敲击
    public static final String hexValue_ebrother_tact_shiatsu = "54"; //指压
    public static final String hexValue_ebrother_tact_knock = "56"; //气泡点穴
    public static final String hexValue_ebrother_tact_3d = "57";
    public static final String hexValue_ebrother_area_stop = "60"; //停止
    public static final String hexValue_ebrother_area_backAll = "61"; //全背
    public static final String hexValue_ebrother_area_part = "62"; //局部
    public static final String hexValue_ebrother_area_backTop = "63"; //上背
    public static final String hexValue_ebrother_area_backBottom = "64"; //下背
    /**
     * Auto-program codes are the consecutive values 41 through 48, one per preset program.
     */
    public static final String hexValue_ebrother_auto_fast = "41"; //快速
    public static final String hexValue_ebrother_auto_comfort = "42"; //舒适
    public static final String hexValue_ebrother_auto_relax = "43"; //放松
    public static final String hexValue_ebrother_auto_ache = "44"; //酸痛
    public static final String hexValue_ebrother_auto_tired = "45"; //疲劳
    public static final String hexValue_ebrother_auto_pressure = "46"; //加压
    public static final String hexValue_ebrother_auto_shoulderNeck = "47"; //肩颈放松
    public static final String hexValue_ebrother_auto_sleep = "48"; //助眠模式
    /**
     * Adjustment codes fall in two runs, 87 to 8d and 91 to 94; the chair back codes 93 and 94 are
     * declared before the footpad codes 91 and 92.
     */
    public static final String hexValue_ebrother_adjust_shouldUp = "87"; //肩部升
    public static final String hexValue_ebrother_adjust_shouldDown = "88"; //肩部降
    public static final String hexValue_ebrother_adjust_areaUpPress = "89"; //局部上加压
    public static final String hexValue_ebrother_adjust_areaDownPress = "8a"; //局部下加压
    public static final String hexValue_ebrother_adjust_areaUpLoosen = "8b"; //局部上放松
    public static final String hexValue_ebrother_adjust_areaDownLoosen = "8c"; //局部下放松
    public static final String hexValue_ebrother_adjust_skipCheck = "8d"; //跳过检测
    public static final String hexValue_ebrother_adjust_chairBackUp = "93"; //座椅向后调节
    public static final String hexValue_ebrother_adjust_chairBackDown = "94"; //座椅向前调节
    public static final String hexValue_ebrother_adjust_footpadUp = "91"; //脚垫向上
    public static final String hexValue_ebrother_adjust_footpaddown = "92"; //脚垫向下
    /**
     * Pressure codes occupy 70 to 76, then 78 to 7a, which are declared in descending order.
     */
    public static final String hexValue_ebrother_pressure_body = "70"; //全身加压
    public static final String hexValue_ebrother_pressure_arm = "71"; //上肢加压
    public static final String hexValue_ebrother_pressure_back = "72"; //背部加压
    public static final String hexValue_ebrother_pressure_foot = "73"; //足底加压
    public static final String hexValue_ebrother_pressure_shank = "74"; //小腿加压
    public static final String hexValue_ebrother_pressure_footRoller = "75"; //足辊按摩
    public static final String hexValue_ebrother_pressure_thermatology = "76"; //热敷模式启动
    public static final String hexValue_ebrother_pressure_armFoot = "7a"; //上肢脚底
    public static final String hexValue_ebrother_pressure_backFoot = "79"; //背部脚底加压
    public static final String hexValue_ebrother_pressure_armBack = "78"; //上肢背部
    /**
     * The level groups share the same strings: strength runs from 01 to 05, foot speed from 00 to
     * 03, speed width from 00 to 05, and pressure from 00 to 03.
     */
    public static final String hexValue_ebrother_strength_01 = "01"; //1档
    public static final String hexValue_ebrother_strength_02 = "02"; //2档
    public static final String hexValue_ebrother_strength_03 = "03"; //3档
    public static final String hexValue_ebrother_strength_04 = "04"; //4档
    public static final String hexValue_ebrother_strength_05 = "05"; //5档
    public static final String hexValue_ebrother_footSpeed_00 = "00"; //无档
    public static final String hexValue_ebrother_footSpeed_01 = "01"; //1档
    public static final String hexValue_ebrother_footSpeed_02 = "02"; //2档
    public static final String hexValue_ebrother_footSpeed_03 = "03"; //3档
    public static final String hexValue_ebrother_speedWidth_00 = "00"; //无档
    public static final String hexValue_ebrother_pressure_00 = "00"; //无档
    public static final String hexValue_ebrother_speedWidth_01 = "01"; //1档
    public static final String hexValue_ebrother_pressure_01 = "01"; //1档
    public static final String hexValue_ebrother_speedWidth_02 = "02"; //2档
    public static final String hexValue_ebrother_pressure_02 = "02"; //2档
    public static final String hexValue_ebrother_speedWidth_03 = "03"; //3档
    public static final String hexValue_ebrother_pressure_03 = "03"; //3档
    public static final String hexValue_ebrother_speedWidth_04 = "04"; //4档
    public static final String hexValue_ebrother_speedWidth_05 = "05"; //5档


    //指令格式：aa55 + cmd + 0100 + param + 校验码 + 0d0a
    public static String getEBrotherCommand(String cmd, String param) {
        // cmd and param are joined around the fixed 0100 field without any check, so each must
        // already be exactly two hex characters to keep every field at its expected offset.
        String msg = cmd+"0100"+param;
        StringBuffer stringBuffer = new StringBuffer("aa55");
        // The checksum is computed over param only, not over cmd or 0100. Characters 2 and 3 of
        // makeChecksum's result are kept, so that result must be at least four characters long, or
        // substring throws StringIndexOutOfBoundsException.
        String checkSum = HexUtil.makeChecksum(param).substring(2, 4);//校验码
        // Example: cmd "31" and param "01" give "aa55" + "31" + "0100" + "01" + two checksum
        // characters + "0d0a". That is 18 hex characters, or 9 bytes once sent.
        return stringBuffer.append(msg).append(checkSum).append("0d0a").toString();
    }



}
