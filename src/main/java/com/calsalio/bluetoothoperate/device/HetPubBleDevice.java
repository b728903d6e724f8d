/*
 * Runs a framed command protocol with one BLE device and turns its replies into JSON callbacks.
 * setNotify stores the receive callback and subscribes to a notify characteristic. Incoming chunks
 * go through parse, which joins them into whole frames, checks the header, length and CRC8, and
 * passes each frame through HetOpenPlatformParser. parseCmd then routes the frame by its command
 * bytes to IBleModelParse or HistoryDataProxy. Every outgoing command is built with HetCmdAssemble
 * and sent only after setWriteUUID re-selects the write characteristic. Each command method also
 * replaces the single shared sendCallback, which later gets the result of the next valid frame.
 */
package com.calsalio.bluetoothoperate.device;

import android.content.Context;

import com.calsalio.bluetoothbase.callback.IBleCallback;
import com.calsalio.bluetoothbase.callback.parser.Crypt;
import com.calsalio.bluetoothbase.exception.BleException;
import com.calsalio.bluetoothbase.utils.BleLog;
import com.calsalio.bluetoothbase.utils.ConvertUtil;
import com.calsalio.bluetoothbase.utils.HexUtil;
import com.calsalio.bluetoothbase.utils.HookManager;
import com.calsalio.bluetoothoperate.assemble.HetCmdAssemble;
import com.calsalio.bluetoothoperate.common.CmdConstant;
import com.calsalio.bluetoothoperate.listener.IBleModelParse;
import com.calsalio.bluetoothoperate.listener.IReceiveCallback;
import com.calsalio.bluetoothoperate.listener.ISendCallback;
import com.calsalio.bluetoothoperate.mode.HetOpenPlatformCmdInfo;
import com.calsalio.bluetoothoperate.parser.HetOpenPlatformEncrypt;
import com.calsalio.bluetoothoperate.parser.HetOpenPlatformParser;
import com.calsalio.bluetoothoperate.proxy.HistoryDataProxy;
import com.calsalio.bluetoothoperate.proxy.IHistoryDataListener;
import com.calsalio.bluetoothoperate.utils.CRCUtil;
import com.calsalio.bluetoothoperate.utils.Encrypt;
import com.calsalio.log.Logc;

import java.util.Arrays;
import java.util.Objects;

/**
 * des:通用解析
 */
public class HetPubBleDevice extends BaseBleDevice implements IHistoryDataListener, IBleModelParse {
    /**
     * Result codes. Each is passed as the state argument of onReceive and as the code given to
     * parseByteToJson and parseJsonToByte, so it tells the model parser which kind of payload it
     * is handling.
     */
    public static final int DEVICE_BIND = 0;
    public static final int DEVICE_CONFIG_DATA = 1;
    public static final int DEVICE_RUN_DATA = 2;
    public static final int GET_DEVICE_TIME = 3;
    public static final int GET_HISTORY_DATA = 6;
    public static final int GET_HISTORY_DATA_COUNT = 5;
    public static final int GET_REAL_DATA = 8;
    public static final int LISTEN_OK = 11;
    public static final int MCU_UPGRADE_DATA = 10;
    public static final int MCU_UPGRADE_DATA_COUNT = 9;
    public static final int SET_DEVICE_TIME = 4;
    public static final int SURE_HISTORY_DATA = 7;
    /**
     * Converts between JSON and payload bytes. Replies for bind, run data, real-time data and MCU
     * upgrade use it directly, and it is the fallback whenever historyDataProxy gives no result.
     */
    private IBleModelParse bleModelParse;
    /**
     * Used as input to Encrypt.rc4ByMac when the device asks for authorization, so it must match
     * the connected device before that handshake.
     */
    protected String mac;
    /**
     * Shared by all command methods: each call replaces it, so only the latest caller is told
     * about write failures and the next valid reply frame.
     */
    private ISendCallback<String> sendCallback;
    /**
     * Set only by setNotify. While it is null, receiveBleCallback drops incoming data and parseCmd
     * returns early.
     */
    private IReceiveCallback<String> receiveCallback;
    /**
     * Has no crypt at first. parseCmd installs a HetOpenPlatformEncrypt after a successful
     * authorization request, which changes how later frames are unpacked and how printWriteData
     * decodes outgoing data.
     */
    private HetOpenPlatformParser parser = new HetOpenPlatformParser(null);
    /**
     * Set only by the Context constructor. Otherwise it stays null, getHistoryData throws, and the
     * JSON conversion methods go straight to bleModelParse.
     */
    private HistoryDataProxy historyDataProxy;
    /**
     * Shared by every send. Success is only logged, because the real reply arrives later as a
     * notification, while a failure is reported to the current sendCallback with state -1.
     */
    private IBleCallback<byte[]> writeBleCallback = new IBleCallback<byte[]>() {
        @Override
        public void onSuccess(byte[] data, int state) {
            BleLog.i("bleCallback onSuccess");
        }

        @Override
        public void onFailure(BleException exception) {
            if (sendCallback != null && exception != null) {
                sendCallback.onSendFail(exception.getDescription(), -1);
            }
        }
    };
    /**
     * Registered as the data callback for the notify characteristic, so each incoming chunk goes
     * into the frame buffer in parse.
     */
    private final IBleCallback<byte[]> receiveBleCallback = new IBleCallback<byte[]>() {
        @Override
        public void onSuccess(byte[] data, int state) {
            if (data != null && receiveCallback != null) {
                parse(data, receiveCallback);
            }
        }

        @Override
        public void onFailure(BleException exception) {
            if (receiveCallback != null && exception != null) {
                receiveCallback.onReceiveFail(exception.getDescription(), -1);
            }
        }
    };
    /**
     * Reports only the outcome of enabling notifications. A success is forwarded as a hex string
     * with state LISTEN_OK, not as protocol data.
     */
    private final IBleCallback<byte[]> initNotifyCallback = new IBleCallback<byte[]>() {
        @Override
        public void onSuccess(byte[] data, int state) {
            if (data != null && receiveCallback != null) {
                receiveCallback.onReceive(HexUtil.encodeHexStr(data), LISTEN_OK);
            }
        }

        @Override
        public void onFailure(BleException exception) {
            if (receiveCallback != null && exception != null) {
                receiveCallback.onReceiveFail(exception.getDescription(), -1);
            }
        }
    };


    public HetPubBleDevice(IBleModelParse bleModelParse, String mac) {
        this.bleModelParse = bleModelParse;
        this.mac = mac;
    }

    public HetPubBleDevice(Context context, IBleModelParse bleModelParse, String mac) {
        this(bleModelParse, mac);
        // The proxy gets this object as both its listener (receiveFinish, onFail) and its parser,
        // so history requests it builds reach the device through this class's JSON conversion.
        historyDataProxy = new HistoryDataProxy(context.getApplicationContext(), HetPubBleDevice.this, HetPubBleDevice.this);
    }

    public HetPubBleDevice setMac(String mac) {
        // Returns this so calls can be chained. The new value takes effect at the next
        // authorization request.
        this.mac = mac;
        return this;
    }

    /*---------------------以下为设备交互协议-----------------------*/
    /**
     * 设备监听接口
     */
    public void setNotify(final IReceiveCallback<String> receiveCallback) {
        // Does the same as setNotify(callback, true): it subscribes to the ff03 characteristic in
        // the true mode of receive. If viseBluetooth is null, only the callback is stored.
        this.receiveCallback = receiveCallback;
        if (viseBluetooth != null) {
            viseBluetooth.withUUIDString("0000ff12-0000-1000-8000-00805f9b34fb",
                    "0000ff03-0000-1000-8000-00805f9b34fb",
                    "00002902-0000-1000-8000-00805f9b34fb");
            receive(initNotifyCallback, true);
            viseBluetooth.addDataCallBack(viseBluetooth.getCharacteristic(), receiveBleCallback);
        }
    }

    public void setNotify(final IReceiveCallback<String> receiveCallback, boolean isIndicate) {
        this.receiveCallback = receiveCallback;
        if (viseBluetooth != null) {
            // The two modes use different characteristics, ff03 with receive(..., true) and ff02
            // with receive(..., false). Both send incoming data to the same receiveBleCallback.
            if (isIndicate) {
                viseBluetooth.withUUIDString("0000ff12-0000-1000-8000-00805f9b34fb",
                        "0000ff03-0000-1000-8000-00805f9b34fb",
                        "00002902-0000-1000-8000-00805f9b34fb");
                receive(initNotifyCallback, true);
                viseBluetooth.addDataCallBack(viseBluetooth.getCharacteristic(), receiveBleCallback);
            } else {
                viseBluetooth.withUUIDString("0000ff12-0000-1000-8000-00805f9b34fb",
                        "0000ff02-0000-1000-8000-00805f9b34fb",
                        "00002902-0000-1000-8000-00805f9b34fb");
                receive(initNotifyCallback, false);
                viseBluetooth.addDataCallBack(viseBluetooth.getCharacteristic(), receiveBleCallback);
            }
        }
    }

    /**
     * 承接帧的数据拼接与递交
     */
    @Override
    public synchronized void parse(byte[] bytes, final IReceiveCallback<String> receiveCallback) {
        // Synchronized because buffer, bufferIndex and bufferLength keep a partly assembled frame
        // between calls. A frame can arrive over several notifications and must be joined in
        // order.
        if (bytes == null) {
            return;
        }
        //数据缓冲器
        if (bufferIndex != 0) {
            // A follow-up chunk must fit in the space left in the buffer. If it would overflow,
            // the partial frame is dropped and reassembly starts again at the next chunk that
            // begins with HEAD.
            if (buffer == null || bufferIndex > buffer.length || bytes.length > buffer.length - bufferIndex) {
                bufferIndex = 0;
                return;
            }
            System.arraycopy(bytes, 0, buffer, bufferIndex, bytes.length);
        } else {
            // A new frame is accepted only if its first byte is HEAD and the chunk is long enough
            // to hold the two length bytes. Any other stray chunk is ignored.
            if (bytes.length >= 3 && bytes[0] == HetCmdAssemble.HEAD) {
                byte[] pkgSize = new byte[]{bytes[1], bytes[2]};
                // The two length bytes count everything after them, so 3 is added for the header
                // and the length bytes. For example, a length field of 7 gives a 10-byte frame.
                int pkgLength = ConvertUtil.bytesToIntHigh(pkgSize) + 3;
                // A chunk longer than its announced frame is dropped rather than truncated.
                if (pkgLength < bytes.length) {
                    return;
                }
                bufferLength = pkgLength;
                buffer = new byte[bufferLength];
                System.arraycopy(bytes, 0, buffer, 0, bytes.length);
            } else {
                return;
            }
        }
        // Example: a 10-byte frame sent as chunks of 6 and 4 bytes. After the first chunk
        // bufferIndex is 6, below bufferLength, and the frame cannot pass isRightPacket yet, so
        // nothing is delivered. The second chunk brings bufferIndex to 10 and the frame is
        // checked.
        bufferIndex += bytes.length;

        byte[] totalData = new byte[bufferIndex];
        System.arraycopy(buffer, 0, totalData, 0, bufferIndex);

        // Once the buffer is full, a frame that fails validation is discarded so the next chunk
        // can start a new frame.
        if (bufferIndex >= bufferLength && !isRightPacket(totalData)) {
            bufferIndex = 0;
            return;
        }

        // Validation is not tied to a full buffer, so a prefix that already passes the length and
        // CRC checks is delivered at once.
        if (isRightPacket(totalData)) {
            if (this.parser != null) {
                // After authorization, the parser's crypt decides what comes back here. The
                // returned packet must still be at least 7 bytes to hold the header, length,
                // command and CRC fields.
                totalData = (byte[]) ((HetOpenPlatformCmdInfo) parser.parse(totalData)).getReceivePacket();
            }
            if (totalData == null || totalData.length < 7) {
                bufferIndex = 0;
                return;
            }

            printReceivedData(totalData);
            BleLog.i("receive data:" + HexUtil.encodeHexStr(totalData));
            // Clears pending messages with what 0 on the inherited handler once a valid reply
            // arrives.
            if (handler != null) {
                handler.removeMessages(0);
            }
            bufferIndex = 0;
            //过滤首尾控制包，拿到数据包内容
            byte[] remove = new byte[totalData.length - 7];
            System.arraycopy(totalData, 6, remove, 0, remove.length);
            byte[] byteCmd = new byte[]{totalData[4], totalData[5]};
            parseCmd(receiveCallback, remove, byteCmd);

            // Any valid incoming frame, including a notification the device sent on its own, is
            // reported to the latest sendCallback as a successful send.
            if (sendCallback != null) {
                sendCallback.onSendSuccess(HexUtil.encodeHexStr(totalData), 0);
            }
        }
    }

    /**
     * 判断是否是完整数据包
     */
    private boolean isRightPacket(byte[] data) {
        // Valid means: the first byte is HEAD, the length field equals the total length minus 3,
        // and the last byte equals the CRC8 of everything between the first and last bytes. Frames
        // under 7 bytes always fail.
        boolean isRightPackage = false;
        if (data != null && data.length >= 7) {
            byte[] bytes = new byte[data.length - 2];
            System.arraycopy(data, 1, bytes, 0, data.length - 2);
            if (data[0] == HetCmdAssemble.HEAD && data.length - 3 == ConvertUtil.bytesToIntHigh(new byte[]{data[1], data[2]}) && data[data.length - 1] == CRCUtil.calcCrc8(bytes))
                isRightPackage = true;
        }
        return isRightPackage;
    }

    /**
     * 解析收到的命令
     */
    private void parseCmd(IReceiveCallback<String> receiveCallback, byte[] data, byte[] cmd) {
        // Unknown command codes are ignored silently. Without both callbacks nothing is reported,
        // not even for authorization.
        if (receiveCallback == null || bleModelParse == null || data == null || cmd == null) {
            return;
        }
        String json;
        if (Arrays.equals(cmd, CmdConstant.HetCmdConstant.HET_COMMAND_AUTH_DEV)) {  //授权
            // A non-zero first payload byte starts an encrypted handshake. The key bytes become
            // the parser's crypt, so later frames are unpacked with it, and the reply payload is
            // derived from mac and the key. An exception here is only printed, and no reply is
            // sent.
            if (data.length > 0 && data[0] != 0x00) {
                try {
                    byte[] secretRaw = Encrypt.getRawByString();
                    HetOpenPlatformEncrypt encrypt = new HetOpenPlatformEncrypt();
                    encrypt.setKey(secretRaw);
                    parser.setCrypt(encrypt);
                    byte[] AesRaw = Encrypt.rc4ByMac(mac, secretRaw);
                    auth(AesRaw);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A zero or empty payload gets an authorization reply with no data, and the
                // parser's crypt is left as it was.
                auth(null);
            }
        } else if (Arrays.equals(cmd, CmdConstant.HetCmdConstant.HET_COMMAND_BIND_DEV)) {  //绑定
            // Bind, run-data, real-time and upgrade replies bypass historyDataProxy. Time and
            // history replies go through this class's parseByteToJson, which asks the proxy first.
            json = bleModelParse.parseByteToJson(DEVICE_BIND, data);
            receiveCallback.onReceive(json, DEVICE_BIND);
        } else if (Arrays.equals(cmd, CmdConstant.HetCmdConstant.HET_COMMAND_RUN_DATA_DEV)) {  //运行数据
            // The acknowledgement goes out before the payload is converted, so it is sent even if
            // the conversion or the callback fails.
            sureRunData();  //确认收到
            json = bleModelParse.parseByteToJson(DEVICE_RUN_DATA, data);
            receiveCallback.onReceive(json, DEVICE_RUN_DATA);
        } else if (Arrays.equals(cmd, CmdConstant.HetCmdConstant.HET_COMMAND_GET_TIME_DEV)) {  //获取时间
            json = parseByteToJson(GET_DEVICE_TIME, data);
            receiveCallback.onReceive(json, GET_DEVICE_TIME);
        } else if (Arrays.equals(cmd, CmdConstant.HetCmdConstant.HET_COMMAND_GET_HISTORY_DATA_COUNT_DEV)) {  //获取历史数据记录数量
            json = parseByteToJson(GET_HISTORY_DATA_COUNT, data);
            receiveCallback.onReceive(json, GET_HISTORY_DATA_COUNT);
        } else if (Arrays.equals(cmd, CmdConstant.HetCmdConstant.HET_COMMAND_GET_HISTORY_DATA_DEV)) {   //获取历史数据
            json = parseByteToJson(GET_HISTORY_DATA, data);
            receiveCallback.onReceive(json, GET_HISTORY_DATA);
        } else if (Arrays.equals(cmd, CmdConstant.HetCmdConstant.HET_COMMAND_GET_REAL_TIME_DATA_DEV)) {  //获取实时数据
            json = bleModelParse.parseByteToJson(GET_REAL_DATA, data);
            receiveCallback.onReceive(json, GET_REAL_DATA);
        } else if (Arrays.equals(cmd, CmdConstant.HetCmdConstant.HET_COMMAND_MCU_DATA_UPGRADE_DEV)) {  //收到升级后的数据内容
            json = bleModelParse.parseByteToJson(MCU_UPGRADE_DATA, data);
            receiveCallback.onReceive(json, MCU_UPGRADE_DATA);
        }
    }

    /**
     * 授权
     */
    private void auth(byte[] rc4) {
        // Sends through writeBleCallback but does not touch sendCallback, so a failure here
        // reaches whichever caller sent the last command.
        setWriteUUID();
        if (rc4 != null) {
            send(writeBleCallback, new HetCmdAssemble.Builder().setCommandFlag(CmdConstant.HetCmdConstant.HET_COMMAND_AUTH_APP).setData(rc4).assembleCommand());
        } else {
            send(writeBleCallback, new HetCmdAssemble.Builder().setCommandFlag(CmdConstant.HetCmdConstant.HET_COMMAND_AUTH_APP).setData(new byte[0]).assembleCommand());
        }
    }

    /**
     * App主动绑定设备
     */
    public void bind(ISendCallback<String> sendCallback) {
        // Each command method first stores its callback, then re-selects the write characteristic,
        // because setNotify and the information reads point viseBluetooth at other
        // characteristics.
        this.sendCallback = sendCallback;
        setWriteUUID();
        send(writeBleCallback, new HetCmdAssemble.Builder().setCommandFlag(CmdConstant.HetCmdConstant.HET_COMMAND_BIND_APP).setData(new byte[0]).assembleCommand());
    }

    /**
     * 获取设备当前时间
     */
    public void getDeviceTime(ISendCallback<String> sendCallback) {
        this.sendCallback = sendCallback;
        setWriteUUID();
        send(writeBleCallback, new HetCmdAssemble.Builder().setCommandFlag(CmdConstant.HetCmdConstant.HET_COMMAND_GET_TIME_APP).setData(new byte[0]).assembleCommand());
    }

    /**
     * 同步手机时间至硬件
     *
     * @param json json对象，不能为空
     */
    public void setDeviceTime(ISendCallback<String> sendCallback, String json) {
        // Throws before any state changes if the model parser is missing or the JSON is empty. The
        // payload is built by bleModelParse directly, without historyDataProxy.
        Objects.requireNonNull(bleModelParse, "this IBleModelParse interface is must implement!");
        if (json == null || json.isEmpty()) {
            throw new NullPointerException("this json is null or empty!");
        }
        this.sendCallback = sendCallback;
        setWriteUUID();
        send(writeBleCallback, new HetCmdAssemble.Builder().setCommandFlag(CmdConstant.HetCmdConstant.HET_COMMAND_SET_TIME_APP).
                setData(bleModelParse.parseJsonToByte(SET_DEVICE_TIME, json)).assembleCommand());
    }

    /**
     * 获取历史数据总条数
     */
    public void getHistoryDataCount(ISendCallback<String> sendCallback) {
        this.sendCallback = sendCallback;
        setWriteUUID();
        send(writeBleCallback, new HetCmdAssemble.Builder().setCommandFlag(CmdConstant.HetCmdConstant.HET_COMMAND_GET_HISTORY_DATA_COUNT_APP).setData(new byte[0]).assembleCommand());
    }

    /**
     * 同步历史数据
     */
    public void getHistoryData() {
        // Hands control to the proxy. The proxy drives the exchange through
        // getHistoryData(callback, json), sureHistoryData and the listener methods below.
        Objects.requireNonNull(historyDataProxy, "historyDataProxy  must be init!");
        historyDataProxy.onStart(1);
    }

    /**
     * 获取历史数据指令
     *
     * @param json json对象
     */
    public void getHistoryData(ISendCallback<String> sendCallback, String json) {
        // Unlike setDeviceTime, the payload is built through parseJsonToByte, so historyDataProxy
        // can supply the bytes before bleModelParse is tried.
        Objects.requireNonNull(bleModelParse, "this IBleModelParse interface is must implement!");
        if (json == null || json.isEmpty()) {
            throw new NullPointerException("this json is null or empty!");
        }
        this.sendCallback = sendCallback;
        setWriteUUID();
        send(writeBleCallback, new HetCmdAssemble.Builder().setCommandFlag(CmdConstant.HetCmdConstant.HET_COMMAND_GET_HISTORY_DATA_APP).
                setData(parseJsonToByte(GET_HISTORY_DATA, json)).assembleCommand());
    }

    /**
     * 确认数据
     */
    public void sureHistoryData(String json) {
        // Leaves sendCallback unchanged, so the result goes to whoever last issued a command.
        Objects.requireNonNull(bleModelParse, "this IBleModelParse interface is must implement!");
        if (json == null || json.isEmpty()) {
            throw new NullPointerException("this json is null or empty!");
        }
        setWriteUUID();
        send(writeBleCallback, new HetCmdAssemble.Builder().setCommandFlag(CmdConstant.HetCmdConstant.HET_COMMAND_SURE_HISTORY_DATA_APP).
                setData(parseJsonToByte(SURE_HISTORY_DATA, json)).assembleCommand());
    }

    /**
     * 清除历史数据
     */
    public void cleanHistoryData(ISendCallback<String> sendCallback) {
        // Sends an empty payload. The device's reply, if any, reaches sendCallback only through
        // parse.
        this.sendCallback = sendCallback;
        setWriteUUID();
        send(writeBleCallback, new HetCmdAssemble.Builder().setCommandFlag(CmdConstant.HetCmdConstant.HET_COMMAND_CLEAR_HISTORY_DATA_APP).setData(new byte[0]).assembleCommand());
    }

    /**
     * 立即获取实时数据
     */
    public void getRealData(ISendCallback<String> sendCallback) {
        // The answer arrives as a frame with the real-time command code and is reported with state
        // GET_REAL_DATA.
        this.sendCallback = sendCallback;
        setWriteUUID();
        send(writeBleCallback, new HetCmdAssemble.Builder().setCommandFlag(CmdConstant.HetCmdConstant.HET_COMMAND_GET_REAL_TIME_DATA_APP).setData(new byte[0]).assembleCommand());
    }

    /**
     * 下发配置数据
     */
    public void sendConfigData(ISendCallback<String> sendCallback, String json) {
        Objects.requireNonNull(bleModelParse, "this IBleModelParse interface is must implement!");
        if (json == null || json.isEmpty()) {
            throw new NullPointerException("this json is null or empty!");
        }
        this.sendCallback = sendCallback;
        setWriteUUID();
        send(writeBleCallback, new HetCmdAssemble.Builder().setCommandFlag(CmdConstant.HetCmdConstant.HET_COMMAND_CONFIG_DATA_APP).
                setData(parseJsonToByte(DEVICE_CONFIG_DATA, json)).assembleCommand());
    }

    /**
     * 确认运行数据
     */
    public void sureRunData(byte[] data){
        // Public form for a caller-supplied payload. The data array is passed to the assembler
        // unchanged.
        setWriteUUID();
        send(writeBleCallback, new HetCmdAssemble.Builder().setCommandFlag(CmdConstant.HetCmdConstant.HET_COMMAND_RUN_DATA_APP).setData(data).assembleCommand());
    }

    /**
     * 确认运行数据
     */
    private void sureRunData() {
        // Called from parseCmd for every run-data frame, with an empty payload.
        setWriteUUID();
        send(writeBleCallback, new HetCmdAssemble.Builder().setCommandFlag(CmdConstant.HetCmdConstant.HET_COMMAND_RUN_DATA_APP).setData(new byte[0]).assembleCommand());
    }

    /**
     * 设置向设备写数据的UUID
     */
    private void setWriteUUID() {
        // Sets no descriptor because writes need none. With no bluetooth instance the UUIDs stay
        // unchanged, and the send goes to whatever send does with them.
        if (viseBluetooth != null) {
            viseBluetooth.withUUIDString("0000ff12-0000-1000-8000-00805f9b34fb", "0000ff01-0000-1000-8000-00805f9b34fb", null);
        }
    }

    /*---------------------以下为设备基本信息获取-----------------------*/

    /**
     * 获取蓝牙从机
     * System ID: 00002a23-0000-1000-8000-00805f9b34fb
     */
    public void getSystemId(final ISendCallback<String> sendCallback) {
        // Each getter below reads one characteristic of service 180a through getDeviceInfo, and
        // the value arrives as text in onSendSuccess.
        getDeviceInfo(sendCallback, "00002a23-0000-1000-8000-00805f9b34fb");
    }

    /**
     * 获取型号
     * Model Number: 00002a24-0000-1000-8000-00805f9b34fb
     */
    public void getModelNumber(final ISendCallback<String> sendCallback) {
        getDeviceInfo(sendCallback, "00002a24-0000-1000-8000-00805f9b34fb");
    }

    /**
     * 获取设备序列号
     * Serial Number: 00002a25-0000-1000-8000-00805f9b34fb
     */
    public void getSerialNumber(final ISendCallback<String> sendCallback) {
        getDeviceInfo(sendCallback, "00002a25-0000-1000-8000-00805f9b34fb");
    }

    /**
     * 获取蓝牙从机固件版本号
     * Firmware Revision: 00002a26-0000-1000-8000-00805f9b34fb
     */
    public void getFirmwareRevision(final ISendCallback<String> sendCallback) {
        getDeviceInfo(sendCallback, "00002a26-0000-1000-8000-00805f9b34fb");
    }

    /**
     * 获取蓝牙从机硬件版本号
     * Hardware Revision: 00002a27-0000-1000-8000-00805f9b34fb
     * */
    public void getHardwareRevision(final ISendCallback<String> sendCallback) {
        getDeviceInfo(sendCallback, "00002a27-0000-1000-8000-00805f9b34fb");
    }

    /**
     * 获取蓝牙从机软件版本号
     * Software Revision: 00002a28-0000-1000-8000-00805f9b34fb
     */
    public void getSoftwareRevision(final ISendCallback<String> sendCallback) {
        getDeviceInfo(sendCallback, "00002a28-0000-1000-8000-00805f9b34fb");
    }

    /**
     * 获取蓝牙从机Manufacturer Name String
     * Manufacturer Name String: 00002a29-0000-1000-8000-00805f9b34fb
     */
    public void getManufactureName(final ISendCallback<String> sendCallback) {
        getDeviceInfo(sendCallback, "00002a29-0000-1000-8000-00805f9b34fb");
    }

    /**
     * 获取蓝牙从机PnP ID
     * PnP ID: 00002a50-0000-1000-8000-00805f9b34fb
     */
    public void getPnpId(final ISendCallback<String> sendCallback) {
        getDeviceInfo(sendCallback, "00002a50-0000-1000-8000-00805f9b34fb");
    }

    /**
     * 获取设备基本信息
     *
     * @param sendCallback     发送回调
     * @param characteristicId 想要获取的字段UUID
     */
    private void getDeviceInfo(final ISendCallback<String> sendCallback, String characteristicId) {
        // The callback is checked up front because the async read calls it without a null check.
        // If viseBluetooth is null, nothing happens and the callback is never called.
        Objects.requireNonNull(sendCallback, "this sendCallback is null!");
        if (viseBluetooth != null) {
            viseBluetooth.withUUIDString("0000180a-0000-1000-8000-00805f9b34fb", characteristicId, null);
            read(new IBleCallback<byte[]>() {
                @Override
                public void onSuccess(byte[] data, int state) {
                    if (data != null) {
                        // The raw bytes are turned into a hex string and back into characters, so
                        // the caller receives the characteristic as text.
                        sendCallback.onSendSuccess(ConvertUtil.convertHexToString(HexUtil.encodeHexStr(data)), 0);
                    } else {
                        // An empty read and a failed read both report an empty message with state
                        // -1.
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
     * Battery Service: 0000180f-0000-1000-8000-00805f9b34fb
     */
    public void getBatteryLevel(final ISendCallback<String> sendCallback) {
        // Reads the standard battery level characteristic. Like getDeviceInfo, it does nothing
        // when viseBluetooth is null.
        Objects.requireNonNull(sendCallback, "this sendCallback is null!");
        if (viseBluetooth != null) {
            viseBluetooth.withUUIDString("0000180f-0000-1000-8000-00805f9b34fb", "00002a19-0000-1000-8000-00805f9b34fb", null);
            read(new IBleCallback<byte[]>() {
                @Override
                public void onSuccess(byte[] data, int state) {
                    if (data != null && data.length > 0) {
                        // Only the first byte is used, masked to read as unsigned: 0x64 gives
                        // "100", and 0xFF gives "255", not "-1".
                        sendCallback.onSendSuccess(String.valueOf(data[0] & 0xFF), 0);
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

    /*---------------------以下为升级操作-----------------------*/

    /**
     * 确认开始MCU升级 (已弃用!!!)
     */
    @Deprecated
    public void sureMcuUpgrade(ISendCallback<String> sendCallback) {
        // Like the other commands, it replaces sendCallback and re-selects the write
        // characteristic before sending an empty payload.
        this.sendCallback = sendCallback;
        setWriteUUID();
        send(writeBleCallback, new HetCmdAssemble.Builder().setCommandFlag(CmdConstant.HetCmdConstant.HET_COMMAND_MCU_SURE_UPGRADE_APP).setData(new byte[0]).assembleCommand());
    }

    /**
     * 发送MCU升级数据包总数  (已弃用!!!)
     *
     * @param json json对象
     */
    @Deprecated
    public void sendMcuUpgradeDataCount(ISendCallback<String> sendCallback, String json) {
        // The JSON goes straight to bleModelParse with code MCU_UPGRADE_DATA_COUNT.
        Objects.requireNonNull(bleModelParse, "this IBleModelParse interface is must implement!");
        if (json == null || json.isEmpty()) {
            throw new NullPointerException("this json is null or empty!");
        }
        this.sendCallback = sendCallback;
        setWriteUUID();
        send(writeBleCallback, new HetCmdAssemble.Builder().setCommandFlag(CmdConstant.HetCmdConstant.HET_COMMAND_MCU_COUNT_UPGRADE_APP).
                setData(bleModelParse.parseJsonToByte(MCU_UPGRADE_DATA_COUNT, json)).assembleCommand());
    }

    /**
     * 发送MCU升级数据包 (已弃用!!!)
     *
     * @param json json对象
     */
    @Deprecated
    public void sendMcuUpgradeData(ISendCallback<String> sendCallback, String json) {
        // Converted with code MCU_UPGRADE_DATA, the same code used to report upgrade replies in
        // parseCmd.
        Objects.requireNonNull(bleModelParse, "this IBleModelParse interface is must implement!");
        if (json == null || json.isEmpty()) {
            throw new NullPointerException("this json is null or empty!");
        }
        this.sendCallback = sendCallback;
        setWriteUUID();
        send(writeBleCallback, new HetCmdAssemble.Builder().setCommandFlag(CmdConstant.HetCmdConstant.HET_COMMAND_MCU_DATA_UPGRADE_APP).
                setData(bleModelParse.parseJsonToByte(MCU_UPGRADE_DATA, json)).assembleCommand());
    }

    @Override
    public byte[] parseJsonToByte(int responseCmd, String data) {
        // historyDataProxy gets the first chance to convert, and a null result falls back to
        // bleModelParse. Throws if no model parser was given, even when the proxy could answer.
        Objects.requireNonNull(bleModelParse, "this IBleModelParse interface is must implement!");
        byte[] result = null;
        if (historyDataProxy != null) {
            result = historyDataProxy.parseJsonToByte(responseCmd, data);
        }
        return result == null ? bleModelParse.parseJsonToByte(responseCmd, data) : result;
    }

    @Override
    public String parseByteToJson(int code, byte[] data) {
        Objects.requireNonNull(bleModelParse, "this IBleModelParse interface is must implement!");
        // An empty string from the proxy means it had no conversion, so bleModelParse handles the
        // payload. With no proxy the start value "" always leads to bleModelParse.
        String json = "";
        if (historyDataProxy != null) {
            json = historyDataProxy.parseByteToJson(code, data);
        }
        return json.equals("") ? bleModelParse.parseByteToJson(code, data) : json;
    }

    @Override
    public void receiveFinish(byte[] data) {
        // Hands the full history payload from the proxy to the model parser under
        // GET_HISTORY_DATA.
        if (bleModelParse != null) {
            bleModelParse.parseByteToJson(GET_HISTORY_DATA, data);
        }
    }

    @Override
    public void onFail(String message, int state) {
        // Proxy failures reach the app through the receive callback, keeping the proxy's message
        // and state.
        if (receiveCallback != null) {
            receiveCallback.onReceiveFail(message, state);
        }
    }

    @Override
    public void printWriteData(byte[] data, int type) {
        // Works only while HookManager reports a hook. The data is cloned so that decoding never
        // changes the bytes being written. Type 0 is passed through as is, and other types are
        // decoded only once authorization has given the parser a crypt.
        if (HookManager.getInstance().isHook()) {
            try {
                byte[] orign = data.clone();
                if (0 != type && null != parser) {
                    Crypt crypt;
                    if (null != (crypt = parser.getCrypt())) {
                        crypt.decode(orign);
                    }
                }
                HookManager.getInstance().onWrite(orign);
            } catch (Exception e) {
                e.printStackTrace();
                // A failure in the hook path is logged and swallowed, so printWriteData never
                // throws to its caller.
                Logc.e("hook data error");
            }
        }
    }
}
