package com.cylezo.common.utils.smartChairUtils.command;

import com.cylezo.common.utils.smartChairUtils.HexUtil;

/**
 * Builds commands for a second chair protocol and returns them as hex text rather than bytes.
 * Constants hold either one byte or a full four-byte value, and both kinds are passed as the type
 * argument. The constant's length therefore sets the packet length.
 */
public class SuperRunCommandUtil {
    // 0 没有效果
    // 01 开机
    public static final String hexValue_superun_system_switch = "01";
    // 02 暂停
    public static final String hexValue_superun_system_pause = "02";
    //03 关机
    public static final String hexValue_superun_system_close = "03";
    // 04 增加1分钟
    public static final String hexValue_superun_system_timerAdd = "04";
    // 05 减少1分钟
    public static final String hexValue_superun_system_timerReduce = "05";
    // 06 暂停后启动10分钟
    public static final String hexValue_superun_system_timer = "06";
    // 07 机器扫描人体
    public static final String hexValue_superun_system_scanBody = "07";
    // 08 肩宽识别完成
    public static final String hexValue_superun_system_shouldCheck_complete = "08";
    // 09 重新识别肩宽
    public static final String hexValue_superun_system_shouldCheck_again = "09";
    // 0a 蓝牙开关
    public static final String hexValue_superun_system_bleSwitch = "0a";
    // 0d 语音播放结束，白牌默认开机
    public static final String hexValue_superun_system_defaultTime = "0d";
    // 00 0b 语言设定：中文
    public static final String hexValue_superun_system_language_cn = "0b000000";
    // 00 0b 语言设定：英文
    public static final String hexValue_superun_system_language_en = "0b000001";

    // 00 0c 音量设定：音量加
    public static final String hexValue_superun_system_volume_add = "0c0000fd";
    // 00 0c 音量设定：音量减
    public static final String hexValue_superun_system_volume_reduce = "0c0000fe";
    // 00 0c 音量设定：音量开
    public static final String hexValue_superun_system_volume_on = "0c0000fb";
    // 00 0c 音量设定：音量关
    public static final String hexValue_superun_system_volume_off = "0c0000fc";
    /**
     * This is the first byte of the four-byte volume values above, e.g. 0c0000fd begins with 0c.
     */
    public static final String hexValue_superun_system_volume = "0c";

    // 00 0e 灯光设定:亮度加
    public static final String hexValue_superun_system_bright_add = "0e0000fe";
    // 00 0e 灯光设定:亮度减
    public static final String hexValue_superun_system_bright_reduce = "0e0000fd";
    // 82 灯光设定：关闭灯光
    public static final String hexValue_superun_system_bright_off = "82000000";
    // 82 灯光设定：打开灯光
    public static final String hexValue_superun_system_bright_on = "82000001";
    /**
     * This is the first byte of the brightness add and reduce values above. The light on and off
     * values start with 82 instead.
     */
    public static final String hexValue_superun_system_bright = "0e";


    // -------------------------------------------  类型字段 前两个字节  -------------------------------------------

    // 10 00:体验模式：休息
    public static final String hexValue_superun_type_command = "1000";
    // 00 40:体验模式：小腿气压
    public static final String hexValue_superun_type_shankInflation = "0040";
    // 00 50:体验模式：手脚滚轮
    public static final String hexValue_superun_type_shankRoller = "0050";
    // 00 30:体验模式：小腿伸缩
    public static final String hexValue_superun_type_shankFlex = "0030";
    //  0x00 0x80: 体验模式：头部足底
    public static final String hexValue_superun_type_headMassage = "0080";
    // 0x00 0x11: 语言设定
    public static final String hexValue_superun_type_language = "0011";


    /**
     * 待实验机
     */
    // -------------------------------------------  姿势控制  -------------------------------------------
    // 16 躺下
    public static final String hexValue_superun_pose_legUp = "16";
    // 17 伸腿
    public static final String hexValue_superun_pose_legDown = "17";
    // 18 起背
    public static final String hexValue_superun_pose_backUpArmDown = "18";
    // 19 起手
    public static final String hexValue_superun_pose_backDownArmUp = "19";
    // 14 起背
    public static final String hexValue_superun_pose_backUp = "14";
    // 15 俯身
    public static final String hexValue_superun_pose_backDown = "15";
    // 1a 起小腿
    public static final String hexValue_superun_pose_shankUp = "1a";
    // 1b 伸小腿
    public static final String hexValue_superun_pose_shankDown = "1b";
    // 失重模式
    // 1C 失重模式开
    public static final String hexValue_superun_pose_gravity_switch = "1c";
    // 1d 失重模式一档
    public static final String hexValue_superun_pose_gravity_01 = "1d";
    // 1E 失重模式二档
    public static final String hexValue_superun_pose_gravity_02 = "1e";
    // 1F 失重模式三档
    public static final String hexValue_superun_pose_gravity_03 = "1f";
    // 摇摆模式
    // 20 摇摆模式开
    public static final String hexValue_superun_pose_rock_switch = "20";
    // 21 摇摆模式一档
    public static final String hexValue_superun_pose_rock_01 = "21";
    // 22 摇摆模式二档
    public static final String hexValue_superun_pose_rock_02 = "22";
    // 23 摇摆模式三档
    public static final String hexValue_superun_pose_rock_03 = "23";

    // -------------------------------------------  空气波爆破  -------------------------------------------
    // 空气波爆破模式
    // 50 2E 进入空气波爆破模式
    // 51 2E 空气波爆破强度加
    public static final String hexValue_superun_air_strength_add = "50";
    /**
     * Air strength add and reduce are consecutive bytes, 50 and 51.
     */
    public static final String hexValue_superun_air_strength_reduce = "51";
    //54 2E 空气波爆破肩部
    //55 2E 空气波爆破手臂
    public static final String hexValue_superun_air_arm = "55";
    public static final String hexValue_superun_air_hand = "56";
    //58 2E 空气波腹部
    //59 2E 空气波臀部
    public static final String hexValue_superun_air_tun = "59";
    //5c 腿部
    //  指头 olive


    // -------------------------------------------  按摩手法  -------------------------------------------
    // 40000001 beat 拍打
    public static final String hexValue_superun_movement_tact_beat = "40000001";
    // 40000002 massage 揉捏
    public static final String hexValue_superun_movement_tact_massage = "40000002";
    // 40000004 slap 啪啪
    public static final String hexValue_superun_movement_tact_thump = "40000004";
    // 40000008 rap 推拿
    public static final String hexValue_superun_movement_tact_rap = "40000008";
    // 40000010 tsu 按摩
    public static final String hexValue_superun_movement_tact_tsu = "40000010";
    // 40000020 twist 扭转
    public static final String hexValue_superun_movement_tact_twist = "40000020";
    // 0x2e 按压强度加
    public static final String hexValue_superun_massage_strength_add = "2e";
    // 0x2f 按压强度减
    public static final String hexValue_superun_massage_strength_reduce = "2f";
    //TYPE 0x000000 作用于右腿部位
    //3a//TYPE 0x000001 作用于左腿部位
    public static final String hexValue_superun_movement_part_local = "3a";
    //39//TYPE 0x000002 表示作用于点模式
    public static final String hexValue_superun_movement_part_point = "39";
    //3b//TYPE 0x000003 表示作用于全部部位
    public static final String hexValue_superun_movement_part_all = "3b";


    // -------------------------------------------  全自动  -------------------------------------------
    // 0x10 0x9a//智能首页 运动模式
    public static final String hexValue_superun_auto_sport = "9a";
    // 0x10 0x97//智能首页 舒适模式
    public static final String hexValue_superun_auto_comfy = "97";
    // 0x10 0x9b//智能首页 变频模式
    public static final String hexValue_superun_auto_variable = "9b";
    // 0x10 0x98//智能首页 颈椎模式
    public static final String hexValue_superun_auto_neck = "98";
    // 0x10 0x99//智能首页 加速模式
    public static final String hexValue_superun_auto_acceler = "99";
    // 0x10 0x9d//智能首页 恒定模式
    public static final String hexValue_superun_auto_constant = "9d";
    // 0x10 0x9e//智能首页 交叉模式
    public static final String hexValue_superun_auto_cross = "9e";
    // 0x10 0x9f//智能首页 上午模式
    public static final String hexValue_superun_auto_morning = "9f";
    // 0x10 0xa0//智能首页 中午模式
    public static final String hexValue_superun_auto_noon = "a0";
    // 0x10 0xa1//智能首页 夜间模式
    public static final String hexValue_superun_auto_night = "a1";
    // 0x10 0x9C//智能首页 空气波动模式
    public static final String hexValue_superun_auto_air = "9c";

    // -------------------------------------------  滚轮按摩  -------------------------------------------
    //68 2c  0000 识别手掌滚轮位置，重新回零
    //68 2c 0001 滚轮手部滚轮 默认速度 默认时间
    //69 2e 0000 识别腿部滚轮位置，重新回零
    //69 2e 0001 滚轮腿部滚轮 默认速度 默认时间
    //6a 30 0000 识别脚跟滚轮位置，重新回零
    //6a 30 0001 滚轮脚跟滚轮 默认速度 默认时间
    //   60 0000 手部关闭
    public static final String hexValue_superun_roller_hand = "68";
    public static final String hexValue_superun_roller_leg = "69";
    public static final String hexValue_superun_roller_foot = "6a";

    /**
     * Each close value is its roller byte followed by three zero bytes, e.g. 68 becomes 68000000.
     */
    public static final String hexValue_superun_roller_hand_close = "68000000";
    public static final String hexValue_superun_roller_leg_close = "69000000";
    public static final String hexValue_superun_roller_foot_close = "6a000000";

    // -------------------------------------------  热力部分  -------------------------------------------
    // 70 2C 00-00  关闭臀部加热(机器没有)
    // 70 fe 00-00   60⁰ 35s
    // 70 fd 00-00   66⁰ 45s
    // 70 fc 00-00   70⁰ 55s
    // 7C 2c 00-00  关闭背部加热
    // 7C fe 00-00   60⁰ 35min
    // 7C fd 00-00   67⁰ 45min
    // 7C fc 00-00   72⁰ 55min
    // 7D 2c 00-00  关闭臀部加热
    // 7D fe 00-00   60⁰ 35min
    // 7D fd 00-00   67⁰ 45min
    // 7D fc 00-00   72⁰ 55min
    // 7E 2c 00-00  关闭腿部加热
    // 7E fe 00-00   60⁰ 15min
    // 7E fd 00-00   65⁰ 30min
    // 7E fc 00-00   75⁰ 45min
    // 7E fb 00-00   80⁰ 50min
    // 80 2c 00-00  关闭腿部加压
    // 80 fe 00-00
    // 80 fd 00-00
    // 80 fc 00-00
    // 80 fb 00-00
    // 80 fa 00-00
    // 80 f9 00-00

    // TYPE fd 2c  获取人体识别 都是0
    // TYPE fd 2c-01  发送识别人体指令
    public static final String hexValue_superun_heat_body_close = "7a";
    public static final String hexValue_superun_heat_back = "7c";
    public static final String hexValue_superun_heat_tun = "7d";
    public static final String hexValue_superun_heat_leg_close = "7e";
    public static final String hexValue_superun_air_leg = "5c";


    /**
     * 发送信息
     */
    public static String getSuperRunCommand(String type) {
        // Layout: a 6-byte fixed prefix, the length-prefixed block from getPTUBytes("100000",
        // type), and one checksum byte, then escaping and framing. For type "01" the block is 05
        // 10 00 00 01, so the text before the checksum is 0132000002ff0510000001.
        StringBuffer superRunCommand = new StringBuffer("0132000002ff");//固定字段
        superRunCommand.append(HexUtil.bytesToHexString(SuperRunCommandUtil.getPTUBytes("100000", type)));
        // Only characters 2 and 3 of makeChecksum's result are kept, one byte; a result shorter
        // than 4 characters throws StringIndexOutOfBoundsException. The checksum covers the
        // unescaped text, so it must be taken before escaping. Each byte is escaped once, so
        // the 5e written by the 7e escape is not escaped again: 7e becomes 5e7d, not
        // 5e5d7d. The 7e00 head and 7e tail are added last so they stay
        // unescaped.
        superRunCommand.append(HexUtil.makeChecksum(superRunCommand.toString()).substring(2, 4));
        //转义 5e->5e5d 7e->5e7d
        superRunCommand = new StringBuffer(HexUtil.escapeHexBytes(superRunCommand.toString()));
        //头部加7e00，尾部加7e
        return new StringBuffer("7e00").append(superRunCommand).append("7e").toString();
    }

    /**
     * 发送信息 心跳
     */
    public static String getSuperRunCommandHeart(String type) {
        // Heartbeat variant. It differs in the first prefix byte (02 instead of 01) and uses
        // "2100" before type, so type "01" gives the block 04 21 00 01. Checksum, escaping and
        // 7e00/7e framing work as in getSuperRunCommand.
        StringBuffer superRunCommand = new StringBuffer("0232000002ff");//固定字段
        superRunCommand.append(HexUtil.bytesToHexString(SuperRunCommandUtil.getPTUBytes("2100", type)));
        superRunCommand.append(HexUtil.makeChecksum(superRunCommand.toString()).substring(2, 4));
        //转义 5e->5e5d 7e->5e7d
        superRunCommand = new StringBuffer(HexUtil.escapeHexBytes(superRunCommand.toString()));
        //头部加7e00，尾部加7e
        return new StringBuffer("7e00").append(superRunCommand).append("7e").toString();
    }

    public static byte[] getPTUBytes(String type, String videoCode) {
        // type and videoCode are joined as hex text before conversion. getPTUBytes("100000",
        // "0b000000") gives 7 bytes and returns 08 10 00 00 0b 00 00 00.
        byte[] typeBytes = HexUtil.hexStringToBytes(type + videoCode);
        // 首字节为长度（含长度字节本身）
        byte[] ptuMsg = new byte[typeBytes.length + 1];
        // The count includes the length byte itself. The cast keeps only the low 8 bits, so a
        // total above 127 reads as a negative Java byte and a total of 256 becomes 0.
        ptuMsg[0] = (byte) (typeBytes.length + 1);
        System.arraycopy(typeBytes, 0, ptuMsg, 1, typeBytes.length);
        return ptuMsg;
    }

    // 多线程
    class SuperRunThread extends Thread {
        @Override
        public void run() {
            super.run();
        }
    }
}
