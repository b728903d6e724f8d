/*
 * Reassembles notification chunks into checked frames and dispatches each one by its command byte
 * to listeners. A single lazily created instance owns the reassembly buffer and the last Wi-Fi
 * state, and both change only inside the synchronized setRawBytes. The listeners are static and
 * shared by all callers. Because setRawBytes calls parse, every callback runs on the caller's
 * thread while the instance lock is held.
 */
package com.cylezo.t10blelibrary;

import android.util.Log;

import com.cylezo.t10blelibrary.Interface.OnCmdResponseListener;
import com.cylezo.t10blelibrary.bean.T10RealTimeDataBean;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 旧版T10(3000服务)协议解析。
 * 设备上报帧: 0xAA, 帧长(含头和校验), 命令, 数据..., XOR校验(帧内全部字节异或为0)。
 * 命令: 0xC1/0xC2 wifi名/密码分包应答(分包号, 结果1成功); 0xC3 时间应答; 0xC5 充放气应答;
 * 0xC6 wifi连接状态; 0xA0 心跳包(左心率, 左呼吸, 右心率, 右呼吸)。
 */
public class MSPProtocol {
    private static final String TAG = "MSPProtocol";

    public interface OnConfigWifiListener {
        /**
         * @param status 0:wifi名 1:密码
         * @param groupId 分包号 1/2
         * @param packetSuccess 该包是否成功
         */
        void onConfigWifiResponse(int status, int groupId, boolean packetSuccess);

        void onConfigWifiStatus(int status);
    }

    private static MSPProtocol instance;
    /**
     * Single slot: each set replaces the previous listener, and null turns the Wi-Fi callbacks
     * off.
     */
    private static OnConfigWifiListener configWifiListener;
    /**
     * Copy-on-write lets a callback add or remove listeners without disturbing the dispatch loop.
     */
    private static final CopyOnWriteArrayList<OnCmdResponseListener> onCmdResponseListeners = new CopyOnWriteArrayList<>();

    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private int wifiState = 0;

    public static synchronized MSPProtocol getInstance() {
        if (instance == null) {
            instance = new MSPProtocol();
        }
        return instance;
    }

    public static void setConfigWifiListener(OnConfigWifiListener listener) {
        configWifiListener = listener;
    }

    public static void addOnCmdResponseListener(OnCmdResponseListener listener) {
        if (!onCmdResponseListeners.contains(listener)) {
            onCmdResponseListeners.add(listener);
        }
    }

    public static void removeOnCmdResponseListener(OnCmdResponseListener listener) {
        onCmdResponseListeners.remove(listener);
    }

    /**
     * 蓝牙通知的原始数据(可能分包)，拼成完整帧后解析
     */
    public synchronized void setRawBytes(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        buffer.write(data, 0, data.length);
        byte[] all = buffer.toByteArray();
        int start = 0;
        // Bytes before the first 0xAA are dropped; if there is no 0xAA at all, the whole buffer is
        // discarded.
        while (start < all.length && all[start] != (byte) 0xAA) {
            start++;
        }
        while (start + 2 <= all.length) {
            int len = all[start + 1] & 0xFF;
            // Fewer than 4 bytes can't hold header, length, command and checksum; this minimum
            // also guarantees that frame[3] exists for parse.
            if (len < 4) {
                // 帧长错误, 丢弃该帧头
                start++;
                while (start < all.length && all[start] != (byte) 0xAA) {
                    start++;
                }
                continue;
            }
            if (start + len > all.length) {
                // Incomplete frame: for example, chunk 00 AA 06 C5 keeps AA 06 C5 until a later
                // chunk adds the last three bytes.
                break;
            }
            byte[] frame = new byte[len];
            System.arraycopy(all, start, frame, 0, len);
            if (BleComUtils.checkSum(frame) == 0) {
                parse(frame);
            } else {
                Log.e(TAG, "校验失败");
            }
            // Advances past the frame whether or not it passed the check, and the next frame is
            // read directly after it without searching for 0xAA.
            start += len;
        }
        buffer.reset();
        if (start < all.length) {
            buffer.write(all, start, all.length - start);
        }
    }

    private void parse(byte[] frame) {
        int cmd = frame[2] & 0xFF;
        switch (cmd) {
            case 0xC1:
            case 0xC2:
                if (configWifiListener != null && frame.length >= 6) {
                    // frame[3] is passed as a signed byte, so group numbers above 127 arrive
                    // negative.
                    configWifiListener.onConfigWifiResponse(cmd == 0xC1 ? 0 : 1, frame[3], frame[4] == 0x01);
                }
                break;
            case 0xC3:
                for (OnCmdResponseListener listener : onCmdResponseListeners) {
                    listener.onSendTimeResponse(frame[3] == 0x01);
                }
                break;
            case 0xC5:
                for (OnCmdResponseListener listener : onCmdResponseListeners) {
                    listener.onSendInflationResponse(frame[3] == 0x01);
                }
                break;
            case 0xC6:
                // Kept so that later heart packets carry it; it stays 0 until a 0xC6 frame
                // arrives.
                wifiState = frame[3];
                if (configWifiListener != null) {
                    configWifiListener.onConfigWifiStatus(wifiState);
                }
                break;
            case 0xA0:
                if (frame.length >= 8) {
                    // Bytes 3 to 6 become unsigned decimal strings for left heart rate, left
                    // breath, right heart rate and right breath (for example, 0x48 gives "72");
                    // both pressure pairs are 0.
                    T10RealTimeDataBean bean = new T10RealTimeDataBean(
                            String.valueOf(frame[3] & 0xFF), String.valueOf(frame[4] & 0xFF), 0, 0,
                            String.valueOf(frame[5] & 0xFF), String.valueOf(frame[6] & 0xFF), 0, 0, wifiState);
                    for (OnCmdResponseListener listener : onCmdResponseListeners) {
                        listener.onHeartPackageResponse(bean);
                    }
                }
                break;
            default:
                Log.e(TAG, "未知命令:" + cmd);
                break;
        }
    }
}
