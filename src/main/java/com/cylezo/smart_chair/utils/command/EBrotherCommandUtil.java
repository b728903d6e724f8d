/*
 * Builds hex-text command frames for one chair protocol from two-character hex string constants.
 * getEBrotherCommand wraps a type code and a command code with a fixed "aa55" header, a fixed
 * "0100" field, two checksum characters taken from HexUtil.makeChecksum and a trailing "0d0a". The
 * result stays a hex string; nothing here converts it to bytes or sends it.
 */
package com.cylezo.smart_chair.utils.command;

import com.cylezo.common.utils.smartChairUtils.HexUtil;

public class EBrotherCommandUtil {


    /**
     * Type codes are copied verbatim between the "aa55" header and the "0100" field, so a value
     * that is not exactly two hex characters shifts every later byte of the frame.
     */
    public static final String hexValue_ebrother_type_command = "01";//保留号
    public static final String hexValue_ebrother_type_specially = "07";//保留号
    public static final String hexValue_ebrother_type_strength = "16";//保留号
    public static final String hexValue_ebrother_type_speed = "17";//保留号
    public static final String hexValue_ebrother_type_width = "18";//保留号
    public static final String hexValue_ebrother_type_armPressure = "19";//保留号
    public static final String hexValue_ebrother_type_footPressure = "20";//保留号
    public static final String hexValue_ebrother_type_footSpeed = "21";//保留号
    public static final String hexValue_ebrother_type_custom01 = "0f";//Cx01命令


    /**
     * Command codes are placed after "0100" and are the only part of the frame fed to the
     * checksum.
     */
    public static final String hexValue_ebrother_powerSwitch = "31";//电源开/关
    public static final String hexValue_ebrother_pauseSwitch = "32";//暂停开/关
    public static final String hexValue_ebrother_equipmentInfo = "33";//查询设备状态
    public static final String hexValue_ebrother_serviceTime = "34";//服务时间（按摩时间）
    public static final String hexValue_ebrother_oreder35 = "35";//发送MC4指令
    public static final String hexValue_ebrother_oreder36 = "36";//发送MC4指令
    public static final String hexValue_ebrother_oreder37 = "37";//发送MC4指令
    public static final String hexValue_ebrother_oreder40 = "40";//发送MC4指令
    public static final String hexValue_ebrother_oreder65 = "65";//发送MC4指令
    /**
     * The footSpeed values reuse "00" to "03", as do the pressure, strength and speedWidth sets
     * below, so a command string by itself does not show which setting it belongs to.
     */
    public static final String hexValue_ebrother_footSpeed_00 = "00";//设置脚部按摩滚轮的参数，00-03为速度(00慢-03快)
    public static final String hexValue_ebrother_footSpeed_01 = "01";//设置脚部按摩滚轮的参数，00-03为速度(00慢-03快)
    public static final String hexValue_ebrother_footSpeed_02 = "02";//设置脚部按摩滚轮的参数，00-03为速度(00慢-03快)
    public static final String hexValue_ebrother_footSpeed_03 = "03";//设置脚部按摩滚轮的参数，00-03为速度(00慢-03快)
    public static final String hexValue_ebrother_pressure_00 = "00";//设置脚部气囊压力参数:00：气囊关闭 ；01：气囊开启（轻）； 02：气囊开启（中）；03：气囊开启（重）
    public static final String hexValue_ebrother_pressure_01 = "01";//设置脚部气囊压力参数:00：气囊关闭 ；01：气囊开启（轻）； 02：气囊开启（中）；03：气囊开启（重）
    public static final String hexValue_ebrother_pressure_02 = "02";//设置脚部气囊压力参数:00：气囊关闭 ；01：气囊开启（轻）； 02：气囊开启（中）；03：气囊开启（重）
    public static final String hexValue_ebrother_pressure_03 = "03";//设置脚部气囊压力参数:00：气囊关闭 ；01：气囊开启（轻）； 02：气囊开启（中）；03：气囊开启（重）
    public static final String hexValue_ebrother_auto_tired = "45";//疲劳(默认二级)
    public static final String hexValue_ebrother_auto_ache = "44";//疼痛(默认二级)
    public static final String hexValue_ebrother_auto_relax = "43";//放松(默认二级)
    public static final String hexValue_ebrother_auto_comfort = "42";//舒适(默认二级)
    public static final String hexValue_ebrother_auto_fast = "41";//快速(默认二级)
    public static final String hexValue_ebrother_auto_pressure = "46";//拉伸（默认二级_)
    public static final String hexValue_ebrother_auto_shoulderNeck = "47";//肩颈(默认二级)
    public static final String hexValue_ebrother_auto_sleep = "48";//安睡(默认二级)
    public static final String hexValue_ebrother_tact_stop = "50";//节奏停止
    public static final String hexValue_ebrother_tact_malaxation = "51";//揉捏
    public static final String hexValue_ebrother_tact_flap = "52";//拍打
    public static final String hexValue_ebrother_tact_malaxFlap = "53";//揉捏+拍打
    public static final String hexValue_ebrother_tact_shiatsu = "54";//指压(3D仅运动航/按摩4仅盲按)
    public static final String hexValue_ebrother_tact_knock = "56";//敲击
    public static final String hexValue_ebrother_tact_3d = "57";//3D指压
    public static final String hexValue_ebrother_area_stop = "60";//区域按摩停止
    public static final String hexValue_ebrother_area_backAll = "61";//区域_背部、腰部全按摩
    public static final String hexValue_ebrother_area_part = "62";//区域_手动选区按摩（发02指令）
    public static final String hexValue_ebrother_area_backTop = "63";//区域_背部上半身
    public static final String hexValue_ebrother_area_backBottom = "64";//区域_腰部下半身
    /**
     * Strength levels 1 to 5 map straight to "01" to "05"; this set has no level-zero value.
     */
    public static final String hexValue_ebrother_strength_01 = "01";//强度1挡-5挡
    public static final String hexValue_ebrother_strength_02 = "02";//强度1挡-5挡
    public static final String hexValue_ebrother_strength_03 = "03";//强度1挡-5挡
    public static final String hexValue_ebrother_strength_04 = "04";//强度1挡-5挡
    public static final String hexValue_ebrother_strength_05 = "05";//强度1挡-5挡
    public static final String hexValue_ebrother_speedWidth_00 = "00";//速度 0：无；1：慢；2：中；3：快
    public static final String hexValue_ebrother_speedWidth_01 = "01";//速度 0：无；1：慢；2：中；3：快
    public static final String hexValue_ebrother_speedWidth_02 = "02";//速度 0：无；1：慢；2：中；3：快
    public static final String hexValue_ebrother_speedWidth_03 = "03";//速度 0：无；1：慢；2：中；3：快
    public static final String hexValue_ebrother_speedWidth_04 = "04";//弹窄宽
    public static final String hexValue_ebrother_speedWidth_05 = "05";//弹窄宽中弹窄宽
    public static final String hexValue_ebrother_pressure_thermatology = "76";//远红外
    public static final String hexValue_ebrother_pressure_foot = "73";//脚压
    public static final String hexValue_ebrother_pressure_shank = "74";//小腿压
    public static final String hexValue_ebrother_pressure_arm = "71";//摔压
    public static final String hexValue_ebrother_pressure_back = "72";//背压
    public static final String hexValue_ebrother_pressure_footRoller = "75";//足底滚轮压力
    public static final String hexValue_ebrother_pressure_body = "70";//全身快速气压
    public static final String hexValue_ebrother_pressure_armBack = "78";//手臂压+背部压
    public static final String hexValue_ebrother_pressure_backFoot = "79";//背部压+脚压
    public static final String hexValue_ebrother_pressure_armFoot = "7a";//手臂压+脚压
    public static final String hexValue_ebrother_adjust_speed = "83";//速度调节
    public static final String hexValue_ebrother_adjust_width = "84";//宽度调节
    public static final String hexValue_ebrother_adjust_strength = "85";//强度调节
    public static final String hexValue_ebrother_adjust_pressure = "86";//气压调节
    public static final String hexValue_ebrother_adjust_shouldUp = "87";//肩颈按摩向上移动
    public static final String hexValue_ebrother_adjust_shouldDown = "88";//肩颈按摩向下移动
    public static final String hexValue_ebrother_adjust_areaUpPress = "89";//区域按摩宽度调大
    public static final String hexValue_ebrother_adjust_areaDownPress = "8a";//区域按摩宽度调小
    public static final String hexValue_ebrother_adjust_areaUpLoosen = "8b";//区域按摩松紧度调大
    public static final String hexValue_ebrother_adjust_areaDownLoosen = "8c";//区域按摩松紧度调小
    public static final String hexValue_ebrother_adjust_skipCheck = "8d";//跳过检测
    public static final String hexValue_ebrother_adjust_timingDown = "81";//调小时间
    public static final String hexValue_ebrother_adjust_timingup = "82";//调大时间
    public static final String hexValue_ebrother_adjust_stop = "90";//脚推停止
    public static final String hexValue_ebrother_adjust_footpadUp = "91";//脚推按摩脚垫上移
    public static final String hexValue_ebrother_adjust_footpaddown = "92";//脚推按摩脚垫下移
    public static final String hexValue_ebrother_adjust_chairBackUp = "93";//捶背宽度调大(按摩椅背部位上移)
    public static final String hexValue_ebrother_adjust_chairBackDown = "94";//捶背宽度调小(按摩椅背部位下移)


    /**
     * Concatenates the header, type, "0100", command, checksum pair and tail in that fixed order,
     * with no checks on the arguments. For example, type "01" with command "31" gives "aa55" +
     * "01010031" + cc + "0d0a", where cc is characters 2 and 3 of makeChecksum("31"). That is 24
     * characters, or 12 bytes. A null type or command is not rejected and is concatenated as the
     * text "null".
     */
    public static String getEBrotherCommand(String type, String command) {

        StringBuffer targetCommand = new StringBuffer("aa55");
        String tail = "0d0a";
        // The type and command are joined around the fixed "0100" field here, but this joined
        // string is not what gets checksummed.
        String resultCommand = type + "0100" + command;
        // Only the command is checksummed. substring(2, 4) keeps the third and fourth characters
        // of makeChecksum's result and throws StringIndexOutOfBoundsException if that result is
        // shorter than four characters.
        String checkPatten = HexUtil.makeChecksum(command).substring(2, 4);
        // Appending the checksum before the tail gives the order header, body, checksum, then
        // "0d0a" (ASCII CR LF).
        return targetCommand.append(resultCommand).append(checkPatten).append(tail).toString();

    }


}
