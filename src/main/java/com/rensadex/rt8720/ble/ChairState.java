/*
 * Splits a raw byte stream into frames, checks each frame, and decodes run-state reports sent to
 * this side into public int fields on one shared instance. parse scans for the two-byte start
 * marker and cuts out each complete frame. Each frame that passes CrcUtil.isPassCRC goes to
 * parseBean, and parse returns the bytes left after the last accepted frame for the caller to
 * keep. parseBean unpacks bit fields from the payload and compares each with the stored value. If
 * any value changed, it calls every registered listener once for that frame, and listeners then
 * read the public fields directly.
 */
package com.rensadex.rt8720.ble;

import android.util.Log;

import com.rensadex.rt8720.util.CrcUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class ChairState {

    /**
     * Created eagerly, and the private constructor blocks any other instance, so every caller of
     * getInstance shares the same fields and listener list.
     */
    private static ChairState instancee = new ChairState();
    /**
     * Holds listeners in registration order; duplicates are allowed and each copy is called.
     */
    private ArrayList<ChairStateChangeListener> listeners = new ArrayList<>();
    /**
     * Start marker that parse searches for; every frame it accepts begins with these two bytes.
     */
    byte[] head = new byte[]{0x55, (byte) 0xAA};
    /**
     * Value a frame must carry at byte 2 for parseBean to decode it; frames with any other value
     * are only logged.
     */
    public static final byte LOCAL_ADDRESS = 0x0E;
    private static final String TAG = "ChairState";

    private ChairState() {
    }

    public static ChairState getInstance() {
        return instancee;
    }

    /**
     * 解析数据流，到包为止
     *
     * @param data 收到的原始数据
     * @return 剩余数据，即除去解析完成的指令外的数据
     */
    public byte[] parse(byte[] data) {
        // Position where the next search for the start marker begins. It moves forward one byte
        // after each hit, so every occurrence of the marker is tried.
        int index = 0;
        // Offset just past the end of the last frame that passed the check. Zero means nothing was
        // accepted, and the input is returned as it came.
        int parsedDataLength = 0;
        /*
         * 开始解析
         */

        while ((index = CrcUtil.indexOf(data, head, index)) >= 0) {
            // Eleven bytes is the frame overhead: two marker bytes, five header bytes (address,
            // two single bytes and the two-byte command), two length bytes and two trailing bytes.
            // This guard makes sure bytes 7 and 8 can be read before the length is known.
            if (data.length >= index + 11) {
                int dataLength;
                {//数据长度，低字节在前
                    byte bLenL = data[index + 7];
                    int iLenL = bLenL & 0xFF;

                    byte bLenH = data[index + 8];
                    int iLenH = bLenH & 0xFF;
                    int iLenH2 = iLenH << 8;

                    // The length is little-endian: bytes 0x1E,0x00 give 30 and 0x40,0x00 give 64.
                    // Masking each byte with 0xFF stops a value like 0x80 from sign-extending into
                    // the result.
                    dataLength = iLenH2 | iLenL;
                }

                // A frame with payload length n takes n + 11 bytes from the marker, so with n = 30
                // a frame at index 3 needs at least 44 input bytes. If the input is shorter, the
                // scan moves on one byte in case a later marker starts a complete frame.
                if (data.length < index + dataLength + 11) {//如果数据不够长，那就等后面再来处理数据
                    Log.v(TAG, "parse: 数据不够长 " + data.length + " 等待下一包");
                    index++;//需要进行下一次的索引
                    continue;
                }
                // Copies the whole frame, including marker and trailing bytes, because isPassCRC
                // and parseBean both work with offsets relative to the frame start.
                byte[] dataOnly = new byte[dataLength + 11];
                System.arraycopy(data, index, dataOnly, 0, dataOnly.length);
                // Only frames that pass this check move parsedDataLength forward. A failed frame
                // is logged, and its bytes stay in the returned data unless a later frame is
                // accepted.
                if (CrcUtil.isPassCRC(dataOnly, 2)) {//CRC通过
                    // This is overwritten by each accepted frame, so everything up to the end of
                    // the last accepted frame is consumed. That includes bytes between frames and
                    // any rejected or incomplete frame that came before it.
                    parsedDataLength = index + dataOnly.length;//已解析出去的索引
                    Log.d(TAG, "parse: " + "收到指令 " + CrcUtil.bytesToHex(dataOnly) + " , 数据长度" + dataLength);
                    parseBean(dataOnly);
                } else {
                    Log.e(TAG, "parse: CRC16校验未通过 " + CrcUtil.bytesToHex(dataOnly));
                }
            }
            // Steps past only the current marker byte, not the whole frame, so the next search
            // starts inside the frame just handled.
            index++;//需要进行下一次的索引
        }

        // When no frame was accepted, the same array object is returned, not a copy.
        if (parsedDataLength == 0) return data;

        Log.v(TAG, "parse: 发现指令,总长" + data.length + ",消耗掉:" + parsedDataLength);
        // Example: 50 input bytes with an accepted 41-byte frame starting at index 3 give
        // parsedDataLength 44 and a 6-byte remainder holding input bytes 44 to 49.
        byte[] restData = new byte[data.length - parsedDataLength];
        System.arraycopy(data, parsedDataLength, restData, 0, restData.length);
        return restData;
    }


    /**
     * Command bytes at frame offsets 5 and 6 that mark a run-state report, the only command
     * parseBean decodes.
     */
    public final static byte[] CMD_RUN_STATE = new byte[]{0x24, 0x02};

    /**
     * Decodes one frame that parse has already length-checked and verified: header at offsets 2 to
     * 8, payload from offset 9. For a run-state report to this address, each value is taken from
     * realData by shifting and masking and stored only if it differs. Listeners are notified once
     * at the end if anything changed. Fields start at zero, so the first report notifies only when
     * some decoded value is nonzero.
     */
    private void parseBean(byte[] data) {
        int sourceAdd = data[2    ] ;
        int funcss    = data[3    ] ;
        int cmds      = data[4    ] ;
        // Arrays.equals compares these two bytes by content with CMD_RUN_STATE, not by array
        // identity.
        byte[] cmd    = new byte[]{ data[5 ], data[6 ]};

        //数据长度取出，低字节在前
        int dataLength = (data[7] & 0xFF | data[8] << 8) & 0x0000FFFF;

        //数据内容
        byte[] realData = new byte[dataLength];

        // The copy starts after the two length bytes and takes exactly dataLength bytes, so the
        // two trailing bytes are left out.
        System.arraycopy(data, 9, realData, 0, dataLength);

        // Frames whose byte 2 differs from LOCAL_ADDRESS are logged and skipped. Frames to this
        // address with any command other than CMD_RUN_STATE pass through with no action.
        if (sourceAdd != LOCAL_ADDRESS) {
            Log.w(TAG, "parseBean: 收到一个不是发给‘手机端’的命令，target!=" + LOCAL_ADDRESS + " : " + CrcUtil.bytesToHex(data));
        } else if (Arrays.equals(cmd, CMD_RUN_STATE)) {//解析CMD_RUN_STATE的内容

            // Thirty is the smallest payload that covers the highest base index read below,
            // realData[29].
            if (dataLength < 30) {
                Log.e(TAG, "parseBean: CMD_RUN_STATE 数据长度不足 ,有效长度 " + dataLength);
                return;
            }

            // Any changed field sets this flag, so listeners run at most once per frame and only
            // after every field has been updated.
            boolean isNeedNotify = false;

            {//realData[0]
                byte bChairPower = realData[0];
                // Shifting a byte promotes it to a sign-extended int, so the high bits can fill
                // with ones. The mask that follows keeps only the wanted bit, here bit 6: 0x40
                // gives 1 and 0xBF gives 0.
                bChairPower = (byte) (bChairPower >> 6);
                bChairPower = (byte) (bChairPower & 0x01);
                if (chairPower != bChairPower) {
                    chairPower = bChairPower;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:电源状态  = " + chairPower);
                }
            }

            {//realData[0]
                byte bManualMode = realData[0];
                // Takes bits 2 to 5 of byte 0, a value from 0 to 15: 0x3C gives 15 and 0x14 gives
                // 5.
                bManualMode = (byte) (bManualMode >> 2);
                bManualMode = (byte) (bManualMode & 0x0F);
                if (manualMode != bManualMode) {
                    manualMode = bManualMode;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:按摩手法  = " + manualMode);
                }
            }

            {//realData[0]
                byte bLegflexStretchShrinkExist = realData[0];
                // Takes bit 1 of byte 0; bit 0 is the next flag, and bit 7 is not read.
                bLegflexStretchShrinkExist = (byte) (bLegflexStretchShrinkExist >> 1);
                bLegflexStretchShrinkExist = (byte) (bLegflexStretchShrinkExist & 0x01);

                if (legflexStretchShrinkExist != bLegflexStretchShrinkExist) {
                    legflexStretchShrinkExist = bLegflexStretchShrinkExist;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段: 小腿伸缩是否存在的标示  = " + legflexStretchShrinkExist);
                }
            }


            {//realData[0]
                byte bD3Exist = realData[0];
                bD3Exist = (byte) (bD3Exist >> 0);
                bD3Exist = (byte) (bD3Exist & 0x01);
                if (d3Exist != bD3Exist) {
                    d3Exist = bD3Exist;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:3D是否存在的标示  = " + d3Exist);
                }
            }

            {//realData[1]
                byte bKneadSpeed = realData[1];
                // Bits 2 to 4 give a speed from 0 to 7, and bits 0 and 1 below give the width, so
                // byte 0x0D decodes as speed 3, width 1.
                bKneadSpeed = (byte) (bKneadSpeed >> 2);
                bKneadSpeed = (byte) (bKneadSpeed & 0x07);
                if (kneadSpeed != bKneadSpeed) {
                    kneadSpeed = bKneadSpeed;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:按摩机芯速度  = " + kneadSpeed);
                }
            }

            {//realData[1]
                byte bKneadWidth = realData[1];
                bKneadWidth = (byte) (bKneadWidth & 0x03);
                if (kneadWidth != bKneadWidth) {
                    kneadWidth = bKneadWidth;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:揉捏宽度  = " + kneadWidth);
                }
            }

            {//realData[2]
                byte bAnion = realData[2];
                // Byte 2 holds three fields: bit 6 here, bits 3 to 5 for back heat and bits 0 to 2
                // for pressure. Byte 0x5A gives 1, 3 and 2.
                bAnion = (byte) (bAnion >> 6);
                bAnion = (byte) (bAnion & 0x01);
                if (anion != bAnion) {
                    anion = bAnion;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:负离子开关  = " + anion);
                }
            }

            {//realData[2]
                byte bHeatBack = realData[2];
                bHeatBack = (byte) (bHeatBack >> 3);
                bHeatBack = (byte) (bHeatBack & 0x07);
                if (heatBack != bHeatBack) {
                    heatBack = bHeatBack;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:背部加热档位  = " + heatBack);
                }
            }

            {//realData[2]
                byte bPressureStrength = realData[2];
                bPressureStrength = (byte) (bPressureStrength & 0x07);
                if (pressureStrength != bPressureStrength) {
                    pressureStrength = bPressureStrength;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:气囊力度  = " + pressureStrength);
                }
            }

            {//realData[3]
                byte bPartial = realData[3];
                // Takes bits 5 and 6 of byte 3. The low five bits of the same byte are the top of
                // the remaining-time count below, so the two must be masked apart.
                bPartial = (byte) (bPartial >> 5);
                bPartial = (byte) (bPartial & 0x03);
                if (partial != bPartial) {
                    partial = bPartial;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:机芯部位 01全局 02局部 03定点  = " + partial);
                }
            }


            {//realData[3-4]
                byte bRemainTimeHigh = realData[3];
                int iRemainTimeHigh = bRemainTimeHigh & 0xFF;
                // Only the low five bits of byte 3 count, which makes a 13-bit value up to 8191.
                // Byte 3 = 0x21 and byte 4 = 0x2C give partial 1 and a time of 0x012C = 300.
                iRemainTimeHigh = iRemainTimeHigh & 0x1F;
                iRemainTimeHigh = iRemainTimeHigh << 8;
                byte low = realData[4];
                int iRemainTimeLow = low & 0xFF;

                int bRemainTime = iRemainTimeHigh | iRemainTimeLow;


                if (remainTime != bRemainTime) {
                    remainTime = bRemainTime;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:剩余秒数  = " + remainTime);
                }
            }

            {//realData[5]
                byte bRollerSpeed = realData[5];
                // In byte 5, bits 5 and 6 give roller speed, and bits 4 down to 0 give the flags
                // air_work_1 to air_work_5 in that order. Byte 0x5A gives speed 2 and flags 1, 1,
                // 0, 1, 0.
                bRollerSpeed = (byte) (bRollerSpeed >> 5);
                bRollerSpeed = (byte) (bRollerSpeed & 0x03);

                if (rollerSpeed != bRollerSpeed) {
                    rollerSpeed = bRollerSpeed;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:滚轮速度  = " + rollerSpeed);
                }
            }

            {//realData[5]
                byte bAirWork = realData[5];
                bAirWork = (byte) (bAirWork >> 4);
                bAirWork = (byte) (bAirWork & 0x01);

                if (air_work_1 != bAirWork) {
                    air_work_1 = bAirWork;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:手臂气囊动作指示  = " + air_work_1);
                }
            }
            {//realData[5]
                byte bAirWork = realData[5];
                bAirWork = (byte) (bAirWork >> 3);
                bAirWork = (byte) (bAirWork & 0x01);

                if (air_work_2 != bAirWork) {
                    air_work_2 = bAirWork;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:坐垫气囊动作指示  = " + air_work_2);
                }
            }
            {//realData[5]
                byte bAirWork = realData[5];
                bAirWork = (byte) (bAirWork >> 2);
                bAirWork = (byte) (bAirWork & 0x01);

                if (air_work_3 != bAirWork) {
                    air_work_3 = bAirWork;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:大腿气囊动作指示  = " + air_work_3);
                }
            }
            {//realData[5]
                byte bAirWork = realData[5];
                bAirWork = (byte) (bAirWork >> 1);
                bAirWork = (byte) (bAirWork & 0x01);

                if (air_work_4 != bAirWork) {
                    air_work_4 = bAirWork;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:小腿气囊动作指示  = " + air_work_4);
                }
            }
            {//realData[5]
                byte bAirWork = realData[5];
                bAirWork = (byte) (bAirWork >> 0);
                bAirWork = (byte) (bAirWork & 0x01);

                if (air_work_5 != bAirWork) {
                    air_work_5 = bAirWork;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:足部气囊动作指示  = " + air_work_5);
                }
            }
            {//realData[6]
                byte bAirWork = realData[6];
                // Byte 6 continues the flags: air_work_6 to air_work_8 sit in bits 6 down to 4,
                // and the low nibble holds the run state below.
                bAirWork = (byte) (bAirWork >> 6);
                bAirWork = (byte) (bAirWork & 0x01);

                if (air_work_6 != bAirWork) {
                    air_work_6 = bAirWork;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:颈部气囊动作指示  = " + air_work_6);
                }
            }
            {//realData[6]
                byte bAirWork = realData[6];
                bAirWork = (byte) (bAirWork >> 5);
                bAirWork = (byte) (bAirWork & 0x01);

                if (air_work_7 != bAirWork) {
                    air_work_7 = bAirWork;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:背腰气囊动作指示  = " + air_work_7);
                }
            }
            {//realData[6]
                byte bAirWork = realData[6];
                bAirWork = (byte) (bAirWork >> 4);
                bAirWork = (byte) (bAirWork & 0x01);

                if (air_work_8 != bAirWork) {
                    air_work_8 = bAirWork;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:肩部气囊动作指示  = " + air_work_8);
                }
            }
            {//realData[6]
                byte bChairRunState = realData[6];
                // Takes the low nibble of byte 6, a value from 0 to 15. Byte 0x73 gives state 3
                // and also sets air_work_6 to air_work_8 to 1.
                bChairRunState = (byte) (bChairRunState & 0x0F);

                if (chairRunState != bChairRunState) {
                    chairRunState = bChairRunState;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:按摩椅状态 0：待机状态 1：收藏状态 2：等待命令 3：正常运行模式 5：严重的故障模式  6: 工程模式 7: 睡眠模式 8: 暂停模式 = "
                            + chairRunState);
                }
            }
            {//realData[7]
                byte bHeatShank = realData[7];
                // In byte 7, bits 5 and 6 are read here and bits 0 to 4 below give motor position
                // from 0 to 31. Byte 0x4A gives 2 and 10.
                bHeatShank = (byte) (bHeatShank >> 5);
                bHeatShank = (byte) (bHeatShank & 0x03);

                if (heatShank != bHeatShank) {
                    heatShank = bHeatShank;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:小腿加热档位  = " + heatShank);
                }
            }
            {//realData[7]
                byte bMotorPosition = realData[7];
                bMotorPosition = (byte) (bMotorPosition & 0x1F);

                if (motorPosition != bMotorPosition) {
                    motorPosition = bMotorPosition;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:机芯位置  = " + motorPosition);
                }
            }

            {//realData[8]
                byte bBodyDetect = realData[8];
                // Byte 8 packs bit 6, bit 5, bit 4 and an index from 0 to 15 in bits 0 to 3. Byte
                // 0x53 gives 1, 0, 1 and 3.
                bBodyDetect = (byte) (bBodyDetect >> 6);
                bBodyDetect = (byte) (bBodyDetect & 0x01);

                if (bodyDetect != bBodyDetect) {
                    bodyDetect = bBodyDetect;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:体型监测指示  = " + bodyDetect);
                }
            }

            {//realData[8]
                byte bShouderAdjust = realData[8];
                bShouderAdjust = (byte) (bShouderAdjust >> 5);
                bShouderAdjust = (byte) (bShouderAdjust & 0x01);

                if (shouderAdjust != bShouderAdjust) {
                    shouderAdjust = bShouderAdjust;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:肩部调节指示  = " + shouderAdjust);
                }
            }

            {//realData[8]
                byte bBodyDetectResult = realData[8];
                bBodyDetectResult = (byte) (bBodyDetectResult >> 4);
                bBodyDetectResult = (byte) (bBodyDetectResult & 0x01);

                if (bodyDetectResult != bBodyDetectResult) {
                    bodyDetectResult = bBodyDetectResult;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:体型监测结果  = " + bodyDetectResult);
                }
            }
            {//realData[8]
                byte bBodyDetectIndex = realData[8];
                bBodyDetectIndex = (byte) (bBodyDetectIndex & 0x0F);

                if (bodyDetectIndex != bBodyDetectIndex) {
                    bodyDetectIndex = bBodyDetectIndex;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:体型检测位置  = " + bodyDetectIndex);
                }
            }

            {//realData[9]
                byte bKneeAutoMove = realData[9];
                // Byte 9 is read only for bit 6 here and bit 7 below.
                bKneeAutoMove = (byte) (bKneeAutoMove >> 6);
                bKneeAutoMove = (byte) (bKneeAutoMove & 0x01);

                if (kneeAutoMove != bKneeAutoMove) {
                    kneeAutoMove = bKneeAutoMove;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:膝盖移动自动  = " + kneeAutoMove);
                }
            }


            {//realData[9]
                byte bOfflineVoice = realData[9];
                // For bit 7, the shift sign-extends a set bit to -1, and the mask turns that back
                // into 1.
                bOfflineVoice = (byte) (bOfflineVoice >> 7);
                bOfflineVoice = (byte) (bOfflineVoice & 0x01);

                if (offlineVoice != bOfflineVoice) {
                    offlineVoice = bOfflineVoice;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:离线语音开关  = " + offlineVoice);
                }
            }

            {//realData[10]
                byte bBuzzerMode = realData[10];
                // Byte 10 gives bits 5 and 6 for the buzzer, bit 4 for music and bits 1 to 3 for
                // volume; bits 0 and 7 are not read. Byte 0x3E gives 1, 1 and 7.
                bBuzzerMode = (byte) (bBuzzerMode >> 5);
                bBuzzerMode = (byte) (bBuzzerMode & 0x03);

                if (buzzerMode != bBuzzerMode) {
                    buzzerMode = bBuzzerMode;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:蜂鸣器指示  = " + buzzerMode);
                }
            }
            {//realData[10]
                byte bVolume = realData[10];
                bVolume = (byte) (bVolume >> 1);
                bVolume = (byte) (bVolume & 0x07);

                if (volume != bVolume) {
                    volume = bVolume;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:音量  = " + volume);
                }
            }


            {//realData[10]
                byte bMusic = realData[10];
                bMusic = (byte) (bMusic >> 4);
                bMusic = (byte) (bMusic & 0x01);

                if (music != bMusic) {
                    music = bMusic;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:音乐开关  = " + music);
                }
            }
            {//realData[11]
                byte bGender = realData[11];
                // Byte 11 holds six one-bit flags in bits 7 down to 2, with the preset time in
                // bits 0 and 1 (0 to 3).
                bGender = (byte) (bGender >> 7);
                bGender = (byte) (bGender & 0x01);

                if (gender != bGender) {
                    gender = bGender;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:0男士1女士  = " + gender);
                }
            }

            {//realData[11]
                byte bAirBagAuto = realData[11];
                bAirBagAuto = (byte) (bAirBagAuto >> 6);
                bAirBagAuto = (byte) (bAirBagAuto & 0x01);

                if (airBagAuto != bAirBagAuto) {
                    airBagAuto = bAirBagAuto;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:全身气囊  = " + airBagAuto);
                }
            }
            {//realData[11]
                byte bAirBagFunPartSeat = realData[11];
                bAirBagFunPartSeat = (byte) (bAirBagFunPartSeat >> 5);
                bAirBagFunPartSeat = (byte) (bAirBagFunPartSeat & 0x01);

                if (airBagFunPartSeat != bAirBagFunPartSeat) {
                    airBagFunPartSeat = bAirBagFunPartSeat;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:坐垫气囊  = " + airBagFunPartSeat);
                }
            }
            {//realData[11]
                byte bAirBagFunHandShoulder = realData[11];
                bAirBagFunHandShoulder = (byte) (bAirBagFunHandShoulder >> 4);
                bAirBagFunHandShoulder = (byte) (bAirBagFunHandShoulder & 0x01);

                if (airBagFunHandShoulder != bAirBagFunHandShoulder) {
                    airBagFunHandShoulder = bAirBagFunHandShoulder;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:臂肩气囊 = " + airBagFunHandShoulder);
                }
            }
            {//realData[11]
                byte bAirBagFunBackWaist = realData[11];
                bAirBagFunBackWaist = (byte) (bAirBagFunBackWaist >> 3);
                bAirBagFunBackWaist = (byte) (bAirBagFunBackWaist & 0x01);

                if (airBagFunBackWaist != bAirBagFunBackWaist) {
                    airBagFunBackWaist = bAirBagFunBackWaist;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:背腰气囊  = " + airBagFunBackWaist);
                }
            }

            {//realData[11]
                byte bAirBagFunLeg = realData[11];
                bAirBagFunLeg = (byte) (bAirBagFunLeg >> 2);
                bAirBagFunLeg = (byte) (bAirBagFunLeg & 0x01);

                if (airBagFunLeg != bAirBagFunLeg) {
                    airBagFunLeg = bAirBagFunLeg;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:腿部气囊  = " + airBagFunLeg);
                }
            }
            {//realData[11]
                byte bProgramTime = realData[11];
                bProgramTime = (byte) (bProgramTime & 0x03);

                if (programTime != bProgramTime) {
                    programTime = bProgramTime;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:程序预设时间  = " + programTime);
                }
            }
            {//realData[12]
                byte bProgramMode = realData[12];
                // The whole byte is read unsigned, so programMode ranges from 0 to 255 instead of
                // going negative above 127.
                int iProgramMode = bProgramMode & 0xFF;

                if (programMode != iProgramMode) {
                    programMode = iProgramMode;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:按摩椅程序表示 自动按摩程序  = " + programMode);
                }
            }

            {//realData[14]
                byte bLight = realData[14];
                // Byte 14 is decoded in three blocks: bit 7 here, bits 3 to 6 for language and bit
                // 0 for pause, so 0xB9 gives 1, 7 and 1. Between them, bit 5 of byte 13 gives the
                // roller state.
                bLight = (byte) (bLight >> 7);
                bLight = (byte) (bLight & 0x01);

                if (light != bLight) {
                    light = bLight;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:彩灯状态  = " + light);
                }
            }

            {//realData[13]
                byte bRollerState = realData[13];
                bRollerState = (byte) (bRollerState >> 5);
                bRollerState = (byte) (bRollerState & 0x01);

                if (rollerState != bRollerState) {
                    rollerState = bRollerState;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:滚轮状态  = " + rollerState);
                }
            }

            {//realData[14]
                byte bLanguage = realData[14];
                bLanguage = (byte) (bLanguage >> 3);
                bLanguage = (byte) (bLanguage & 0x0F);

                if (language != bLanguage) {
                    language = bLanguage;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:语音语言  = " + language);
                }
            }
            {//realData[14]
                byte bPause = realData[14];
                bPause = (byte) (bPause >> 0);
                bPause = (byte) (bPause & 0x01);

                if (pause != bPause) {
                    pause = bPause;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:暂停  = " + pause);
                }
            }

            {//realData[16]
                byte bThreeDStrength = realData[16];
                // Only bits 0 to 2 of byte 16 are used, a value from 0 to 7.
                bThreeDStrength = (byte) (bThreeDStrength & 0x07);

                if (threeDStrength != bThreeDStrength) {
                    threeDStrength = bThreeDStrength;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:3D力度  = " + threeDStrength);
                }
            }

            {//realData[20]
                byte bZeroGravity = realData[20];
                // Only bits 0 and 1 of byte 20 are used; bytes 15, 17 to 19 and 21 to 27 are not
                // read.
                bZeroGravity = (byte) (bZeroGravity & 0x03);

                if (zeroGravity != bZeroGravity) {
                    zeroGravity = bZeroGravity;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:零重力  = " + zeroGravity);
                }
            }

            {//realData[28-29]

                byte bNextTimeHigh = realData[28];
                int iNextTimeHigh = bNextTimeHigh & 0xFF;
                // Uses the same 13-bit layout as the remaining time: the low five bits of byte 28
                // sit above byte 29, so 0x01,0x2C gives 300.
                iNextTimeHigh = iNextTimeHigh & 0x1F;
                iNextTimeHigh = iNextTimeHigh << 8;

                byte low = realData[29];
                int iNextTimeLow = low & 0xFF;

                int bNextTime = iNextTimeHigh | iNextTimeLow;

                if (nextTime != bNextTime) {
                    nextTime = bNextTime;
                    isNeedNotify = true;
                    Log.w(TAG, "发生变化的字段:已运行秒数  = " + nextTime);
                }
            }

            // The extended fields reach realData[54], so they are decoded only when the payload
            // has at least 64 bytes. Shorter reports still update every field above and can still
            // trigger a notification.
            if (dataLength >= 64) {//扩充了协议内容

                {//realData[35]
                    byte bLegRubSpeed = realData[35];
                    // Takes bits 0 and 1 of byte 35, a value from 0 to 3.
                    bLegRubSpeed = (byte) (bLegRubSpeed & 0x03);

                    if (legRubSpeed != bLegRubSpeed) {
                        legRubSpeed = bLegRubSpeed;
                        isNeedNotify = true;
                        Log.w(TAG, "发生变化的字段:小腿揉搓速度  = " + legRubSpeed);
                    }
                }

                {//realData[38]
                    byte bAir_strength_hand = realData[38];
                    // Bytes 38 to 40 each carry two 3-bit strengths, one in bits 3 to 5 and one in
                    // bits 0 to 2. Byte 38 = 0x2C gives hand 5 and shoulder 4.
                    bAir_strength_hand = (byte) (bAir_strength_hand >> 3);
                    bAir_strength_hand = (byte) (bAir_strength_hand & 0x07);

                    if (air_strength_hand != bAir_strength_hand) {
                        air_strength_hand = bAir_strength_hand;
                        isNeedNotify = true;
                        Log.w(TAG, "发生变化的字段:手部气囊独立强度  = " + air_strength_hand);
                    }
                }
                {//realData[38]
                    byte bAir_strength_shoulder = realData[38];
                    bAir_strength_shoulder = (byte) (bAir_strength_shoulder >> 0);
                    bAir_strength_shoulder = (byte) (bAir_strength_shoulder & 0x07);

                    if (air_strength_shoulder != bAir_strength_shoulder) {
                        air_strength_shoulder = bAir_strength_shoulder;
                        isNeedNotify = true;
                        Log.w(TAG, "发生变化的字段:肩部气囊独立强度  = " + air_strength_shoulder);
                    }
                }
                {//realData[39]
                    byte bAir_strength_haunch = realData[39];
                    bAir_strength_haunch = (byte) (bAir_strength_haunch >> 3);
                    bAir_strength_haunch = (byte) (bAir_strength_haunch & 0x07);

                    if (air_strength_haunch != bAir_strength_haunch) {
                        air_strength_haunch = bAir_strength_haunch;
                        isNeedNotify = true;
                        Log.w(TAG, "发生变化的字段:臀部气囊独立强度  = " + air_strength_haunch);
                    }
                }
                {//realData[39]
                    byte bAir_strength_waist = realData[39];
                    bAir_strength_waist = (byte) (bAir_strength_waist >> 0);
                    bAir_strength_waist = (byte) (bAir_strength_waist & 0x07);

                    if (air_strength_waist != bAir_strength_waist) {
                        air_strength_waist = bAir_strength_waist;
                        isNeedNotify = true;
                        Log.w(TAG, "发生变化的字段:腰部气囊独立强度  = " + air_strength_waist);
                    }
                }
                {//realData[40]
                    byte bAir_strength_shank = realData[40];
                    bAir_strength_shank = (byte) (bAir_strength_shank >> 3);
                    bAir_strength_shank = (byte) (bAir_strength_shank & 0x07);

                    if (air_strength_shank != bAir_strength_shank) {
                        air_strength_shank = bAir_strength_shank;
                        isNeedNotify = true;
                        Log.w(TAG, "发生变化的字段:小腿气囊独立强度  = " + air_strength_shank);
                    }
                }
                {//realData[40]
                    byte bAir_strength_thigh = realData[40];
                    bAir_strength_thigh = (byte) (bAir_strength_thigh >> 0);
                    bAir_strength_thigh = (byte) (bAir_strength_thigh & 0x07);

                    if (air_strength_thigh != bAir_strength_thigh) {
                        air_strength_thigh = bAir_strength_thigh;
                        isNeedNotify = true;
                        Log.w(TAG, "发生变化的字段:大腿气囊独立强度  = " + air_strength_thigh);
                    }
                }

                {//realData[43]
                    byte bLegRubSpeed = realData[43];
                    // In byte 43, bit 7 goes to legRub and bit 6 to rollerSwitch, though both
                    // blocks use the same local name.
                    bLegRubSpeed = (byte) (bLegRubSpeed >> 7);
                    bLegRubSpeed = (byte) (bLegRubSpeed & 0x01);

                    if (legRub != bLegRubSpeed) {
                        legRub = bLegRubSpeed;
                        isNeedNotify = true;
                        Log.w(TAG, "发生变化的字段:小腿揉搓状态  = " + legRub);
                    }
                }
                {//realData[43]
                    byte bLegRubSpeed = realData[43];
                    bLegRubSpeed = (byte) (bLegRubSpeed >> 6);
                    bLegRubSpeed = (byte) (bLegRubSpeed & 0x01);

                    if (rollerSwitch != bLegRubSpeed) {
                        rollerSwitch = bLegRubSpeed;
                        isNeedNotify = true;
                        Log.w(TAG, "发生变化的字段:滚轮开关  = " + rollerSwitch);
                    }
                }

                {//realData[54]
                    byte bStartTime = realData[54];
                    // The whole byte is read unsigned, from 0 to 255.
                    int iStartTime = bStartTime & 0xFF;

                    if (startTime != iStartTime) {
                        startTime = iStartTime;
                        isNeedNotify = true;
                        Log.w(TAG, "发生变化的字段:肩部检测倒计时  = " + startTime);
                    }
                }
            } else {
                Log.e(TAG, "parseBean: 没有扩充协议内容 ,有效长度 " + dataLength);
            }


            if (isNeedNotify) {
                this.notifyListeners();
            }
        }
    }

    private void notifyListeners() {
        // Listeners run in registration order on the thread that called parse. An exception from
        // one is printed, and the loop goes on to the next.
        for (ChairStateChangeListener chairStateChangeListener : listeners) {
            try {
                chairStateChangeListener.onChairStateChange();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds without checking for duplicates, so a listener added twice is called twice for each
     * change.
     */
    public void addListener(ChairStateChangeListener chairStateChangeListener) {
        listeners.add(chairStateChangeListener);
    }

    /**
     * ArrayList.remove drops only the first matching entry, so a listener added twice needs two
     * removals.
     */
    public void removeListener(ChairStateChangeListener chairStateChangeListener) {
        listeners.remove(chairStateChangeListener);
    }

    /**
     * The callback carries no arguments; receivers read the public fields of the shared instance
     * once it fires.
     */
    public interface ChairStateChangeListener {
        abstract void onChairStateChange();
    }

    /**
     * Decoded values from the latest run-state payload, each an unsigned number from a bit field.
     * All start at zero and are written only by parseBean.
     */
    public int chairPower;
    public int chairRunState;
    public int manualMode;
    public int motorPosition;

    public int air_work_1;
    public int air_work_2;
    public int air_work_3;
    public int air_work_4;
    public int air_work_5;
    public int air_work_6;
    public int air_work_7;
    public int air_work_8;

    public int d3Exist;
    public int legflexStretchShrinkExist;

    public int airBagFunLeg;                    //腿部气囊
    public int airBagFunBackWaist;              //背腰气囊
    public int airBagFunHandShoulder;           //臂肩气囊
    public int airBagFunPartSeat;               //坐垫气囊
    public int airBagAuto;                      //全身气囊
    public int gender;

    public int kneeAutoMove;
    public int threeDStrength;
    public int zeroGravity;

    public int startTime;   //肩部检测倒计时

    public int partial;

    public int pressureStrength;

    public int light;
    public int rollerState;
    public int pause;

    /**
     * remainTime and nextTime are 13-bit counts from 0 to 8191, and programTime is 2 bits from 0
     * to 3.
     */
    public int remainTime;
    public int nextTime;
    public int programTime;
    public int programMode;

    public int heatBack;
    public int heatShank;

    public int bodyDetectResult;
    public int bodyDetectIndex;
    public int bodyDetect;
    public int shouderAdjust;

    public int volume;
    public int offlineVoice;
    public int music;
    public int language;

    public int buzzerMode;

    public int anion;
    public int kneadSpeed;
    public int kneadWidth;
    public int rollerSpeed;

    /**
     * These extended values keep their previous contents whenever a payload shorter than 64 bytes
     * arrives.
     */
    public int legRubSpeed;
    public int air_strength_hand;
    public int air_strength_shoulder;
    public int air_strength_haunch;
    public int air_strength_waist;
    public int air_strength_shank;
    public int air_strength_thigh;
    public int legRub;
    public int rollerSwitch;
}
