/*
 * Builds hex-string frames for a massage chair's control link and holds the one- and four-byte
 * command codes that go into them. getSuperRunCommand and getSuperRunCommandHeart each build a
 * frame in the same steps. They start from a fixed header, append a length-prefixed PDU made by
 * getPTUBytes and add one checksum byte from HexUtil.makeChecksum. They then escape the result
 * with HexUtil.escapeHexBytes and wrap it in 7e00 … 7e. getSuperRunCommandC follows the same steps
 * without escaping. All methods are static and share no state, so calls can come in any order.
 */
package com.cylezo.smart_chair.utils.command;

import com.cylezo.smart_chair.utils.HexUtil;

import java.util.Arrays;

public class SuperRunCommandUtil {

    /**
     * 语言
     */
    public static final String hexValue_superun_system_language_en = "0b000001";    //英文
    /**
     * Both language values are 0b followed by three bytes, and only the last byte differs: 01 for
     * English, 00 for Chinese.
     */
    public static final String hexValue_superun_system_language_cn = "0b000000";    //中文

    //region 系统指令
    public static final String hexValue_superun_system_switch = "01";
    public static final String hexValue_superun_system_close = "03";
    public static final String hexValue_superun_system_pause = "02";//暂停
    public static final String hexValue_superun_system_timerAdd = "04"; //时间增加
    public static final String hexValue_superun_system_timerReduce = "05"; //时间减少
    /**
     * Starts with the same byte 04 as hexValue_superun_system_timerAdd, followed by a three-byte
     * zero argument; getSuperRunCommand encodes whichever of the two strings it is given as is.
     */
    public static final String hexValue_superun_system_timer = "04000000"; //设置时间


    public static final String hexValue_superun_system_scanBody = "07";

    public static final String hexValue_superun_system_shouldCheck_complete = "08";
    public static final String hexValue_superun_system_shouldCheck_again = "09";

    public static final String hexValue_superun_system_bleSwitch = "0a";    //蓝牙 启动与关闭

    public static final String hexValue_superun_system_volume = "0c"; //声音大小
    /**
     * Each four-byte volume value is the volume code 0c, then 0000, then a last byte that picks
     * the action: fb on, fc off, fd up, fe down.
     */
    public static final String hexValue_superun_system_volume_off = "0c0000fc";
    public static final String hexValue_superun_system_volume_on = "0c0000fb";
    public static final String hexValue_superun_system_volume_add = "0c0000fd";
    public static final String hexValue_superun_system_volume_reduce = "0c0000fe";

    public static final String hexValue_superun_system_defaultTime = "0d"; //默认持续时间

    public static final String hexValue_superun_system_bright = "0e"; //亮度

    /**
     * Brightness steps use the same layout as volume: code 0e, then 0000, then fd to raise or fe
     * to lower.
     */
    public static final String hexValue_superun_system_bright_add = "0e0000fd"; //增加亮度
    public static final String hexValue_superun_system_bright_reduce = "0e0000fe"; //减少亮度


    /**
     * Brightness on and off use a separate code 82 with last byte 01 or 00, not the 0e code above.
     */
    public static final String hexValue_superun_system_bright_off = "82000000";
    public static final String hexValue_superun_system_bright_on = "82000001";
    //endregion


    //region 时间指令
    public static final String hexValue_superun_timer_10min = "0600000a";
    /**
     * Each timer value is 06, then 0000, then a last byte equal to the minutes in its name, e.g.
     * 0x0a = 10 and 0x1e = 30.
     */
    public static final String hexValue_superun_timer_15min = "0600000f";
    public static final String hexValue_superun_timer_20min = "06000014";
    public static final String hexValue_superun_timer_25min = "06000019";
    public static final String hexValue_superun_timer_30min = "0600001e";

    public static final String hexValue_superun_timer_5min = "06000005";


    //endregion

    //region 姿势指令

    public static final String hexValue_superun_pose_backUp = "14";
    /**
     * Pose codes run consecutively from 14 to 23, and each up/down pair sits on adjacent values
     * (14/15, 16/17, 18/19, 1a/1b).
     */
    public static final String hexValue_superun_pose_backDown = "15";
    public static final String hexValue_superun_pose_legUp = "16";
    public static final String hexValue_superun_pose_legDown = "17";
    public static final String hexValue_superun_pose_backUpArmDown = "18";
    public static final String hexValue_superun_pose_backDownArmUp = "19";
    public static final String hexValue_superun_pose_shankUp = "1a";
    public static final String hexValue_superun_pose_shankDown = "1b";


    /**
     * Each switch code is followed directly by its three numbered poses at the next three values.
     */
    public static final String hexValue_superun_pose_gravity_switch = "1c"; //重力姿势开关
    public static final String hexValue_superun_pose_gravity_01 = "1d"; //重力姿势01
    public static final String hexValue_superun_pose_gravity_02 = "1e"; //重力姿势02
    public static final String hexValue_superun_pose_gravity_03 = "1f"; //重力姿势03

    public static final String hexValue_superun_pose_rock_switch = "20"; //摇摇椅姿势开关
    public static final String hexValue_superun_pose_rock_01 = "21"; //摇摇椅姿势01
    public static final String hexValue_superun_pose_rock_02 = "22"; //摇摇椅姿势02
    public static final String hexValue_superun_pose_rock_03 = "23"; //摇摇椅姿势03

    //endregion

    public static final String hexValue_superun_heat_back = "7c000003"; //靠背 热敷
    /**
     * Each heat area has one code (7c back, 7d hip); argument 000003 turns it on and 000000 turns
     * it off.
     */
    public static final String hexValue_superun_heat_back_close = "7c000000"; //靠背 热敷关闭

    /**
     * Roller constants come in pairs: a bare one-byte code (68, 69, 6a) and a close value that is
     * that code plus 000000.
     */
    public static final String hexValue_superun_roller_hand = "68"; //手滚轮

    public static final String hexValue_superun_heat_tun = "7d000003"; //臀部 热敷
    public static final String hexValue_superun_heat_tun_close = "7d000000"; //臀部 热敷关闭


    public static final String hexValue_superun_roller_hand_close = "68000000"; //手滚轮关闭

    public static final String hexValue_superun_roller_leg = "69"; //小腿滚轮
    public static final String hexValue_superun_roller_leg_close = "69000000"; //小腿滚轮关闭

    public static final String hexValue_superun_roller_foot = "6a"; //足底滚轮
    public static final String hexValue_superun_roller_foot_close = "6a000000"; //足底滚轮关闭

    //region 气囊指令
    public static final String hexValue_superun_air_strength_add = "50"; //增强气囊按摩力度
    /**
     * Strength up and down are the adjacent codes 50 and 51, separate from the per-area airbag
     * codes below.
     */
    public static final String hexValue_superun_air_strength_reduce = "51"; //减弱气囊按摩力度

    public static final String hexValue_superun_air_leg = "5c"; //腿部气囊
    public static final String hexValue_superun_air_tun = "59"; //臀部气囊
    public static final String hexValue_superun_air_arm = "55"; //大臂气囊
    public static final String hexValue_superun_air_hand = "56"; //手部气囊

    //endregion

    //region 按摩指令

    /**---------位置与力度------------------**/
    public static final String hexValue_superun_5d_location_add = "34"; //头部向前
    /**
     * Position and strength steps use four consecutive codes, 34 to 37, with the increase code
     * before the decrease code in each pair.
     */
    public static final String hexValue_superun_5d_location_reduce = "35"; //头部向后
    public static final String hexValue_superun_5d_strength_add = "36"; //加强力度
    public static final String hexValue_superun_5d_strength_reduce = "37"; //减弱力度


    /**--------滚动按摩 -----------------**/
    public static final String hexValue_superun_massage_strength_add = "2e"; //增强强度
    public static final String hexValue_superun_massage_strength_reduce = "2f"; //减弱强度


    /**--------滚动宽度-----------------**/
    public static final String hexValue_superun_width_narrow = "33000000"; //滚动宽度 窄
    /**
     * Width is one code, 33, with argument 00, 01 or 02 for narrow, middle and wide.
     */
    public static final String hexValue_superun_width_mid = "33000001"; //滚动宽度 中
    public static final String hexValue_superun_width_wide = "33000002"; //滚动宽度 宽


    /**--------滚动按摩方式-----------------**/
    public static final String hexValue_superun_movement_tact_beat = "40000001"; //节奏合鸣
    /**
     * Every movement value is 40, then 0000, then a last byte with exactly one bit set: 01, 02,
     * 04, 08, 10 or 20.
     */
    public static final String hexValue_superun_movement_tact_massage = "40000002"; //推拿
    public static final String hexValue_superun_movement_tact_thump = "40000004"; //敲打
    public static final String hexValue_superun_movement_tact_rap = "40000008"; //轻拍
    public static final String hexValue_superun_movement_tact_tsu = "40000010"; //捏拿
    public static final String hexValue_superun_movement_tact_twist = "40000020"; //扭捏


    /**--------部位按摩方式-----------------**/
    public static final String hexValue_superun_movement_part_point = "39"; //点按 单点
    public static final String hexValue_superun_movement_part_local = "3a"; //局部 双点
    public static final String hexValue_superun_movement_part_all = "3b"; //全身  全部

    /**--------自动模式-----------------**/
    public static final String hexValue_superun_auto_comfy = "97"; //舒适
    /**
     * The auto-mode and body-area codes together cover every value from 97 to a6, but they are
     * declared out of numeric order.
     */
    public static final String hexValue_superun_auto_sport = "9a"; //运动
    public static final String hexValue_superun_auto_variable = "9b"; //变化

    public static final String hexValue_superun_auto_neck = "98"; //颈部
    public static final String hexValue_superun_auto_acceler = "99"; //加速
    public static final String hexValue_superun_auto_air = "9c"; //气压
    public static final String hexValue_superun_auto_constant = "9d"; //恒定

    public static final String hexValue_superun_auto_cross = "9e"; //路口
    public static final String hexValue_superun_auto_morning = "9f"; //早晨
    public static final String hexValue_superun_auto_noon = "a0"; //中午
    public static final String hexValue_superun_auto_night = "a1"; //夜晚

    public static final String hexValue_superun_person_head = "a2"; //头部
    public static final String hexValue_superun_person_back = "a3"; //背部
    public static final String hexValue_superun_person_yao = "a4"; //腰部
    public static final String hexValue_superun_person_tun = "a5"; //臀部
    public static final String hexValue_superun_person_leg = "a6"; //腿部


    //endregion


    //region 类别

    public static final String hexValue_superun_type_command = "1000"; //命令

    /**
     * Type values are two bytes each; the command type 1000 declared above matches the start of
     * the 100000 prefix that getSuperRunCommand puts before each command.
     */
    public static final String hexValue_superun_type_language = "0011"; //语言

    public static final String hexValue_superun_type_shankFlex = "0030";
    public static final String hexValue_superun_type_shankInflation = "0040";
    public static final String hexValue_superun_type_shankRoller = "0050";
    public static final String hexValue_superun_type_headMassage = "0080";

    //endregion

    //region 生成指令
    /***
     * 生成一级指令
     *
     * @return 转义后的完整报文
     */
    public static String getSuperRunCommand(String command) {
        // Example: command 0c0000fd gives PDU 08 10 00 00 0c 00 00 fd, so before the checksum the
        // buffer reads 0132000002ff081000000c0000fd.
        StringBuffer buffer = new StringBuffer("0132000002ff");

        String msgData = HexUtil.bytesToHexString(getPTUBytes("100000", command));

        buffer.append(msgData);
        // The checksum covers the header and PDU. Only characters 2–3 of makeChecksum's result,
        // one hex byte, are kept, and substring throws if that result is shorter than four
        // characters.
        String verifyData = HexUtil.makeChecksum(buffer.toString()).substring(2, 4);
        buffer.append(verifyData);

        // Each byte is escaped once, so the 5e written by the 7e escape is not escaped again:
        // "7e" becomes "5e7d", not "5e5d7d".
        String finalData = HexUtil.escapeHexBytes(buffer.toString());

        // Delimiters go on after escaping so the frame's own 7e bytes stay unescaped, while any 7e
        // in the body or checksum has already been replaced.
        finalData = new StringBuffer("7e00")
                .append(finalData)
                .append("7e").toString();

        return finalData;
    }

    /***
     * 生成一级指令（不转义）
     *
     * @return 完整报文
     */
    public static String getSuperRunCommandC(String command) {
        // Same header, PDU and checksum as getSuperRunCommand for the same command, but with no
        // escaping, so a 7e byte in the body or checksum is sent unchanged.
        StringBuffer buffer = new StringBuffer("0132000002ff");

        String msgData = HexUtil.bytesToHexString(getPTUBytes("100000", command));

        buffer.append(msgData);
        String verifyData = HexUtil.makeChecksum(buffer.toString()).substring(2, 4);
        buffer.append(verifyData);

        String finalData = buffer.toString();

        finalData = new StringBuffer("7e00")
                .append(finalData)
                .append("7e").toString();

        return finalData;
    }

    /***
     * 生成一级指令心跳包
     *
     * @return 转义后的完整报文
     */
    public static String getSuperRunCommandHeart(String command) {
        // Heartbeat frame: the header starts with 02 instead of 01, and the PDU prefix is the
        // two-byte 2100 instead of 100000, so the length byte is one lower for the same data; e.g.
        // data 00 gives PDU 04 21 00 00.
        StringBuffer buffer = new StringBuffer("0232000002ff");

        String msgData = HexUtil.bytesToHexString(getPTUBytes("2100", command));

        buffer.append(msgData);
        String verifyData = HexUtil.makeChecksum(buffer.toString()).substring(2, 4);
        buffer.append(verifyData);

        // Escaped as in getSuperRunCommand, before the 7e00 and 7e delimiters are added.
        String finalData = HexUtil.escapeHexBytes(buffer.toString());

        finalData = new StringBuffer("7e00")
                .append(finalData)
                .append("7e").toString();
        return finalData;
    }


    /**
     * Returns the bytes of type+data preceded by one length byte that counts itself, so n bytes of
     * input give n+1 in total; type+data must be hex that hexStringToBytes can parse.
     */
    public static byte[] getPTUBytes(String type, String data) {  //获取PTU报文，首字节为长度
        byte[] bytes = HexUtil.hexStringToBytes(type + data);
        // With type 100000 and data 0c0000fd the joined hex is 7 bytes, so pduLength is 8; the
        // (byte) cast below keeps only the low 8 bits, so the length byte matches pduLength only
        // up to 255.
        int pduLength = bytes.length + 1;

        byte[] pduLengthBytes = new byte[]{(byte) pduLength};
        // Arrays.copyOf yields pduLength bytes with the length at index 0 and zeros after it; the
        // arraycopy then fills indexes 1 to bytes.length, which covers the rest exactly.
        byte[] rspBytes = Arrays.copyOf(pduLengthBytes, pduLength);

        System.arraycopy(bytes, 0, rspBytes, 1, bytes.length);

        return rspBytes;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing SuperRunCommandUtil object.
     * run only calls Thread.run, which does nothing when no Runnable was given, and the default
     * constructor gives none.
     */
    class IdleThread extends Thread {
        @Override
        public void run() {
            super.run();
        }
    }

    //endregion

}
