/*
 * Builds binary command packets for a third chair protocol from two-character hex string
 * constants: a set of type codes plus several value groups whose values repeat between groups.
 * getPrivateCommand and getPrivateCommand1 put the same fixed header "55aa01030024020200" in front
 * of the given codes. They convert the hex text to bytes with HexUtil.hexStringToBytes and return
 * whatever CrcUtil.setParamCRC makes of that array. getPrivateCommand2 takes no input and builds
 * one longer fixed packet with a different header. Unlike the other command helpers, these methods
 * return byte arrays rather than hex strings.
 */
package com.cylezo.smart_chair.utils.command;

import com.cylezo.common.utils.smartChairUtils.CrcUtil;
import com.cylezo.common.utils.smartChairUtils.HexUtil;

public class PrivateCommandUtils {

    //指令属性键值
    public static final String hexValue_private_type_system = "00";//系统操作
    public static final String hexValue_private_type_auto = "10";//模式
    public static final String hexValue_private_type_auto_head = "11";
    public static final String hexValue_private_type_auto_shoulder = "12";
    public static final String hexValue_private_type_auto_back = "13";
    public static final String hexValue_private_type_auto_waist = "14";
    public static final String hexValue_private_type_auto_hip = "15";
    public static final String hexValue_private_type_auto_knee = "16";
    public static final String hexValue_private_type_auto_leg = "17";
    public static final String hexValue_private_type_auto_body = "18";
    public static final String hexValue_private_type_auto_air = "19";
    public static final String hexValue_private_type_auto_app = "1a";
    public static final String hexValue_private_type_manual = "20";//手动
    public static final String hexValue_private_type_airbag = "30";//气囊
    public static final String hexValue_private_type_assistant_normal = "40";//常用功能
    public static final String hexValue_private_type_assistant_music = "41";//蓝牙音量
    public static final String hexValue_private_type_adjust_control = "50";//点控调节
    public static final String hexValue_private_type_adjust_param = "51";//按摩参数调节
    public static final String hexValue_private_type_language = "53";//语音设置


    //系统操作
    public static final String hexValue_private_system_none = "00";//无状态
    public static final String hexValue_private_system_powerOn = "01";//开机
    public static final String hexValue_private_system_run = "06";//按摩中
    public static final String hexValue_private_system_pause = "05";//按摩暂停
    public static final String hexValue_private_system_powerOff = "07";//待机

    //模式设置
    public static final String hexValue_private_auto_morning = "00";//晨练
    public static final String hexValue_private_auto_noon = "01";//午休
    public static final String hexValue_private_auto_night = "02";//夜语
    public static final String hexValue_private_auto_meridians = "03";//经络
    public static final String hexValue_private_auto_yoga = "04";//瑜伽
    public static final String hexValue_private_auto_massage = "05";//保健
    public static final String hexValue_private_auto_blood = "06";//活血
    public static final String hexValue_private_auto_balance = "07";//平衡


    //手动操作
    public static final String hexValue_private_manual_knead = "10";//捶背
    public static final String hexValue_private_manual_shiatsu = "12";//指压
    public static final String hexValue_private_manual_knock = "13";//敲击
    public static final String hexValue_private_manual_taps = "14";//拍打
    public static final String hexValue_private_manual_rubItOn = "15";//揉捏
    public static final String hexValue_private_manual_shiatsu3D = "18";//指压3D

    //气囊
    public static final String hexValue_private_airbag_all_on = "10";//全开
    public static final String hexValue_private_airbag_all_off = "15";//全关
    public static final String hexValue_private_airbag_arm_on = "11";//手臂开
    public static final String hexValue_private_airbag_arm_off = "16";//手臂关
    public static final String hexValue_private_airbag_back_on = "12";//背部开
    public static final String hexValue_private_airbag_back_off = "17";//背部关
    public static final String hexValue_private_airbag_buttock_on = "13";//臀部开
    public static final String hexValue_private_airbag_buttock_off = "18";//臀部关
    public static final String hexValue_private_airbag_leg_on = "14";//腿部开
    public static final String hexValue_private_airbag_leg_off = "19";//腿部关
    public static final String hexValue_private_airbag_strength_close = "20";//强度关闭
    public static final String hexValue_private_airbag_strength_1 = "21";//强度1
    public static final String hexValue_private_airbag_strength_2 = "22";//强度2
    public static final String hexValue_private_airbag_strength_3 = "23";//强度3
    public static final String hexValue_private_airbag_strength_4 = "24";//强度4
    public static final String hexValue_private_airbag_strength_5 = "25";//强度5


    //常用功能
    public static final String hexValue_private_assistant_normal_roller_off = "20";//滚轮关
    public static final String hexValue_private_assistant_normal_roller_on = "21";//滚轮开
    public static final String hexValue_private_assistant_normal_roller_speed_1 = "22";//滚轮速度1
    public static final String hexValue_private_assistant_normal_roller_speed_2 = "23";//滚轮速度2
    public static final String hexValue_private_assistant_normal_roller_speed_3 = "24";//滚轮速度3
    public static final String hexValue_private_assistant_normal_heat_power = "10";//加热开关
    public static final String hexValue_private_assistant_normal_heat_add = "1c";//加热加
    public static final String hexValue_private_assistant_normal_heat_reduce = "1d";//加热减
    public static final String hexValue_private_assistant_normal_heat_body_1 = "11";//身体温度1
    public static final String hexValue_private_assistant_normal_heat_body_2 = "12";//身体温度2
    public static final String hexValue_private_assistant_normal_heat_body_3 = "13";//身体温度3
    public static final String hexValue_private_assistant_normal_heat_body_0 = "1f";//身体温度0
    public static final String hexValue_private_assistant_normal_heat_shank_0 = "14";//小腿温度0
    public static final String hexValue_private_assistant_normal_heat_shank_1 = "15";//小腿温度1
    public static final String hexValue_private_assistant_normal_heat_shank_2 = "16";//小腿温度2
    public static final String hexValue_private_assistant_normal_heat_shank_3 = "17";//小腿温度3
    public static final String hexValue_private_assistant_normal_heat_back_0 = "18";//背部温度0
    public static final String hexValue_private_assistant_normal_heat_back_1 = "19";//背部温度1
    public static final String hexValue_private_assistant_normal_heat_back_2 = "1a";//背部温度2
    public static final String hexValue_private_assistant_normal_heat_back_3 = "1b";//背部温度3
    /**
     * Time codes hold fixed durations at 73 to 7a and relative steps at 7b to 7e (+1, −1, +5, −5
     * minutes); the fixed ones are not in minute order.
     */
    public static final String hexValue_private_assistant_normal_time_10min = "73";//时间10分钟
    public static final String hexValue_private_assistant_normal_time_20min = "74";//时间20分钟
    public static final String hexValue_private_assistant_normal_time_30min = "75";//时间30分钟
    public static final String hexValue_private_assistant_narmal_time_5min = "76";//时间5分钟
    public static final String hexValue_private_assistant_narmal_time_15min = "77";//时间15分钟
    public static final String hexValue_private_assistant_narmal_time_25min = "78";//时间25分钟
    public static final String hexValue_private_assistant_narmal_time_35min = "79";//时间35分钟
    public static final String hexValue_private_assistant_narmal_time_40min = "7a";//时间40分钟
    public static final String hexValue_private_assistant_narmal_time_add_1min = "7b";//时间+1分钟
    public static final String hexValue_private_assistant_narmal_time_reduce_1min = "7c";//时间-1分钟
    public static final String hexValue_private_assistant_narmal_time_add_5min = "7d";//时间+5分钟
    public static final String hexValue_private_assistant_narmal_time_reduce_5min = "7e";//时间-5分钟
    public static final String hexValue_private_assistant_normal_blue_power = "63";//蓝牙开关
    public static final String hexValue_private_assistant_normal_kneevibrate_power = "70";//膝部震动开关
    public static final String hexValue_private_assistant_normal_kneemove_power = "71";//膝部移动开关
    public static final String hexValue_private_assistant_normal_light_power = "69";//灯带开关
    public static final String hexValue_private_assistant_normal_light_strength_1 = "92";//灯带亮度1
    public static final String hexValue_private_assistant_normal_light_strength_2 = "93";//灯带亮度2
    public static final String hexValue_private_assistant_normal_light_strength_3 = "94";//灯带亮度3
    public static final String hexValue_private_assistant_normal_light_strength_4 = "95";//灯带亮度4
    public static final String hexValue_private_assistant_normal_light_strength_5 = "96";//灯带亮度5
    public static final String hexValue_private_assistant_normal_light_color_red = "84";//红
    public static final String hexValue_private_assistant_normal_light_color_orange = "85";//橙
    public static final String hexValue_private_assistant_normal_light_color_yellow = "86";//黄
    public static final String hexValue_private_assistant_normal_light_color_green = "87";//绿
    public static final String hexValue_private_assistant_normal_light_color_cyan = "88";//青
    public static final String hexValue_private_assistant_normal_light_color_blue = "89";//蓝
    public static final String hexValue_private_assistant_normal_light_color_purple = "8a";//紫
    public static final String hexValue_private_assistant_normal_light_color_white = "8b";//白
    public static final String hexValue_private_assistant_normal_light_type_light = "8c";//灯光不变
    public static final String hexValue_private_assistant_normal_light_type_breathe = "8d";//灯光呼吸
    public static final String hexValue_private_assistant_normal_light_type_breathe_2 = "8e";//灯光呼吸
    public static final String hexValue_private_assistant_normal_light_type_breathe_3 = "9f";//灯光呼吸
    public static final String hexValue_private_assistant_normal_light_type_breathe_4 = "90";//灯光呼吸
    public static final String hexValue_private_assistant_normal_light_type_breathe_5 = "91";//灯光呼吸

    //蓝牙音量
    public static final String hexValue_private_assistant_music_volume_add = "26";//音量加
    public static final String hexValue_private_assistant_music_volume_minus = "27";//音量减


    //点控调节
    public static final String hexValue_private_adjust_control_zero_0 = "32";//返回到初始点
    public static final String hexValue_private_adjust_control_zero_1 = "33";//返回到初始点
    public static final String hexValue_private_adjust_control_zero_2 = "34";//返回到初始点
    public static final String hexValue_private_adjust_control_shoulder_up_start = "10";//肩部上移开始
    public static final String hexValue_private_adjust_control_shoulder_up_stop = "11";//肩部上移停止
    public static final String hexValue_private_adjust_control_shoulder_down_start = "12";//肩部下移开始
    public static final String hexValue_private_adjust_control_shoulder_down_stop = "13";//肩部下移停止
    public static final String hexValue_private_adjust_control_whole_up_start = "14";//腰部上移开始
    public static final String hexValue_private_adjust_control_whole_down_start = "15";//腰部下移开始
    public static final String hexValue_private_adjust_control_whole_stop = "16";//腰部移动停止
    public static final String hexValue_private_adjust_control_leg_up_start = "17";//腿部上移开始
    public static final String hexValue_private_adjust_control_leg_down_start = "18";//腿部下移开始
    public static final String hexValue_private_adjust_control_leg_stop = "19";//腿部移动停止

    //按摩参数调节
    public static final String hexValue_private_adjust_param_strength_0 = "80";//强度0
    public static final String hexValue_private_adjust_param_strength_1 = "81";//强度1
    public static final String hexValue_private_adjust_param_strength_2 = "82";//强度2
    public static final String hexValue_private_adjust_param_strength_3 = "83";//强度3
    public static final String hexValue_private_adjust_param_strength_4 = "84";//强度4
    public static final String hexValue_private_adjust_param_strength_5 = "85";//强度5
    public static final String hexValue_private_adjust_param_strength_power = "8a";//强度开关

    /**
     * Speed levels 1 to 6 are 11 to 16, and there is no level-zero code.
     */
    public static final String hexValue_private_adjust_param_speed_1 = "11";//速度1
    public static final String hexValue_private_adjust_param_speed_2 = "12";//速度2
    public static final String hexValue_private_adjust_param_speed_3 = "13";//速度3
    public static final String hexValue_private_adjust_param_speed_4 = "14";//速度4
    public static final String hexValue_private_adjust_param_speed_5 = "15";//速度5
    public static final String hexValue_private_adjust_param_speed_6 = "16";//速度6

    public static final String hexValue_private_adjust_param_width_wide = "41";//宽度宽
    public static final String hexValue_private_adjust_param_width_mid = "42";//宽度中
    public static final String hexValue_private_adjust_param_width_narrow = "43";//宽度窄

    public static final String hexValue_private_adjust_param_strength3D_0 = "50";//3D强度0
    public static final String hexValue_private_adjust_param_strength3D_1 = "51";//3D强度1
    public static final String hexValue_private_adjust_param_strength3D_2 = "52";//3D强度2
    public static final String hexValue_private_adjust_param_strength3D_3 = "53";//3D强度3
    public static final String hexValue_private_adjust_param_strength3D_4 = "54";//3D强度4
    public static final String hexValue_private_adjust_param_strength3D_5 = "55";//3D强度5
    public static final String hexValue_private_adjust_param_strength3D_power = "5a";//3D开关


    public static final String hexValue_private_adjust_param_position_all = "60";//全部全按摩
    public static final String hexValue_private_adjust_param_position_part = "61";//分区按摩
    public static final String hexValue_private_adjust_param_position_point = "62";//指点按摩

    public static final String hexValue_private_adjust_param_woman = "91";//女性专用
    public static final String hexValue_private_adjust_param_man = "90";//男性专用



    //语音设置
    public static final String hexValue_private_language_chinese = "31";//普通话
    public static final String hexValue_private_language_english = "30";//英语
    public static final String hexValue_private_language_cantonese = "32";//广东话





    /**
     * The body is the command code followed by the type code, the reverse of the parameter order.
     * For example, type "10" with command "00" gives "55aa010300240202000010", which is 11 bytes
     * before the CRC step. Each argument adds one byte when it is two hex characters.
     */
    public static byte[] getPrivateCommand(String type, String command) {
        StringBuffer targetCommand = new StringBuffer("55aa01030024020200");
        // Command comes first, then type; swapping the arguments at a call site produces a
        // different packet without any error.
        String commandInput = command + type;
        targetCommand.append(commandInput);
        // The hex text becomes a byte array, and the array returned by setParamCRC is passed
        // straight back to the caller.
        return CrcUtil.setParamCRC(HexUtil.hexStringToBytes(targetCommand.toString()));
    }

    /**
     * Uses the same header as getPrivateCommand, but the caller supplies the whole tail, so any
     * number of command and type bytes can follow in whatever order the caller writes them.
     */
    public static byte[] getPrivateCommand1(String command) {
        StringBuffer targetCommand = new StringBuffer("55aa01030024020200");
        targetCommand.append(command);
        return CrcUtil.setParamCRC(HexUtil.hexStringToBytes(targetCommand.toString()));
    }

    /**
     * Always returns the same packet, built only from constants. After "55aa" comes
     * "03010024022000", a header unlike the one in the other two methods, followed by the preset
     * field values below.
     */
    public static byte[] getPrivateCommand2() {
        StringBuffer comman=new StringBuffer("55aa");
        comman.append("03010024022000");
        String comman1="4f";//威
        String comman2="3103";//威力加
        String comman3="2429";//威威中
        String comman4="0203";//按摩全身
        String comman5="0007";//时长7分钟
        String comman6="4086";//速度控制 shoulder
        String comman7="42b7";
        String comman8="4010";//full
        String comman9="4003";//full
        String comman10="00";
        String comman11="00";
        String comman12="00";
        // This tail is twelve bytes: nine zeros, then b8, then two zeros.
        String comman13="000000000000000000b80000";
        // The append order fixes every byte position, so moving or resizing one field shifts all
        // the fields after it.
        comman.append(comman1);
        comman.append(comman2);
        comman.append(comman3);
        comman.append(comman4);
        comman.append(comman5);
        comman.append(comman6);
        comman.append(comman7);
        comman.append(comman8);
        comman.append(comman9);
        comman.append(comman10);
        comman.append(comman11);
        comman.append(comman12);
        comman.append(comman13);
        // Before the CRC step the packet is 41 bytes: 9 of header, the single 4f byte, eight
        // two-byte fields, three zero bytes and the twelve-byte tail.
        return CrcUtil.setParamCRC(HexUtil.hexStringToBytes(comman.toString()));
    }


}
