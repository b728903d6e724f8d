/*
 * Builds hex-text command frames for a second chair protocol. Each constant is a payload code
 * handed to getFiveCommand. That method prefixes a fixed "83", computes a seven-bit checksum over
 * "83" plus the payload, and places the result between "f0" and "f1". The output is a hex string,
 * not a byte array.
 */
package com.cylezo.smart_chair.utils.command;

import com.cylezo.common.utils.smartChairUtils.HexUtil;

public class FiveCommandUtils {

    //开关机
    public static final String hexValue_five_power = "01";//开关机

    //自动(五代)
    public static final String hexValue_five_autoSPA = "10";//自动SPA
    public static final String hexValue_five_autoSleep = "11";//自动睡眠
    public static final String hexValue_five_autoFive = "12";//自动五星级
    public static final String hexValue_five_autoThai = "13";//自动泰式
    public static final String hexValue_five_autoLumbar = "14";//自动护腰
    public static final String hexValue_five_autoSport = "15";//自动运动

    //手动
    public static final String hexValue_five_manualFull = "2a";//全身
    public static final String hexValue_five_manualPoint = "29";//定点
    public static final String hexValue_five_manualPart = "28";//分区
    public static final String hexValue_five_manualHeatOn = "27";//加热开
    public static final String hexValue_five_manualHeatOff = "27";//加热关
    public static final String hexValue_five_manualRhythm = "26";//节奏
    public static final String hexValue_five_manualWheelOn = "36";//脚部滚轮开
    public static final String hexValue_five_manualWheelOff = "37";//脚部滚轮关
    public static final String hexValue_five_manualRubItOn = "24";//揉捏(五代)
    public static final String hexValue_five_manualTaps = "23";//拍打(五代)
    public static final String hexValue_five_manualPressure = "22";//压力
    public static final String hexValue_five_manualKnock = "21";//敲击
    public static final String hexValue_five_manualKnead = "20";//指压


    //气囊
    public static final String hexValue_five_airbag_leg = "40";//气囊腿部
    public static final String hexValue_five_airbag_arm = "41";//气囊手臂
    public static final String hexValue_five_airbag_waist = "42";//气囊腰部
    public static final String hexValue_five_airbag_buttocks = "43";//气囊臀部
    public static final String hexValue_five_airbag_auto = "44";//气囊自动

    //定时
    public static final String hexValue_five_timing10Min = "50";//10分
    public static final String hexValue_five_timing20Min = "51";//20分
    public static final String hexValue_five_timing30Min = "52";//30分
    public static final String hexValue_five_timingOff = "";//无定时

    //点控
    public static final String hexValue_five_adjustZeroStart = "70";
    public static final String hexValue_five_adjustZeroStop = "71";
    public static final String hexValue_five_adjustShoulder_upStart = "60";
    public static final String hexValue_five_adjustShoulder_upStop = "61";
    public static final String hexValue_five_adjustShoulder_downStart = "62";
    public static final String hexValue_five_adjustShoulder_downStop = "63";
    public static final String hexValue_five_adjustBack_upStart = "64";
    public static final String hexValue_five_adjustBack_upStop = "65";
    public static final String hexValue_five_adjustBack_downStart = "66";
    public static final String hexValue_five_adjustBack_downStop = "67";
    public static final String hexValue_five_adjustLeg_upStart = "68";
    public static final String hexValue_five_adjustLeg_upStop = "69";
    public static final String hexValue_five_adjustLeg_downStart = "6a";
    public static final String hexValue_five_adjustLeg_downStop = "6b";

    public static final String hexValue_five_adjustLeg_extendStart = "6c";
    public static final String hexValue_five_adjustLeg_extendStop = "6d";
    public static final String hexValue_five_adjustLeg_contractStart = "6e";
    public static final String hexValue_five_adjustLeg_contractStop = "6f";

    //滚轮(五代)
    public static final String hexValue_five_roller_on = "35";//滚轮开
    public static final String hexValue_five_roller_off = "37";//滚轮关

    //蓝牙音乐
    public static final String hexValue_five_musicLast = "7a";//上一曲
    public static final String hexValue_five_musicNext = "7b";//下一曲
    public static final String hexValue_five_musicVolume_add = "7c";//音量 + 1格
    public static final String hexValue_five_musicVolume_minus = "7d";//音量 - 1格

    /**
     * The frame layout is f0, 83, payload, checksum, f1; the payload is appended as given, without
     * any length or hex check.
     */
    public static String getFiveCommand(String regularPattern) {
        StringBuffer targetCommand = new StringBuffer("f0");
        String tail = "f1";
        // The "83" prefix is part of the checksummed data, unlike the f0 and f1 markers.
        String resultCommand = "83" + regularPattern;
        // The hex result of makeChecksum is parsed as an int, inverted and masked to its low seven
        // bits, so the checksum is always 0x00 to 0x7F and can never equal the f0 or f1 markers.
        // For example, a sum of 0xB4 gives ~0xB4 & 0x7F = 0x7F − 0x34 = 0x4B. A result that is not
        // valid hex makes parseInt throw NumberFormatException.
        int checkPattern = ~Integer.parseInt(HexUtil.makeChecksum(resultCommand), 16) & 0X7F;
        // HexUtil.intToHex turns the checksum back into text before f1 closes the frame.
        return targetCommand.append(resultCommand).append(HexUtil.intToHex(checkPattern)).append(tail).toString();
    }


}
