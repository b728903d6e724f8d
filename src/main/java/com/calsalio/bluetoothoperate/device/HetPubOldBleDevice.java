/*
 * Drives a device that speaks an older framed BLE protocol over the connection inherited from
 * BaseBleDevice. Each outgoing request points the shared viseBluetooth target at write
 * characteristic ff01 of service ff12. It stores the caller's ISendCallback in one shared field
 * and sends a frame built by HetCmdAssemble, or by HetOldCmdAssemble for requests that also carry
 * device id, time zone and GMT time. Notifications from characteristic ff02, subscribed by
 * setNotify, are joined in the inherited buffer by parse until a whole frame is present. The frame
 * is then dispatched by its command bytes to the IBleModelParse converter and the
 * IReceiveCallback. Because the selected characteristic is shared state, every operation selects
 * it again right before its own send or read, including the direct reads of the standard Device
 * Information and Battery characteristics.
 */
package com.calsalio.bluetoothoperate.device;

import android.bluetooth.BluetoothGattCharacteristic;

import com.calsalio.bluetoothbase.callback.IBleCallback;
import com.calsalio.bluetoothbase.exception.BleException;
import com.calsalio.bluetoothbase.utils.BleLog;
import com.calsalio.bluetoothbase.utils.ConvertUtil;
import com.calsalio.bluetoothbase.utils.HexUtil;
import com.calsalio.bluetoothoperate.assemble.HetCmdAssemble;
import com.calsalio.bluetoothoperate.assemble.HetOldCmdAssemble;
import com.calsalio.bluetoothoperate.common.CmdConstant.HetCmdConstant;
import com.calsalio.bluetoothoperate.common.CmdConstant.HetOldCmdConstant;
import com.calsalio.bluetoothoperate.listener.IBleModelParse;
import com.calsalio.bluetoothoperate.listener.IReceiveCallback;
import com.calsalio.bluetoothoperate.listener.ISendCallback;

import java.util.Arrays;
import java.util.Objects;

/**
 * <pre>
 *     desc   : ble协议(旧版本)
 * </pre>
 */
public class HetPubOldBleDevice extends BaseBleDevice {

    /**
     * Type codes that tell IBleModelParse which byte or JSON layout to convert, and that are
     * passed as the second argument of IReceiveCallback.onReceive so a receiver can tell which
     * reply it got.
     */
    public static final int DEVICE_BIND = 0x00;
    public static final int DEVICE_CONFIG_DATA = 0x01;
    public static final int DEVICE_RUN_DATA = 0x02;
    public static final int GET_DEVICE_TIME = 0x03;
    public static final int SET_DEVICE_TIME = 0x04;
    public static final int GET_HISTORY_DATA_COUNT = 0x05;
    public static final int GET_HISTORY_DATA = 0x06;
    public static final int SURE_HISTORY_DATA = 0x07;
    public static final int GET_REAL_DATA = 0x08;
    public static final int MCU_UPGRADE_DATA_COUNT = 0x09;
    public static final int MCU_UPGRADE_DATA = 0x0A;

    /**
     * Converter between payload bytes and JSON. parseCmd skips dispatch when it is null, while the
     * methods that build a payload from JSON fail fast with NullPointerException instead.
     */
    private IBleModelParse bleModelParse;
    private IReceiveCallback<String> receiveCallback;
    /**
     * One slot shared by all outgoing requests. Each request that takes a callback overwrites it,
     * so a write failure or the success report for a parsed frame goes to whoever set it last.
     * sureHistoryData and the run-data acknowledgments leave it unchanged.
     */
    private ISendCallback<String> sendCallback;
    /**
     * Defaults to true, so an incoming auth request is answered automatically unless
     * setAuth(false) is called.
     */
    private boolean isAuth = true;

    public HetPubOldBleDevice(IBleModelParse bleModelParse) {
        this.bleModelParse = bleModelParse;
    }

    /**
     * 是否需要认证(接收到认证请求后是否自动发送认证请求)
     *
     * @param auth true:自动发送 false:跳过
     * @return
     */
    public HetPubOldBleDevice setAuth(boolean auth) {
        isAuth = auth;
        // Returns this so the call can be chained after the constructor.
        return this;
    }

    /**
     * 设置接收
     *
     * @param receiveCallback
     */
    public void setNotify(IReceiveCallback<String> receiveCallback) {
        this.receiveCallback = receiveCallback;
        if (viseBluetooth != null) {
            // Selects notify characteristic ff02 of service ff12 immediately before receive is
            // called, rather than the ff01 write characteristic that setWriteUUID leaves selected.
            viseBluetooth.withUUIDString("0000ff12-0000-1000-8000-00805f9b34fb", "0000ff02-0000-1000-8000-00805f9b34fb", null);
            // If viseBluetooth is still null, the callback is stored but no subscription is made,
            // so setNotify has to be called again once a connection object exists.
            receive(receiveBleCallback, false);
        }
    }

    @Override
    public void parse(byte[] bytes, IReceiveCallback<String> receiveCallback) {
        // Null input and single-byte notifications return before the buffer is touched, so they
        // neither start nor extend a frame.
        if (bytes == null) return;
        if (bytes.length == 1) {
            return;
        }

        BleLog.i("receive packet:" + HexUtil.encodeHexStr(bytes));
        // Fragments accumulate in the inherited buffer at bufferIndex. A fragment that would not
        // fit is dropped together with everything buffered so far, so the next frame has to begin
        // with a fresh head byte.
        if (bufferIndex < 0 || bytes.length > buffer.length - bufferIndex) {
            //超出缓存长度,丢弃并重置缓存下标
            bufferIndex = 0;
            return;
        }
        if (bufferIndex != 0) {
            // Once exactly 20 bytes are buffered, bytes 2 and 3 of this fragment land at absolute
            // positions 22 and 23, which hold the data length that isRightPacket also reads. If
            // they convert to 3, bufferLength becomes 28. A fragment shorter than 4 bytes at that
            // point leaves bufferLength unchanged.
            if (bufferIndex == 20 && bytes.length >= 4) {
                bufferLength = 25 + ConvertUtil.bytesToIntHigh(new byte[]{bytes[2], bytes[3]});
            }
            System.arraycopy(bytes, 0, buffer, bufferIndex, bytes.length);
        } else {
            // 包头 0xF2
            if (bytes[0] == HetOldCmdAssemble.HEAD) {
                System.arraycopy(bytes, 0, buffer, 0, bytes.length);
            } else {
                return;
            }
        }
        // The count advances for first and later fragments alike, so an incomplete frame stays
        // buffered and is checked again as a whole when the next fragment arrives.
        bufferIndex += bytes.length;

        byte[] data = new byte[bufferIndex];
        System.arraycopy(buffer, 0, data, 0, bufferIndex);
        // Nothing is dispatched until the accumulated bytes form a complete frame. The snapshot in
        // data is copied anew for each fragment.
        if (isRightPacket(data)) {
            BleLog.i("receive data:" + HexUtil.encodeHexStr(data));
            if (handler != null) {
                // Pending what-0 messages on the inherited handler are removed only once a whole
                // frame has arrived.
                handler.removeMessages(0);
            }

            //已解析,重置缓存下标
            bufferIndex = 0;
            // The payload is the frame minus its first six bytes and its tail byte, so a 28-byte
            // frame yields 21 bytes starting at index 6. Bytes 4 and 5 form the command pair that
            // parseCmd compares.
            byte[] received = new byte[data.length - 7];
            System.arraycopy(data, 6, received, 0, data.length - 7);
            parseCmd(receiveCallback, received, new byte[]{data[4], data[5]});
            // Reported after dispatch for every complete frame, including unsolicited ones such as
            // auth requests, with the whole frame in hex and code 0.
            if (sendCallback != null) {
                sendCallback.onSendSuccess(HexUtil.encodeHexStr(data), 0);
            }
        }
    }

    // 包头 0xF2, 包尾 0xF3, 长度 = 25 + 数据长度
    private boolean isRightPacket(byte[] data) {
        // Short-circuit order matters: bytes 22 and 23 are read only after the length is known to
        // be at least 25.
        return data != null
                && data.length >= (25)
                && data[0] == HetOldCmdAssemble.HEAD
                && data.length == (25 + ConvertUtil.bytesToIntHigh(new byte[]{data[22], data[23]}))
                && data[data.length - 1] == HetOldCmdAssemble.TAIL;
    }

    /**
     * 根据请求指令不同,回调不同的结果
     *
     * @param receiveCallback
     * @param received
     * @param cmd
     */
    private void parseCmd(IReceiveCallback<String> receiveCallback, byte[] received, byte[] cmd) {
        // If the receiver or the converter is missing, every command is dropped, including the
        // auth request, so no auth reply goes out without a receive callback.
        if (receiveCallback == null
                || bleModelParse == null
                || received == null
                || cmd == null) {
            return;
        }

        // Command pairs are matched with Arrays.equals against the HetCmdConstant device-side
        // values. A pair that matches none of the branches is ignored without any callback.
        if (Arrays.equals(cmd, HetCmdConstant.HET_COMMAND_AUTH_DEV)) {
            // Answered by auth() with an empty-payload frame. The receive callback is not told.
            if (isAuth) auth();
        } else if (Arrays.equals(cmd, HetCmdConstant.HET_COMMAND_BIND_DEV)) {
            receiveCallback.onReceive(bleModelParse.parseByteToJson(DEVICE_BIND, received), DEVICE_BIND);
        } else if (Arrays.equals(cmd, HetCmdConstant.HET_COMMAND_RUN_DATA_DEV)) {
            // Run data is acknowledged with an empty payload before it is converted and handed to
            // the receiver.
            sureRunData();
            receiveCallback.onReceive(bleModelParse.parseByteToJson(DEVICE_RUN_DATA, received), DEVICE_RUN_DATA);
        } else if (Arrays.equals(cmd, HetCmdConstant.HET_COMMAND_GET_TIME_DEV)) {
            receiveCallback.onReceive(bleModelParse.parseByteToJson(GET_DEVICE_TIME, received), GET_DEVICE_TIME);
        } else if (Arrays.equals(cmd, HetCmdConstant.HET_COMMAND_GET_HISTORY_DATA_COUNT_DEV)) {
            receiveCallback.onReceive(bleModelParse.parseByteToJson(GET_HISTORY_DATA_COUNT, received), GET_HISTORY_DATA_COUNT);
        } else if (Arrays.equals(cmd, HetCmdConstant.HET_COMMAND_GET_HISTORY_DATA_DEV)) {
            receiveCallback.onReceive(bleModelParse.parseByteToJson(GET_HISTORY_DATA, received), GET_HISTORY_DATA);
        } else if (Arrays.equals(cmd, HetCmdConstant.HET_COMMAND_GET_REAL_TIME_DATA_DEV)) {
            receiveCallback.onReceive(bleModelParse.parseByteToJson(GET_REAL_DATA, received), GET_REAL_DATA);
        } else if (Arrays.equals(cmd, HetCmdConstant.HET_COMMAND_MCU_DATA_UPGRADE_DEV)) {
            receiveCallback.onReceive(bleModelParse.parseByteToJson(MCU_UPGRADE_DATA, received), MCU_UPGRADE_DATA);
        }
    }

    /**
     * 签权
     */
    private void auth() {
        // Sent through writeBleCallback. auth stores no callback of its own, so a failed write
        // reaches whichever sendCallback was stored last.
        setWriteUUID();
        send(writeBleCallback, new HetCmdAssemble.Builder()
                .setCommandFlag(HetCmdConstant.HET_COMMAND_AUTH_APP)
                .setData(new byte[0])
                .assembleCommand());
    }

    /**
     * 发送绑定请求
     *
     * @param sendCallback
     */
    public void bind(ISendCallback<String> sendCallback) {
        // The callback is stored first, so both the success report from parse and any write
        // failure go to this caller.
        this.sendCallback = sendCallback;
        setWriteUUID();
        send(writeBleCallback, new HetCmdAssemble.Builder()
                .setCommandFlag(HetCmdConstant.HET_COMMAND_BIND_APP)
                .setData(new byte[0])
                .assembleCommand());
    }

    /**
     * 获取设备时间
     *
     * @param sendCallback
     */
    public void getDeviceTime(ISendCallback<String> sendCallback) {
        this.sendCallback = sendCallback;
        setWriteUUID();
        send(writeBleCallback, new HetCmdAssemble.Builder()
                .setCommandFlag(HetCmdConstant.HET_COMMAND_GET_TIME_APP)
                .setData(new byte[0])
                .assembleCommand());
    }

    /**
     * 设置设备时间
     *
     * @param sendCallback
     * @param json
     */
    public void setDeviceTime(ISendCallback<String> sendCallback, String json) {
        // Both checks run before sendCallback is replaced, so a rejected call leaves the previous
        // callback and the current characteristic selection in place. An empty string is also
        // reported as NullPointerException.
        Objects.requireNonNull(bleModelParse, "this IBleModelParse interface is must implement!");

        if (json == null || json.isEmpty()) {
            throw new NullPointerException("this json is null or empty!");
        }

        this.sendCallback = sendCallback;
        setWriteUUID();
        // The JSON becomes the payload through parseJsonToByte with SET_DEVICE_TIME, so the
        // converter decides the time layout.
        send(writeBleCallback, new HetCmdAssemble.Builder()
                .setCommandFlag(HetCmdConstant.HET_COMMAND_SET_TIME_APP)
                .setData(bleModelParse.parseJsonToByte(SET_DEVICE_TIME, json))
                .assembleCommand());
    }

    /**
     * 获取历史数据总条数
     *
     * @param sendCallback
     */
    public void getHistoryDataCount(ISendCallback<String> sendCallback) {
        this.sendCallback = sendCallback;
        setWriteUUID();
        send(writeBleCallback, new HetCmdAssemble.Builder()
                .setCommandFlag(HetCmdConstant.HET_COMMAND_GET_HISTORY_DATA_COUNT_APP)
                .setData(new byte[0])
                .assembleCommand());
    }

    /**
     * 获取历史数据列表
     *
     * @param sendCallback
     * @param json
     */
    public void getHistoryData(ISendCallback<String> sendCallback, String json) {
        // Validates in the same way as setDeviceTime. GET_HISTORY_DATA selects the request layout
        // here and also labels the parsed reply in parseCmd.
        Objects.requireNonNull(bleModelParse, "this IBleModelParse interface is must implement!");
        if (json == null || json.isEmpty()) {
            throw new NullPointerException("this json is null or empty!");
        }

        this.sendCallback = sendCallback;
        setWriteUUID();
        send(writeBleCallback, new HetCmdAssemble.Builder()
                .setCommandFlag(HetCmdConstant.HET_COMMAND_GET_HISTORY_DATA_APP)
                .setData(bleModelParse.parseJsonToByte(GET_HISTORY_DATA, json))
                .assembleCommand());
    }

    /**
     * 确认获取历史数据
     *
     * @param json
     */
    public void sureHistoryData(String json) {
        // Validates like the other JSON requests but takes no callback.
        Objects.requireNonNull(bleModelParse, "this IBleModelParse interface is must implement!");
        if (json == null || json.isEmpty()) {
            throw new NullPointerException("this json is null or empty!");
        }

        setWriteUUID();
        send(writeBleCallback, new HetCmdAssemble.Builder()
                .setCommandFlag(HetCmdConstant.HET_COMMAND_SURE_HISTORY_DATA_APP)
                .setData(bleModelParse.parseJsonToByte(SURE_HISTORY_DATA, json))
                .assembleCommand());
    }

    /**
     * 清除历史数据
     *
     * @param sendCallback
     */
    public void cleanHistoryData(ISendCallback<String> sendCallback) {
        this.sendCallback = sendCallback;
        setWriteUUID();
        send(writeBleCallback, new HetCmdAssemble.Builder()
                .setCommandFlag(HetCmdConstant.HET_COMMAND_CLEAR_HISTORY_DATA_APP)
                .setData(new byte[0])
                .assembleCommand());
    }

    /**
     * 获取实时数据
     *
     * @param sendCallback
     */
    public void getRealData(ISendCallback<String> sendCallback, byte[] deviceId, byte timeZone, byte[] timeGmt) {
        this.sendCallback = sendCallback;
        setWriteUUID();
        // Built with HetOldCmdAssemble, which adds deviceId, timeZone and timeGmt to the frame.
        // The reply is recognised in parseCmd by the HetCmdConstant real-time command pair.
        send(writeBleCallback, new HetOldCmdAssemble.Builder()
                .setCommandFlag(HetOldCmdConstant.HET_COMMAND_GET_REAL_TIME_DATA_APP)
                .setDeviceId(deviceId)
                .setTimeZone(timeZone)
                .setTimeGMT(timeGmt)
                .setData(new byte[0])
                .assembleCommand());
    }


    /**
     * 配置数据
     *
     * @param sendCallback
     * @param deviceId
     * @param timeZone
     * @param timeGmt
     */
    public void sendConfigData(ISendCallback<String> sendCallback, byte[] deviceId, byte timeZone, byte[] timeGmt) {
        this.sendCallback = sendCallback;
        setWriteUUID();
        // Same frame shape as getRealData, but with the config command and an empty payload.
        send(writeBleCallback, new HetOldCmdAssemble.Builder()
                .setCommandFlag(HetOldCmdConstant.HET_COMMAND_CONFIG_DATA_APP)
                .setDeviceId(deviceId)
                .setTimeZone(timeZone)
                .setTimeGMT(timeGmt)
                .setData(new byte[0])
                .assembleCommand());
    }

    /**
     * 确认上传运行状态信息指令
     *
     * @param data
     */
    public void sureRunData(byte[] data) {
        // Public form of the run-data acknowledgment, in which the caller supplies the payload.
        // parseCmd itself uses the empty-payload overload below.
        setWriteUUID();
        send(writeBleCallback, new HetCmdAssemble.Builder()
                .setCommandFlag(HetCmdConstant.HET_COMMAND_RUN_DATA_APP)
                .setData(data)
                .assembleCommand());
    }

    /**
     * Called automatically from parseCmd for every run-data frame.
     */
    private void sureRunData() {
        setWriteUUID();
        send(writeBleCallback, new HetCmdAssemble.Builder()
                .setCommandFlag(HetCmdConstant.HET_COMMAND_RUN_DATA_APP)
                .setData(new byte[0])
                .assembleCommand());
    }

    //设置write
    private void setWriteUUID() {
        // Selects write characteristic ff01 of service ff12. Every outgoing command calls this
        // first because notification setup and the device-info and battery reads move the shared
        // target elsewhere.
        if (viseBluetooth != null) {
            viseBluetooth.withUUIDString("0000ff12-0000-1000-8000-00805f9b34fb", "0000ff01-0000-1000-8000-00805f9b34fb", null);
        }
    }

    /**
     * 写入监听
     */
    private IBleCallback writeBleCallback = new IBleCallback() {
        @Override
        public void onSuccess(Object data, int cmd) {
            // A successful write only logs. The caller's success report comes later from parse,
            // when a complete reply frame arrives.
            BleLog.i("bleCallback onSuccess");
        }

        @Override
        public void onFailure(BleException exception) {
            // Failures are reported with the exception description and code -1.
            if (sendCallback != null && exception != null) {
                sendCallback.onSendFail(exception.getDescription(), -1);
            }
        }
    };

    /**
     * 接收监听
     */
    private final IBleCallback<BluetoothGattCharacteristic> receiveBleCallback =
            new IBleCallback<BluetoothGattCharacteristic>() {
                @Override
                public void onSuccess(BluetoothGattCharacteristic data, int cmd) {
                    // Reads the field, so if setNotify was given null, notifications are dropped
                    // without being buffered.
                    if (data != null && receiveCallback != null) {
                        parse(data.getValue(), HetPubOldBleDevice.this.receiveCallback);
                    }
                }

                @Override
                public void onFailure(BleException e) {
                    if (receiveCallback != null && e != null) {
                        // Receive errors go to the receiver with code -1, and any partly buffered
                        // frame stays as it is.
                        receiveCallback.onReceiveFail(e.getDescription(), -1);
                    }
                }
            };

    /**
     * 获取系统ID
     *
     * @param sendCallback
     */
    public void getSystemId(final ISendCallback<String> sendCallback) {
        // These getters differ only in the standard Device Information characteristic they read.
        // This one reads System ID, 0x2A23, and the following ones read 0x2A24 to 0x2A29 in turn.
        getDeviceInfo(sendCallback, "00002a23-0000-1000-8000-00805f9b34fb");
    }

    /**
     * 获取型号号
     *
     * @param sendCallback
     */
    public void getModelNumber(final ISendCallback<String> sendCallback) {
        getDeviceInfo(sendCallback, "00002a24-0000-1000-8000-00805f9b34fb");
    }

    /**
     * 获取序列号
     *
     * @param sendCallback
     */
    public void getSerialNumber(final ISendCallback<String> sendCallback) {
        getDeviceInfo(sendCallback, "00002a25-0000-1000-8000-00805f9b34fb");
    }

    /**
     * 获取固件修订版本号
     *
     * @param sendCallback
     */
    public void getFirmwareRevision(final ISendCallback<String> sendCallback) {
        getDeviceInfo(sendCallback, "00002a26-0000-1000-8000-00805f9b34fb");
    }

    /**
     * 获取硬件修订版本号
     *
     * @param sendCallback
     */
    public void getHardwareRevision(final ISendCallback<String> sendCallback) {
        getDeviceInfo(sendCallback, "00002a27-0000-1000-8000-00805f9b34fb");
    }

    /**
     * 软件修订版本号
     *
     * @param sendCallback
     */
    public void getSoftwareRevision(final ISendCallback<String> sendCallback) {
        getDeviceInfo(sendCallback, "00002a28-0000-1000-8000-00805f9b34fb");
    }

    /**
     * 获取制造商名称
     *
     * @param sendCallback
     */
    public void getManufactureName(final ISendCallback<String> sendCallback) {
        getDeviceInfo(sendCallback, "00002a29-0000-1000-8000-00805f9b34fb");

    }

    /**
     * PNP ID
     *
     * @param sendCallback
     */
    public void getPnpId(final ISendCallback<String> sendCallback) {
        // PnP ID, 0x2A50, goes through the same hex-to-text conversion in getDeviceInfo as the
        // string characteristics.
        getDeviceInfo(sendCallback, "00002a50-0000-1000-8000-00805f9b34fb");
    }


    /**
     * 获取历史数据 旧协议
     *
     * @param sendCallback
     * @param deviceId
     * @param timeZone
     * @param timeGmt
     */
    public void getHistoryData(final ISendCallback<String> sendCallback, byte[] deviceId, byte timeZone, byte[] timeGmt) {
        this.sendCallback = sendCallback;
        setWriteUUID();
        // Old-protocol overload. Unlike the JSON overload above, it sends an empty payload and
        // carries the device id and time fields through HetOldCmdAssemble.
        send(writeBleCallback, new HetOldCmdAssemble.Builder()
                .setCommandFlag(HetOldCmdConstant.HET_COMMAND_GET_HISTORY_DATA_APP)
                .setData(new byte[0])
                .setDeviceId(deviceId)
                .setTimeZone(timeZone)
                .setTimeGMT(timeGmt)
                .assembleCommand());
    }


    /**
     * 获取设备信息
     *
     * @param sendCallback
     * @param character    读取UUID
     */
    private void getDeviceInfo(final ISendCallback<String> sendCallback, String character) {
        // Throws before any read starts. When viseBluetooth is null, nothing is read and the
        // callback is never called.
        Objects.requireNonNull(sendCallback, "this sendCallback is null!");

        if (viseBluetooth != null) {
            // Switches the shared target to the Device Information service 0x180A. setWriteUUID
            // reselects ff01 before the next command is written.
            viseBluetooth.withUUIDString("0000180a-0000-1000-8000-00805f9b34fb", character, null);
            read(new IBleCallback<BluetoothGattCharacteristic>() {
                @Override
                public void onSuccess(BluetoothGattCharacteristic data, int cmd) {
                    if (data != null) {
                        // The raw value is hex-encoded and then converted by
                        // ConvertUtil.convertHexToString before it is reported with code 0.
                        sendCallback.onSendSuccess(ConvertUtil.convertHexToString(HexUtil.encodeHexStr(data.getValue())), 0);
                    } else {
                        // A null characteristic and a read failure both report an empty message
                        // with -1, so the caller cannot tell them apart.
                        sendCallback.onSendFail("", -1);
                    }
                }

                @Override
                public void onFailure(BleException exception) {
                    sendCallback.onSendFail("", -1);
                }
            });
        }
    }

    /**
     * 获取电池电量
     *
     * @param sendCallback
     */
    public void getBatteryLevel(final ISendCallback<String> sendCallback) {
        Objects.requireNonNull(sendCallback, "this sendCallback is null!");

        // Same precondition as getDeviceInfo: with no viseBluetooth, the callback is never called.
        if (viseBluetooth != null) {
            // Standard Battery service (0x180F) and Battery Level characteristic (0x2A19). The
            // value is a single unsigned percentage byte reported as a decimal number.
            viseBluetooth.withUUIDString("0000180f-0000-1000-8000-00805f9b34fb", "00002a19-0000-1000-8000-00805f9b34fb", null);
            read(new IBleCallback<BluetoothGattCharacteristic>() {
                @Override
                public void onSuccess(BluetoothGattCharacteristic data, int cmd) {
                    if (data != null) {
                        // Masking keeps the byte unsigned. 0xC8 is -56 as a Java byte, but it is
                        // reported as "200".
                        sendCallback.onSendSuccess(String.valueOf(data.getValue()[0] & 0xFF), 0);
                    } else {
                        sendCallback.onSendFail("", -1);
                    }
                }

                @Override
                public void onFailure(BleException exception) {
                    sendCallback.onSendFail("", -1);
                }
            });
        }
    }

    /**
     * Sends the upgrade confirmation with an empty payload. Upgrade-data replies from the device
     * arrive in parseCmd labelled MCU_UPGRADE_DATA.
     */
    public void sureMcuUpgrade(ISendCallback<String> sendCallback) {
        this.sendCallback = sendCallback;
        setWriteUUID();
        send(writeBleCallback, new HetCmdAssemble.Builder()
                .setCommandFlag(HetCmdConstant.HET_COMMAND_MCU_SURE_UPGRADE_APP)
                .setData(new byte[0])
                .assembleCommand());
    }

    /**
     * 上传mcu升级固件数量包数据
     *
     * @param sendCallback
     * @param upgrade
     */
    public void sendMcuUpgradeDataCount(ISendCallback<String> sendCallback, String upgrade) {
        // The upgrade string goes through parseJsonToByte with MCU_UPGRADE_DATA_COUNT, so the
        // converter decides how the package count is encoded.
        Objects.requireNonNull(bleModelParse, "this IBleModelParse interface is must implement!");
        if (upgrade == null || upgrade.isEmpty()) {
            throw new NullPointerException("this json is null or empty!");
        }

        this.sendCallback = sendCallback;
        setWriteUUID();
        send(writeBleCallback, new HetCmdAssemble.Builder()
                .setCommandFlag(HetCmdConstant.HET_COMMAND_MCU_COUNT_UPGRADE_APP)
                .setData(bleModelParse.parseJsonToByte(MCU_UPGRADE_DATA_COUNT, upgrade))
                .assembleCommand());
    }

    public void sendMcuUpgradeData(ISendCallback<String> sendCallback, String data) {
        Objects.requireNonNull(bleModelParse, "this IBleModelParse interface is must implement!");
        if (data == null || data.isEmpty()) {
            throw new NullPointerException("this json is null or empty!");
        }

        this.sendCallback = sendCallback;
        setWriteUUID();
        // Each call sends one command frame whose payload the converter builds from data with
        // MCU_UPGRADE_DATA, the same code that labels the device's upgrade replies.
        send(writeBleCallback, new HetCmdAssemble.Builder()
                .setCommandFlag(HetCmdConstant.HET_COMMAND_MCU_DATA_UPGRADE_APP)
                .setData(bleModelParse.parseJsonToByte(MCU_UPGRADE_DATA, data))
                .assembleCommand());
    }
}
