/*
 * Defines single-byte command codes for a second chair protocol as hex strings and turns one code
 * into a framed command. getFiveCommand prefixes the code with a fixed 83 header and derives a
 * 7-bit check value from header and code together. It then encloses the result between f0 and f1
 * markers. The codes are grouped by value range: 1x for automatic programs, 2x for manual
 * techniques, 3x for rollers and wheels, 4x for airbags, 5x for timers, 60 to 71 for position
 * adjustment and 7a to 7d for music.
 */
package com.cylezo.common.utils.smartChairUtils.command;

import com.cylezo.common.utils.smartChairUtils.HexUtil;

public class FiveCommandUtils {


    public static final String hexValue_five_power = "01"; //电源
    public static final String hexValue_five_autoSPA = "10"; //桑拿模式
    public static final String hexValue_five_autoSleep = "11"; //泡泡模式
    public static final String hexValue_five_autoFive = "12"; //舒适模式
    public static final String hexValue_five_autoThai = "13"; //9D模式
    public static final String hexValue_five_autoLumbar = "14"; //喷香模式
    public static final String hexValue_five_autoSport = "15"; //K歌模式
    public static final String hexValue_five_airbag_leg = "40"; //腿部气囊
    public static final String hexValue_five_airbag_arm = "41"; //手臂气囊
    public static final String hexValue_five_airbag_waist = "42"; //腰部气囊
    public static final String hexValue_five_airbag_buttocks = "43"; //臀部气囊
    public static final String hexValue_five_airbag_auto = "44"; //自动气囊
    public static final String hexValue_five_manualKnead = "20"; //揉捻模式
    public static final String hexValue_five_manualKnock = "21"; //敲击模式
    public static final String hexValue_five_manualPressure = "22"; //指压模式
    public static final String hexValue_five_manualTaps = "23"; //轻叩模式
    public static final String hexValue_five_manualRubItOn = "24"; //气泡按摩
    public static final String hexValue_five_manualFull = "2a"; //全身模式
    public static final String hexValue_five_manualPart = "28"; //局部模式
    public static final String hexValue_five_manualPoint = "29"; //点穴模式
    /**
     * Heat on and heat off share the value 27, so getFiveCommand produces identical frames for the
     * two.
     */
    public static final String hexValue_five_manualHeatOn = "27"; //加热开
    public static final String hexValue_five_manualHeatOff = "27"; //加热关
    public static final String hexValue_five_manualWheelOn = "36"; //湿轮开
    public static final String hexValue_five_manualWheelOff = "37"; //湿轮关
    public static final String hexValue_five_manualRhythm = "26"; //螺旋敲
    /**
     * Adjustment codes come in start and stop pairs: the start is the even value and the stop is
     * the next odd value, for example 60 and 61.
     */
    public static final String hexValue_five_adjustShoulder_upStart = "60"; //肩部调节高开
    public static final String hexValue_five_adjustShoulder_upStop = "61"; //肩部调节高停
    public static final String hexValue_five_adjustShoulder_downStart = "62"; //肩部调节低开
    public static final String hexValue_five_adjustShoulder_downStop = "63"; //肩部调节低停
    public static final String hexValue_five_adjustBack_upStart = "64"; //背部调节高开
    public static final String hexValue_five_adjustBack_upStop = "65"; //背部调节高停
    public static final String hexValue_five_adjustBack_downStart = "66"; //背部调节低开
    public static final String hexValue_five_adjustBack_downStop = "67"; //背部调节低停
    public static final String hexValue_five_adjustLeg_upStart = "68"; //小腿调节高开
    public static final String hexValue_five_adjustLeg_upStop = "69"; //小腿调节高停
    public static final String hexValue_five_adjustLeg_downStart = "6a"; //小腿调节低开
    public static final String hexValue_five_adjustLeg_downStop = "6b"; //小腿调节低停
    public static final String hexValue_five_adjustLeg_extendStart = "6c"; //大腿调节伸开
    public static final String hexValue_five_adjustLeg_extendStop = "6d"; //大腿调节伸停
    public static final String hexValue_five_adjustLeg_contractStart = "6e"; //大腿调节收开
    public static final String hexValue_five_adjustLeg_contractStop = "6f"; //大腿调节收停
    public static final String hexValue_five_adjustZeroStart = "70"; //一键归零开
    public static final String hexValue_five_adjustZeroStop = "71"; //一键归零停
    public static final String hexValue_five_musicLast = "7a"; //上一曲
    public static final String hexValue_five_musicNext = "7b"; //下一曲
    public static final String hexValue_five_musicVolume_add = "7c";
    public static final String hexValue_five_musicVolume_minus = "7d";
    public static final String hexValue_five_roller_on = "35"; //滚轮开
    /**
     * roller_off shares 37 with manualWheelOff, so both constants yield the same frame.
     */
    public static final String hexValue_five_roller_off = "37"; //滚轮关
    public static final String hexValue_five_timing10Min = "50"; //10min
    public static final String hexValue_five_timing20Min = "51"; //20min
    public static final String hexValue_five_timing30Min = "52"; //30min
    /**
     * Passing this empty value to getFiveCommand builds a frame from the 83 header alone: f0, 83,
     * its check value, then f1.
     */
    public static final String hexValue_five_timingOff = ""; //定时关

    /**
     * 指令格式：f0 + 83 + cmd + 校验码 + f1
     * 校验码：对 83 + cmd 求校验和，按位取反后取低7位，再转成十六进制
     */
    public static String getFiveCommand(String cmd) {
        String header = "83";
        String data = header+cmd;
        // The checksum covers the header together with cmd. It is parsed as base-16 on the next
        // line, so makeChecksum's result must contain only hex digits, or parseInt throws
        // NumberFormatException.
        String availd = HexUtil.makeChecksum(data);
        int  dxs = Integer.parseInt(availd, 16);
        // Inverting the bits and masking with 127 equals 127 minus the low 7 bits of the sum. For
        // example, 0x93 is 147, whose low 7 bits are 19, giving 127 - 19 = 108, or 0x6c. The check
        // value therefore always lies in 0 to 127, below the f0 and f1 markers.
        int reverser = ~dxs & 127;
        String hexStr = HexUtil.intToHex(reverser);
        StringBuffer stringBuffer = new StringBuffer("f0");
        // Example: cmd "01" gives "f0" + "8301" + the check value in hex + "f1".
        return stringBuffer.append(data).append(hexStr).append("f1").toString();
    }


}
