package com.cylezo.common.utils.smartChairUtils.command;

import com.cylezo.common.utils.smartChairUtils.CrcUtil;
import com.cylezo.common.utils.smartChairUtils.HexUtil;

/**
 * Builds command frames for the chair as byte arrays. Every constant in this class is two hex
 * digits, which is one byte. Many values repeat across groups: "10" is the auto type, the knead
 * mode and the shoulder-up start. So a value only has meaning in the frame slot it is placed in.
 */
public class PrivateCommandUtils {
    // -------------------------------------------  系统控制  -------------------------------------------
    // 0x01 0x00: 系统控制:无 0x01; 打开总电源 ,泡脚、烤灯清零并关闭
    public static final String hexValue_private_system_none = "00";
    // 0x01 0x01: 系统控制:打开总电源
    public static final String hexValue_private_system_powerOn = "01";
    // 0x02 0x01 系统控制:泡脚、烤灯开始工作 ,并等待运行指令
    public static final String hexValue_private_system_run = "06";
    // 0x02 0x02:系统控制:泡脚、烤灯开始工作
    public static final String hexValue_private_system_pause = "05";
    // 0x02 0x03:系统控制:暂停,3分钟(TODO 待定)后或者查询到暂停后关闭总开关
    public static final String hexValue_private_system_powerOff = "07";


    // -------------------------------------------  类型字段  -------------------------------------------
    // 自动模式启动  0x10
    public static final String hexValue_private_type_auto = "10";
    // 0x20:手动模式启动
    public static final String hexValue_private_type_manual = "20";
    // 0x30:气囊手动模式启动
    public static final String hexValue_private_type_airbag = "30";
    // 0x40:普通助眠模式启动
    public static final String hexValue_private_type_assistant_normal = "40";
    // 0x41:音乐助眠模式启动
    public static final String hexValue_private_type_assistant_music = "41";
    // 0x50:位置控制参数
    public static final String hexValue_private_type_adjust_control = "50";
    // 0x51:参数设置
    public static final String hexValue_private_type_adjust_param = "51";
    // 0x53:语言设置
    public static final String hexValue_private_type_language = "53";

    // -------------------------------------------  自动按摩  -------------------------------------------
    // 0x10 0x00:上午模式
    public static final String hexValue_private_auto_morning = "00";
    // 0x10 0x01:中午模式
    public static final String hexValue_private_auto_noon = "01";
    // 0x10 0x02:夜晚模式
    public static final String hexValue_private_auto_night = "02";
    // 0x10 0x03:经络模式
    public static final String hexValue_private_auto_meridians = "03";
    // 0x10 0x04:瑜伽模式
    public static final String hexValue_private_auto_yoga = "04";
    // 0x10 0x05:按摩模式
    public static final String hexValue_private_auto_massage = "05";
    // 0x10 0x06:气血模式
    public static final String hexValue_private_auto_blood = "06";
    // 0x10 0x07:平衡模式
    public static final String hexValue_private_auto_balance = "07";


    // 自动按摩 11 头部
    public static final String hexValue_private_type_auto_head = "11";
    // 自动按摩 12 肩部
    public static final String hexValue_private_type_auto_shoulder = "12";
    // 自动按摩 13 背部
    public static final String hexValue_private_type_auto_back = "13";
    // 自动按摩 14 腰部
    public static final String hexValue_private_type_auto_waist = "14";
    // 自动按摩 15 臀部
    public static final String hexValue_private_type_auto_hip = "15";
    // 自动按摩 17 腿部
    public static final String hexValue_private_type_auto_leg = "17";
    // 自动按摩 16 膝部
    public static final String hexValue_private_type_auto_knee = "16";
    // 自动按摩 18 全身
    public static final String hexValue_private_type_auto_body = "18";
    // 自动按摩 19 智能首页模式待机后启动空气爆仓模式
    public static final String hexValue_private_type_auto_air = "19";
    // 自动按摩 1A APP设定
    public static final String hexValue_private_type_auto_app = "1a";


    // -------------------------------------------  手动模式  -------------------------------------------
    // 手动模式 10 揉捏模式
    public static final String hexValue_private_manual_knead = "10";
    // 20 10 手动模式1-1轨道揉捏模式
    // 20 10 手动模式1-3轨道揉捏模式
    // 手动模式 12 按压模式
    public static final String hexValue_private_manual_shiatsu = "12";
    // 手动模式 13 敲击模式
    public static final String hexValue_private_manual_knock = "13";
    // 手动模式 14 拍拍模式
    public static final String hexValue_private_manual_taps = "14";
    // 手动模式 15 按摩模式
    public static final String hexValue_private_manual_rubItOn = "15";
    // 手动模式 18 3D按摩模式
    public static final String hexValue_private_manual_shiatsu3D = "18";
    // 20 19 手动模式4-1按摩模式
    // 20 19 手动模式5-1按摩模式


    // -------------------------------------------  系统模式语言  -------------------------------------------
    // 40 0 系统模式语言 0x30:英文
    public static final String hexValue_private_language_english = "30";
    // 40 0 系统模式语言 0x31:中文
    public static final String hexValue_private_language_chinese = "31";
    // 40 0 系统模式语言 0x32:粤语
    public static final String hexValue_private_language_cantonese = "32";


    // -------------------------------------------  气囊模式  -------------------------------------------
    // 气囊模式 10 气囊全开启
    public static final String hexValue_private_airbag_all_on = "10";

    // 气囊模式 11 手部开启
    public static final String hexValue_private_airbag_arm_on = "11";
    // 气囊模式 12 背部开启
    public static final String hexValue_private_airbag_back_on = "12";
    // 气囊模式 13 臀部开启
    public static final String hexValue_private_airbag_buttock_on = "13";
    // 气囊模式 14 腿部开启
    public static final String hexValue_private_airbag_leg_on = "14";
    // 气囊模式 15 气囊全关闭
    public static final String hexValue_private_airbag_all_off = "15";
    // 气囊模式 16 手部关闭
    public static final String hexValue_private_airbag_arm_off = "16";
    // 气囊模式 17 背部关闭
    public static final String hexValue_private_airbag_back_off = "17";
    // 气囊模式 18 臀部关闭
    public static final String hexValue_private_airbag_buttock_off = "18";
    // 气囊模式 19 腿部关闭
    public static final String hexValue_private_airbag_leg_off = "19";
    // 气囊模式 20 气囊强度关闭
    public static final String hexValue_private_airbag_strength_close = "20";
    // 气囊模式 21 气囊强度1
    public static final String hexValue_private_airbag_strength_1 = "21";
    // 气囊模式 22 气囊强度2
    public static final String hexValue_private_airbag_strength_2 = "22";
    // 气囊模式 23气囊强度3
    public static final String hexValue_private_airbag_strength_3 = "23";
    // 气囊模式 24气囊强度4
    public static final String hexValue_private_airbag_strength_4 = "24";
    // 气囊模式 25气囊强度5
    public static final String hexValue_private_airbag_strength_5 = "25";

    // -------------------------------------------  普通助眠  -------------------------------------------
    // 普通助眠 10 普通助眠 并进入初始界面
    public static final String hexValue_private_assistant_normal_heat_power = "10";
    // 普通助眠 10 普通助眠 普通助眠 升温(5次初始功率)
    public static final String hexValue_private_assistant_normal_heat_add = "1c";
    // 普通助眠 10 普通助眠 普通助眠 温度降低(3次初始功率)
    public static final String hexValue_private_assistant_normal_heat_reduce = "1d";

    // 普通助眠 12 普通助眠 加温-->背部设置为0档 背部加温 1126  加温2140
    public static final String hexValue_private_assistant_normal_heat_back_0 = "18";
    // 普通助眠 12 普通助眠 加温-->背部设置为1档 背部加温 1126  加温2140 99-->100
    public static final String hexValue_private_assistant_normal_heat_back_1 = "19";
    // 普通助眠 12 普通助眠 加温-->背部设置为2档 背部加温 1126  加温2140 102-->105
    public static final String hexValue_private_assistant_normal_heat_back_2 = "1a";
    // 普通助眠 12 普通助眠 加温-->背部设置为3档 背部加温 1126  加温2140 104-->110
    public static final String hexValue_private_assistant_normal_heat_back_3 = "1b";

    // 普通助眠 12 普通助眠 加温-->小腿设置为0档 小腿加温 1126  加温2140
    public static final String hexValue_private_assistant_normal_heat_shank_0 = "14";
    // 普通助眠 12 普通助眠 加温-->小腿设置为1档 小腿加温 1126  加温2140 99-->100
    public static final String hexValue_private_assistant_normal_heat_shank_1 = "15";
    // 普通助眠 12 普通助眠 加温-->小腿设置为2档 小腿加温 1126  加温2140 102-->105
    public static final String hexValue_private_assistant_normal_heat_shank_2 = "16";
    // 普通助眠 12 普通助眠 加温-->小腿设置为3档 小腿加温 1126  加温2140 104-->110
    public static final String hexValue_private_assistant_normal_heat_shank_3 = "17";

    // 普通助眠 12 普通助眠 加温-->臀部设置为0档 人体加温 1126  加温2140
    public static final String hexValue_private_assistant_normal_heat_body_0 = "1f";
    // 普通助眠 12 普通助眠 加温-->臀部设置为1档 人体加温 1126  加温2140 99-->100
    public static final String hexValue_private_assistant_normal_heat_body_1 = "11";
    // 普通助眠 12 普通助眠 加温-->臀部设置为2档 人体加温 1126  加温2140 102-->105
    public static final String hexValue_private_assistant_normal_heat_body_2 = "12";
    // 普通助眠 12 普通助眠 加温-->臀部设置为3档 人体加温 1126  加温2140 104-->110
    public static final String hexValue_private_assistant_normal_heat_body_3 = "13";

    // 普通助眠 20 普通助眠 关闭滚轮
    public static final String hexValue_private_assistant_normal_roller_off = "20";
    // 普通助眠 21 普通助眠 滚轮启动->伸展(TODO 具体什么个操作)
    public static final String hexValue_private_assistant_normal_roller_on = "21";

    // 普通助眠 22 普通助眠 滚轮启动->放松1档
    public static final String hexValue_private_assistant_normal_roller_speed_1 = "22";
    // 普通助眠 24 普通助眠 滚轮启动->放松3档
    public static final String hexValue_private_assistant_normal_roller_speed_3 = "24";
    // 普通助眠 23 普通助眠 滚轮启动->放松2档
    public static final String hexValue_private_assistant_normal_roller_speed_2 = "23";

    // 普通助眠 7(时间) 40 普通助眠-时间->5min
    public static final String hexValue_private_assistant_narmal_time_5min = "76";
    // 普通助眠 7(时间) 40 普通助眠-时间->15min
    public static final String hexValue_private_assistant_narmal_time_15min = "77";
    // 普通助眠 7(时间) 40 普通助眠-时间->25min
    public static final String hexValue_private_assistant_narmal_time_25min = "78";
    // 普通助眠 7(时间) 40 普通助眠-时间->35min
    public static final String hexValue_private_assistant_narmal_time_35min = "79";
    // 普通助眠 7(时间) 40 普通助眠-时间->40min
    public static final String hexValue_private_assistant_narmal_time_40min = "7a";
    // 普通助眠 7(时间) 40 普通助眠-时间->1分钟 增
    public static final String hexValue_private_assistant_narmal_time_add_1min = "7b";
    // 普通助眠 7(时间) 40 普通助眠-时间->1分钟 减
    public static final String hexValue_private_assistant_narmal_time_reduce_1min = "7c";
    // 普通助眠 7D(时间) 40 普通助眠-时间->5分钟 增
    public static final String hexValue_private_assistant_narmal_time_add_5min = "7d";
    // 普通助眠 7E(时间) 40 普通助眠-时间->5分钟 减
    public static final String hexValue_private_assistant_narmal_time_reduce_5min = "7e";

    // 普通助眠 73 普通助眠-时间->10min
    public static final String hexValue_private_assistant_normal_time_10min = "73";
    // 普通助眠 74 普通助眠-时间->20min
    public static final String hexValue_private_assistant_normal_time_20min = "74";
    // 普通助眠 75 普通助眠-时间->30min
    public static final String hexValue_private_assistant_normal_time_30min = "75";

    // 普通助眠 63 普通助眠 蓝牙开关(电源信号)
    public static final String hexValue_private_assistant_normal_blue_power = "63";

    // 普通助眠 69 普通助眠 灯带启动
    public static final String hexValue_private_assistant_normal_light_power = "69";

    // 普通助眠 85 普通助眠 灯带颜色-橙色
    public static final String hexValue_private_assistant_normal_light_color_orange = "85";
    // 普通助眠 86 普通助眠 灯带颜色-黄色
    public static final String hexValue_private_assistant_normal_light_color_yellow = "86";
    // 普通助眠 87 普通助眠 灯带颜色-绿色
    public static final String hexValue_private_assistant_normal_light_color_green = "87";
    // 普通助眠 88 普通助眠 灯带颜色-青色
    public static final String hexValue_private_assistant_normal_light_color_cyan = "88";
    // 普通助眠 89 普通助眠 灯带颜色-蓝色
    public static final String hexValue_private_assistant_normal_light_color_blue = "89";
    // 普通助眠 84 普通助眠 灯带颜色-红色
    public static final String hexValue_private_assistant_normal_light_color_red = "84";
    // 普通助眠 8A 普通助眠 灯带颜色-紫色
    public static final String hexValue_private_assistant_normal_light_color_purple = "8a";
    // 普通助眠 8B 普通助眠 灯带颜色-白色
    public static final String hexValue_private_assistant_normal_light_color_white = "8b";

    // 普通助眠 8C 普通助眠 灯带类型-普通灯带
    public static final String hexValue_private_assistant_normal_light_type_light = "8c";
    // 普通助眠 8D 普通助眠 灯带类型-呼吸灯（第一档）
    public static final String hexValue_private_assistant_normal_light_type_breathe = "8d";
    // 普通助眠 8E 普通助眠 灯带类型-呼吸灯（第二档）
    public static final String hexValue_private_assistant_normal_light_type_breathe_2 = "8e";
    // 普通助眠 9F 普通助眠 灯带类型-呼吸灯（第三档）
    public static final String hexValue_private_assistant_normal_light_type_breathe_3 = "9f";
    // 普通助眠 90 普通助眠 灯带类型-呼吸灯（第四档）
    public static final String hexValue_private_assistant_normal_light_type_breathe_4 = "90";
    // 普通助眠 91 普通助眠 灯带类型-呼吸灯（第五档）
    public static final String hexValue_private_assistant_normal_light_type_breathe_5 = "91";

    // 普通助眠 92 普通助眠 灯带亮度：第一档
    public static final String hexValue_private_assistant_normal_light_strength_1 = "92";
    // 普通助眠 93 普通助眠 灯带亮度：第二档
    public static final String hexValue_private_assistant_normal_light_strength_2 = "93";
    // 普通助眠 94 普通助眠 灯带亮度：第三档
    public static final String hexValue_private_assistant_normal_light_strength_3 = "94";
    // 普通助眠 95 普通助眠 灯带亮度：第四档
    public static final String hexValue_private_assistant_normal_light_strength_4 = "95";
    // 普通助眠 96 普通助眠 灯带亮度：第五档
    public static final String hexValue_private_assistant_normal_light_strength_5 = "96";

    // 70 普通助眠 膝部震动开关
    public static final String hexValue_private_assistant_normal_kneevibrate_power = "70";
    // 71 普通助眠膝部运动
    public static final String hexValue_private_assistant_normal_kneemove_power = "71";


    // -------------------------------------------  音乐助眠  -------------------------------------------
    // 41 11 音乐助眠 11默认 100音量15分钟 进入初始界面
    // 41(音乐) 23(音量默认100)-50-0 音量加 增大1格
    public static final String hexValue_private_assistant_music_volume_add = "26";
    // 41(音乐) 23(音量默认100)-50-0 音量减 减小1格
    public static final String hexValue_private_assistant_music_volume_minus = "27";

    // -------------------------------------------  位置控制  -------------------------------------------

    // 50 10 位置控制 第一个scroll point 110 第二个scroll point 230 第三个scroll point 340
    // 50 11 10设定为A模式下，起始拉伸0.5s 速度1-60 2-80 3-100 4-120 5-140
    // 50 12 10设定为R模式下，起始拉伸0.5s 速度1-60 2-80 3-100 4-120 5-140、
    // 下肢拉伸
    public static final String hexValue_private_adjust_control_shoulder_up_start = "10";
    /**
     * Shoulder movements have separate stop values for up and down. The whole-body and leg
     * movements each share one stop value for both directions.
     */
    public static final String hexValue_private_adjust_control_shoulder_up_stop = "11";
    public static final String hexValue_private_adjust_control_shoulder_down_start = "12";
    public static final String hexValue_private_adjust_control_shoulder_down_stop = "13";
    public static final String hexValue_private_adjust_control_whole_up_start = "14";
    public static final String hexValue_private_adjust_control_whole_down_start = "15";
    public static final String hexValue_private_adjust_control_whole_stop = "16";
    public static final String hexValue_private_adjust_control_leg_up_start = "17";
    public static final String hexValue_private_adjust_control_leg_down_start = "18";
    public static final String hexValue_private_adjust_control_leg_stop = "19";
    // f4回零点
    // 零重力档位
    public static final String hexValue_private_adjust_control_zero_0 = "32";
    /**
     * Zero-gravity levels 0, 1 and 2 are consecutive bytes, 32 to 34.
     */
    public static final String hexValue_private_adjust_control_zero_1 = "33";
    public static final String hexValue_private_adjust_control_zero_2 = "34";

    // -------------------------------------------  调整按摩位置  -------------------------------------------

    // 60 10:  0x60：1-1 scroll 流程
    public static final String hexValue_private_adjust_param_position_all = "60";
    /**
     * Position all, part and point are consecutive bytes, 60 to 62.
     */
    public static final String hexValue_private_adjust_param_position_part = "61";
    public static final String hexValue_private_adjust_param_position_point = "62";

    // -------------------------------------------  调整按摩手法  -------------------------------------------
    //0x51 11:0x51：1-3 低周期模式
    public static final String hexValue_private_adjust_param_speed_1 = "11";
    /**
     * Speed level n is 0x10 + n for n from 1 to 6, so speed 6 is 16.
     */
    public static final String hexValue_private_adjust_param_speed_2 = "12";
    public static final String hexValue_private_adjust_param_speed_3 = "13";
    public static final String hexValue_private_adjust_param_speed_4 = "14";
    public static final String hexValue_private_adjust_param_speed_5 = "15";
    public static final String hexValue_private_adjust_param_speed_6 = "16";

    // 0x51 80:0x51： 3-1 scroll 流程
    public static final String hexValue_private_adjust_param_strength_0 = "80";
    /**
     * Strength level n is 0x80 + n for n from 0 to 5. The power value 8a lies outside that run, so
     * it can't be reached by adding a level.
     */
    public static final String hexValue_private_adjust_param_strength_1 = "81";
    public static final String hexValue_private_adjust_param_strength_2 = "82";
    public static final String hexValue_private_adjust_param_strength_3 = "83";
    public static final String hexValue_private_adjust_param_strength_4 = "84";
    public static final String hexValue_private_adjust_param_strength_5 = "85";
    public static final String hexValue_private_adjust_param_strength_power = "8a";

    // 0x51 42:0x51： 4-1 高周期模式
    public static final String hexValue_private_adjust_param_width_wide = "41";
    /**
     * Widths wide, mid and narrow are 41, 42 and 43.
     */
    public static final String hexValue_private_adjust_param_width_mid = "42";
    public static final String hexValue_private_adjust_param_width_narrow = "43";

    // 0x51 50:0x51： 5-1 3D 强度
    public static final String hexValue_private_adjust_param_strength3D_0 = "50";
    /**
     * 3D strength level n is 0x50 + n for n from 0 to 5. Power is 5a, outside that run.
     */
    public static final String hexValue_private_adjust_param_strength3D_1 = "51";
    public static final String hexValue_private_adjust_param_strength3D_2 = "52";
    public static final String hexValue_private_adjust_param_strength3D_3 = "53";
    public static final String hexValue_private_adjust_param_strength3D_4 = "54";
    public static final String hexValue_private_adjust_param_strength3D_5 = "55";
    public static final String hexValue_private_adjust_param_strength3D_power = "5a";

    // 0x51 90:0x51： 0 digital 流程90 男性；91 女性
    public static final String hexValue_private_adjust_param_man = "90";
    /**
     * Man and woman are 90 and 91.
     */
    public static final String hexValue_private_adjust_param_woman = "91";

    /**
     * 获取指令信息（第二个参数在前，第一个参数在后）
     */
    public static byte[] getPrivateCommand(String hexValue_private_power, String hexValue_private_type) {
        // Frame layout: a 9-byte fixed header 55 aa 01 03 00 24 02 02 00, then the type byte, then
        // the value byte. CrcUtil.setParamCRC is applied to those 11 bytes, and its result is what
        // gets returned.
        byte[] command;
        StringBuffer headString = new StringBuffer();
        // 前面的一段
        headString.append("55aa");
        headString.append("0103");//固定字段
        headString.append("0024");//固定字段
        headString.append("0202");
        headString.append("00");

        // 后面的一段
        StringBuffer bodyString = new StringBuffer();
        // Type goes first. getPrivateCommand(hexValue_private_auto_night,
        // hexValue_private_type_auto) gives body 10 02 and hex text 55aa010300240202001002 before
        // the checksum step. Swapping the arguments would send 02 10.
        bodyString.append(hexValue_private_type);
        bodyString.append(hexValue_private_power);

        // append returns headString itself, so headString and commandString are one buffer.
        // Nothing checks that each argument is exactly two hex digits. A longer argument shifts
        // every later byte, and a null one is appended as the text "null".
        StringBuffer commandString = headString.append(bodyString);
        //转换16进制
        byte[] bytes = HexUtil.hexStringToBytes(commandString.toString());
        //获取校验码
        command = CrcUtil.setParamCRC(bytes);
        return command;
    }

    /**
     * Same 9-byte header as getPrivateCommand, followed by a body the caller has already written
     * as hex text, two digits per byte, type byte first. getPrivateCommand1("5010") yields the
     * same frame as getPrivateCommand(hexValue_private_adjust_control_shoulder_up_start,
     * hexValue_private_type_adjust_control).
     */
    public static byte[] getPrivateCommand1(String bodyString) {
        byte[] command;
        // This header text is repeated from getPrivateCommand. Both copies must change together
        // for the two builders to keep producing the same frame layout.
        StringBuffer headString = new StringBuffer();
        // 前面的一段
        headString.append("55aa");
        headString.append("0103");//固定字段
        headString.append("0024");//固定字段
        headString.append("0202");
        headString.append("00");

        // 后面的一段
        StringBuffer bodyBuffer = new StringBuffer();
        // The body is taken as given. An empty string yields the bare 9-byte header, and null
        // becomes the text "null"; neither is rejected here.
        bodyBuffer.append(bodyString);

        StringBuffer commandString = headString.append(bodyBuffer);
        //转换16进制
        byte[] bytes = HexUtil.hexStringToBytes(commandString.toString());
        //获取校验码
        command = CrcUtil.setParamCRC(bytes);
        return command;
    }

    /**
     * Fixed frame with no inputs. It has a 10-byte header whose 0301, 0220 and 004f fields differ
     * from the other two builders. A 31-byte body follows, giving 41 bytes before
     * CrcUtil.setParamCRC.
     */
    public static byte[] getPrivateCommand2() {
        byte[] command;
        StringBuffer headString = new StringBuffer();
        // 前面的一段
        headString.append("55aa");
        headString.append("0301");//固定字段
        headString.append("0024");//固定字段
        headString.append("0220");
        headString.append("004f");

        // 后面的一段
        StringBuffer bodyString = new StringBuffer();
        // The body bytes are sent exactly in append order. Adding or removing one append shifts
        // every later byte and changes the 31-byte count.
        bodyString.append("31");
        bodyString.append("03");
        bodyString.append("24");
        bodyString.append("29");
        bodyString.append("02");
        bodyString.append("03");
        bodyString.append("00");
        bodyString.append("07");
        bodyString.append("40");
        bodyString.append("86");
        bodyString.append("42");
        bodyString.append("b7");
        bodyString.append("40");
        bodyString.append("10");
        bodyString.append("40");
        bodyString.append("03");
        bodyString.append("00");
        bodyString.append("00");
        bodyString.append("00");
        bodyString.append("00");
        bodyString.append("00");
        bodyString.append("00");
        bodyString.append("00");
        bodyString.append("00");
        bodyString.append("00");
        bodyString.append("00");
        bodyString.append("00");
        bodyString.append("00");
        bodyString.append("b8");
        bodyString.append("00");
        bodyString.append("00");

        StringBuffer commandString = headString.append(bodyString);
        //转换16进制
        byte[] bytes = HexUtil.hexStringToBytes(commandString.toString());
        //获取校验码
        command = CrcUtil.setParamCRC(bytes);
        return command;
    }
}
