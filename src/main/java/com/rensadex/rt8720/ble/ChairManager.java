/*
 * Queues 16-bit key codes and turns them into framed writes sent through BleState, paced by a
 * timer. Callers use the shared instance and call send, which adds the key to a lock-guarded queue
 * and first queues a power-on key when ChairState's chairPower is 0. Each run of a task from
 * createSendTimerTask pops at most one key and wraps it in a frame with a rolling sequence byte
 * and the ChairState.CMD_RUN_STATE bytes. The frame then passes through CrcUtil.setParamCRC before
 * the write. While no key is written, every third run instead writes the same frame with key 0 as
 * a status query.
 */
package com.rensadex.rt8720.ble;

import android.util.Log;

import com.rensadex.rt8720.util.CrcUtil;

import java.util.LinkedList;
import java.util.TimerTask;

public class ChairManager {
    /**
     * Each key constant is the 16-bit value carried in the last two frame bytes, low byte first;
     * for example KEY_AUTO_1 = 0x1081 goes out as 0x81 then 0x10, and KEY_POWER_ON goes out as
     * 0x01 then 0x00.
     */
    public static final int KEY_POWER_ON = 0x01;
    public static final int KEY_POWER_OFF = 0x07;

    //开关控制
    public static final int KEY_POWER_PAUSE = 5;
    public static final int KEY_POWER_RESUME = 6;


    //自动 按键
    public static final int KEY_AUTO_1 = 0x1081;
    public static final int KEY_AUTO_2 = 0x1082;
    public static final int KEY_AUTO_3 = 0x1083;
    public static final int KEY_AUTO_4 = 0x1084;
    public static final int KEY_AUTO_5 = 0x1085;

    //个性化设置
    public static final int KEY_PERSONA_1 = 0x1089;
    public static final int KEY_PERSONA_2 = 0x108a;
    public static final int KEY_PERSONA_3 = 0x108b;
    public static final int KEY_PERSONA_4 = 0x108c;

    //5D
    public static final int KEY_5D_1 = 0x1086;
    public static final int KEY_5D_2 = 0x1087;
    public static final int KEY_5D_3 = 0x1088;

    //自动音乐
    public static final int KEY_AUTO_MUSI_1 = 0x10b0;
    public static final int KEY_AUTO_MUSI_2 = 0x10b1;
    public static final int KEY_AUTO_MUSI_3 = 0x10b2;

    //空气压力按摩
    public static final int KEY_AIR_1 = 0x3010;
    public static final int KEY_AIR_2 = 0x3011;
    public static final int KEY_AIR_3 = 0x3012;
    public static final int KEY_AIR_4 = 0x3013;
    public static final int KEY_AIR_5 = 0x3014;

    //全身气压强度
    public static final int KEY_AIR_STRENGTH_ALL_OFF = 0x3020;
    public static final int KEY_AIR_STRENGTH_ALL_1 = 0x3021;
    public static final int KEY_AIR_STRENGTH_ALL_2 = 0x3022;
    public static final int KEY_AIR_STRENGTH_ALL_3 = 0x3023;
    public static final int KEY_AIR_STRENGTH_ALL_4 = 0x3024;
    public static final int KEY_AIR_STRENGTH_ALL_5 = 0x3025;
    public static final int KEY_AIR_STRENGTH_ALL_ADD = 0x302d;
    public static final int KEY_AIR_STRENGTH_ALL_MINUS = 0x302e;


    //肩
    public static final int KEY_AIR_STRENGTH_HandShoulder_OFF = 0x3030;
    public static final int KEY_AIR_STRENGTH_HandShoulder_1 = 0x3031;
    public static final int KEY_AIR_STRENGTH_HandShoulder_2 = 0x3032;
    public static final int KEY_AIR_STRENGTH_HandShoulder_3 = 0x3033;
    public static final int KEY_AIR_STRENGTH_HandShoulder_4 = 0x3034;
    public static final int KEY_AIR_STRENGTH_HandShoulder_5 = 0x3035;
    public static final int KEY_AIR_STRENGTH_HandShoulder_ADD = 0x303d;
    public static final int KEY_AIR_STRENGTH_HandShoulder_MINUS = 0x303e;

    //腰
    public static final int KEY_AIR_STRENGTH_BackWaist_OFF = 0x3050;
    public static final int KEY_AIR_STRENGTH_BackWaist_1 = 0x3051;
    public static final int KEY_AIR_STRENGTH_BackWaist_2 = 0x3052;
    public static final int KEY_AIR_STRENGTH_BackWaist_3 = 0x3053;
    public static final int KEY_AIR_STRENGTH_BackWaist_4 = 0x3054;
    public static final int KEY_AIR_STRENGTH_BackWaist_5 = 0x3055;
    public static final int KEY_AIR_STRENGTH_BackWaist_ADD = 0x305d;
    public static final int KEY_AIR_STRENGTH_BackWaist_MINUS = 0x305e;

    //臀
    public static final int KEY_AIR_STRENGTH_haunch_OFF = 0x3060;
    public static final int KEY_AIR_STRENGTH_haunch_1 = 0x3061;
    public static final int KEY_AIR_STRENGTH_haunch_2 = 0x3062;
    public static final int KEY_AIR_STRENGTH_haunch_3 = 0x3063;
    public static final int KEY_AIR_STRENGTH_haunch_4 = 0x3064;
    public static final int KEY_AIR_STRENGTH_haunch_5 = 0x3065;
    public static final int KEY_AIR_STRENGTH_haunch_ADD = 0x306d;
    public static final int KEY_AIR_STRENGTH_haunch_MINUS = 0x306e;
    //腿
    public static final int KEY_AIR_STRENGTH_Leg_OFF = 0x3070;
    public static final int KEY_AIR_STRENGTH_Leg_1 = 0x3071;
    public static final int KEY_AIR_STRENGTH_Leg_2 = 0x3072;
    public static final int KEY_AIR_STRENGTH_Leg_3 = 0x3073;
    public static final int KEY_AIR_STRENGTH_Leg_4 = 0x3074;
    public static final int KEY_AIR_STRENGTH_Leg_5 = 0x3075;
    public static final int KEY_AIR_STRENGTH_Leg_ADD = 0x307d;
    public static final int KEY_AIR_STRENGTH_Leg_MINUS = 0x307e;
    //脚
    public static final int KEY_AIR_STRENGTH_Foot_OFF = 0x3080;
    public static final int KEY_AIR_STRENGTH_Foot_1 = 0x3081;
    public static final int KEY_AIR_STRENGTH_Foot_2 = 0x3082;
    public static final int KEY_AIR_STRENGTH_Foot_3 = 0x3083;
    public static final int KEY_AIR_STRENGTH_Foot_4 = 0x3084;
    public static final int KEY_AIR_STRENGTH_Foot_5 = 0x3085;
    public static final int KEY_AIR_STRENGTH_Foot_ADD = 0x308d;
    public static final int KEY_AIR_STRENGTH_Foot_MINUS = 0x308e;

    //热敷
    public static final int KEY_HEAT_OFF = 0x4018;
    public static final int KEY_HEAT_1 = 0x4019;
    public static final int KEY_HEAT_2 = 0x401a;
    public static final int KEY_HEAT_3 = 0x401b;

    //手动按摩
    //揉捏
    public static final int KEY_MANUAL_1 = 0x2010;
    //滚压
    public static final int KEY_MANUAL_2 = 0x2012;
    //拍脊
    public static final int KEY_MANUAL_3 = 0x2013;
    //背部揉捏
    public static final int KEY_MANUAL_4 = 0x2014;
    //敲击
    public static final int KEY_MANUAL_5 = 0x2015;
    //捶击
    public static final int KEY_MANUAL_6 = 0x2017;
    //揉滚
    public static final int KEY_MANUAL_7 = 0x2016;
    //动静切换
    public static final int KEY_MANUAL_CHANGE = 0x201f;

    //肩部宽度
    public static final int KEY_MANUAL_WIDTH_1 = 0x5141;
    public static final int KEY_MANUAL_WIDTH_2 = 0x5142;
    public static final int KEY_MANUAL_WIDTH_3 = 0x5143;


    //局部
    public static final int KEY_MANUAL_PARTIAL_1 = 0x5160;
    public static final int KEY_MANUAL_PARTIAL_2 = 0x5161;
    public static final int KEY_MANUAL_PARTIAL_3 = 0x5162;


    //速度
    public static final int KEY_MANUAL_SPEED_1 = 0x5111;
    public static final int KEY_MANUAL_SPEED_2 = 0x5112;
    public static final int KEY_MANUAL_SPEED_3 = 0x5113;
    public static final int KEY_MANUAL_SPEED_4 = 0x5114;
    public static final int KEY_MANUAL_SPEED_5 = 0x5115;
    public static final int KEY_MANUAL_SPEED_6 = 0x5116;
    public static final int KEY_MANUAL_SPEED_ADD = 0x511a;
    public static final int KEY_MANUAL_SPEED_MINUS = 0x511b;

    //零重力
    public static final int KEY_MANUAL_ZEROGRAVITY_OFF = 0x5032;
    public static final int KEY_MANUAL_ZEROGRAVITY_1 = 0x5033;
    public static final int KEY_MANUAL_ZEROGRAVITY_2 = 0x5034;
    public static final int KEY_MANUAL_ZEROGRAVITY_3 = 0x5035;

    //脚底滚轮

    public static final int KEY_MANUAL_FOOTROLLER_OFF = 0x4020;
    public static final int KEY_MANUAL_FOOTROLLER_ON = 0x4021;
    public static final int KEY_MANUAL_FOOTROLLER_1 = 0x4022;
    public static final int KEY_MANUAL_FOOTROLLER_2 = 0x4023;
    public static final int KEY_MANUAL_FOOTROLLER_3 = 0x4024;

    //揉捏开关
    public static final int KEY_MANUAL_KNEAD_OFF = 0x4050;
    public static final int KEY_MANUAL_KNEAD_ON = 0x4051;


    //肩部确认
    public static final int KEY_AUTO_SHOUDER_OK = 0x500e;


    //设置
    public static final int KEY_SETTING_TIME_10 = 0x4073;
    public static final int KEY_SETTING_TIME_20 = 0x4074;
    public static final int KEY_SETTING_TIME_30 = 0x4075;
    public static final int KEY_SETTING_TIME_ADD = 0x407D;
    public static final int KEY_SETTING_TIME_MINUS = 0x407E;

    public static final int KEY_SETTING_VOICE_OFF = 0x4060;
    public static final int KEY_SETTING_VOICE_ON = 0x4060;

    public static final int KEY_SETTING_VOLUME_ADD = 0x413e;
    public static final int KEY_SETTING_VOLUME_MINUS = 0x413f;
    public static final int KEY_SETTING_SPEAKER_MALE = 0x5190;    //男声
    public static final int KEY_SETTING_SPEAKER_FEMALE = 0x5191;    //女声

    public static final int KEY_SETTING_MUSIC_ON = 0x410f;
    public static final int KEY_SETTING_MUSIC_OFF = 0x4110;

    public static final int KEY_SETTING_LIGHT = 0x4069;

    public static final int KEY_SETTING_LANGUAGES_zh = 0x5331;  //中文
    public static final int KEY_SETTING_LANGUAGES_en = 0x5330;  //英文
    public static final int KEY_SETTING_LANGUAGES_hk = 0x5332;  //粤语


  //5D 强度
    public static final int KEY_5D_Strength_0 = 0x5150;
    public static final int KEY_5D_Strength_1 = 0x5151;
    public static final int KEY_5D_Strength_2 = 0x5152;
    public static final int KEY_5D_Strength_3 = 0x5153;
    public static final int KEY_5D_Strength_4 = 0x5154;
    public static final int KEY_5D_Strength_5= 0x5155;

     //5D 加 减
    public static final int KEY_5D_Strength_ADD = 0x515b;
    public static final int KEY_5D_Strength_MINUS = 0x515c;




//机芯上下

    public static final int KEY_ADJUST_motor_UP = 0x5010;
    public static final int KEY_ADJUST_motor_STOP1 = 0x5011;
    public static final int KEY_ADJUST_motor_STOP2 = 0x5013;
    public static final int KEY_ADJUST_motor_DOWN = 0x5012;

    //靠背
    public static final int KEY_ADJUST_BACK_UP = 0x5014;
    public static final int KEY_ADJUST_BACK_STOP = 0x5016;
    public static final int KEY_ADJUST_BACK_DOWN = 0x5015;

    //升腿
    public static final int KEY_ADJUST_LEG_UP = 0x5017;
    public static final int KEY_ADJUST_LEG_STOP = 0x5019;
    public static final int KEY_ADJUST_LEG_DOWN = 0x5018;

    //上下调整
    public static final int KEY_ADJUST_FLEX_UP = 0x501a;
    public static final int KEY_ADJUST_FLEX_STOP = 0x501c;
    public static final int KEY_ADJUST_FLEX_DOWN = 0x501b;


    /**
     * Created eagerly when the class loads, so every caller of getInstance shares one queue and
     * one sequence counter.
     */
    private static ChairManager instance = new ChairManager();
    private static final String TAG = "ChairManager";
    /**
     * Sequence byte at offset 4 of each frame. It is incremented for every frame built, including
     * popped key-0 frames that are never written. As a byte it wraps from 127 to -128, which is
     * 0x7F followed by 0x80 on the wire.
     */
    private byte writeIndex;

    public static ChairManager getInstance() {
        return instance;
    }


    /**
     * Pending keys in FIFO order: send appends at the tail and SendTimerTask pops from the head,
     * both while holding this list's monitor. Duplicates are kept, so a key sent twice is written
     * twice, on two separate runs.
     */
    private LinkedList<Integer> cmds = new LinkedList<>();

    /**
     * Each call returns a new task whose count starts at 0, while every task shares cmds and
     * writeIndex; how often it runs depends on the Timer it is scheduled on.
     */
    public TimerTask createSendTimerTask() {
        return new SendTimerTask();
    }


    class SendTimerTask extends TimerTask {
        /**
         * Runs since the last key write. It is set to 1 after a write, so the status frame goes
         * out two idle runs later and then every third run.
         */
        int count;

        @Override
        public void run() {

            // Example: after a write count is 1; empty runs take it to 2 and then 3, where 3 % 3
            // == 0 triggers the status frame.
            count++;
            // The unlocked size check skips taking the lock on idle runs. The check repeated
            // inside the block is what keeps pop from throwing NoSuchElementException if the list
            // is empty by then.
            if (cmds.size() > 0) {
                synchronized (cmds) {
                    if (cmds.size() > 0) {
                        int cmd = cmds.pop();
                        // Eleven bytes before the CRC step: header 0x55 0xAA, the constants 1 and
                        // 14, the sequence byte, the two run-state bytes, 0x02 and 0x00, then the
                        // key's low and high byte. Because >> binds tighter than &, the last byte
                        // is (cmd >> 8) & 0xFF.
                        byte values[] = new byte[]{0x55, (byte) 0xAA, 1, 14, writeIndex++,
                                ChairState.CMD_RUN_STATE[0], ChairState.CMD_RUN_STATE[1], 0x02,
                                0x00, (byte) (cmd & 0xFF), (byte) (cmd >> 8 & 0xFF)};
                        // The frame is replaced by whatever setParamCRC returns, and that array is
                        // what gets logged and written.
                        values = CrcUtil.setParamCRC(values);
                        // A key of 0 is popped without a write and without resetting count, so it
                        // only uses up one run and one sequence value.
                        if (cmd != 0) {
                            Log.w(TAG, "write: " + CrcUtil.bytesToHex(values));
                            BleState.getInstance().write(values);
                            // Resetting to 1 rather than 0 makes count % 3 equal 1 on this run, so
                            // a key write and a status frame never go out in the same run.
                            count = 1;
                        }
                    }
                }
            }

            //每3次 查询一次状态
            if (count % 3 == 0) {
                // Same layout as the key frame, with key bytes 0x00 0x00. It shares writeIndex, so
                // the sequence byte keeps rising across key and status frames.
                byte values[] = new byte[]{0x55, (byte) 0xAA, 1, 14, writeIndex++,
                        ChairState.CMD_RUN_STATE[0], ChairState.CMD_RUN_STATE[1], 0x02,
                        0x00, (byte) (0 & 0xFF), (byte) (0 >> 8 & 0xFF)};
                values = CrcUtil.setParamCRC(values);
                Log.i(TAG, "write: " + CrcUtil.bytesToHex(values));
                BleState.getInstance().write(values);
            }

        }
    }

    /**
     * Returns right after queuing. The key is written on a later timer run, one key per run, and
     * only if a SendTimerTask is running.
     */
    public void send(int key) {
        // KEY_POWER_ON, KEY_POWER_OFF and 0 are exempt, which also stops the call below from
        // recursing again. chairPower is read on every call, so several keys sent before it
        // changes each queue their own power-on ahead of them.
        if (key != KEY_POWER_OFF && key != KEY_POWER_ON && key != 0 && ChairState.getInstance().chairPower == 0) {
            Log.e(TAG, "send: 先开机");
            // The power-on is queued before this key is added below, so it is written one run
            // earlier than the requested key.
            send(KEY_POWER_ON);
        }

        // Holding the same monitor as SendTimerTask keeps this add from interleaving with pop on
        // the unsynchronized LinkedList.
        synchronized (cmds) {
            cmds.add(key);
        }
    }


}
