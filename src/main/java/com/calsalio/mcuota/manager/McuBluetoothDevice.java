/*
 * Bluetooth link used by the MCU upgrade tasks. connect wraps the caller's callback: when the base
 * connection is ready, it registers a data callback on the notify or indicate characteristic that
 * routes incoming bytes to parse. It then enables reception before passing onReady on. sendFrame
 * records the listener, selects the write characteristic and writes a frame. parse rebuilds frames
 * from chunks and hands command and payload to whichever listener was recorded last, so only one
 * task at a time receives replies.
 */
package com.calsalio.mcuota.manager;

import android.bluetooth.BluetoothGatt;

import com.calsalio.bluetoothbase.callback.IBleCallback;
import com.calsalio.bluetoothbase.callback.IDeviceConnectCallback;
import com.calsalio.bluetoothbase.exception.BleException;
import com.calsalio.bluetoothbase.utils.ConvertUtil;
import com.calsalio.bluetoothoperate.assemble.HetCmdAssemble;
import com.calsalio.bluetoothoperate.device.BaseBleDevice;
import com.calsalio.bluetoothoperate.listener.IReceiveCallback;
import com.calsalio.bluetoothoperate.parser.HetOpenPlatformParser;
import com.calsalio.bluetoothoperate.mode.CmdInfo;

/**
 * MCU 升级用的蓝牙连接：连上后打开 FF12/FF03（指示）或 FF02（通知），在 FF01 上写开放平台协议帧，
 * 收到的完整帧交给当前的 OnFrameListener。fast 为 true 时每包带更多固件数据。
 */
public class McuBluetoothDevice extends BaseBleDevice {
    /**
     * Vendor 16-bit UUIDs on the Bluetooth base UUID; 2902 is the standard Client Characteristic
     * Configuration descriptor, which turns notify or indicate on.
     */
    private static final String SERVICE = "0000ff12-0000-1000-8000-00805f9b34fb";
    private static final String WRITE = "0000ff01-0000-1000-8000-00805f9b34fb";
    private static final String NOTIFY = "0000ff02-0000-1000-8000-00805f9b34fb";
    private static final String INDICATE = "0000ff03-0000-1000-8000-00805f9b34fb";
    private static final String CCC = "00002902-0000-1000-8000-00805f9b34fb";

    public interface OnFrameListener {
        void onFrame(byte[] cmd, byte[] data);

        void onError(String message);
    }

    private final String mac;
    /**
     * true selects FF03 with indications, false selects FF02 with notifications.
     */
    private final boolean isIndication;
    private final boolean fast;
    private final HetOpenPlatformParser parser = new HetOpenPlatformParser(null);
    /**
     * volatile because sendFrame writes it while Bluetooth callbacks read it.
     */
    private volatile OnFrameListener frameListener;

    public McuBluetoothDevice(String mac, boolean isIndication, boolean fast) {
        this.mac = mac;
        this.isIndication = isIndication;
        this.fast = fast;
    }

    /**
     * 每包固件数据的字节数：快速 128，普通 16。
     */
    public int getPacketSize() {
        // SetTotalPackagesTask's count and TransportDataTask's slicing both use this, so they must
        // run against the same device object.
        return fast ? 128 : 16;
    }

    public void connect(final IDeviceConnectCallback callback, long connectTimeout) {
        // Connects to the MAC given at construction.
        connect(mac, new IDeviceConnectCallback() {
            @Override
            public void onConnectSuccess(BluetoothGatt bluetoothGatt, int flags) {
                callback.onConnectSuccess(bluetoothGatt, flags);
            }

            @Override
            public void onReady() {
                // Selects the service, the receive characteristic and the descriptor before
                // getCharacteristic is read for the data callback.
                viseBluetooth.withUUIDString(SERVICE, isIndication ? INDICATE : NOTIFY, CCC);
                viseBluetooth.addDataCallBack(viseBluetooth.getCharacteristic(), new IBleCallback<byte[]>() {
                    @Override
                    public void onSuccess(byte[] data, int state) {
                        // Every incoming chunk goes to parse; no receive callback is passed, since
                        // frames reach frameListener instead.
                        parse(data, null);
                    }

                    @Override
                    public void onFailure(BleException exception) {
                        // Reads the volatile field once so the null check and the call use the
                        // same listener.
                        OnFrameListener listener = frameListener;
                        if (listener != null) {
                            listener.onError(exception.getDescription());
                        }
                    }
                });
                // The caller's onReady is passed on only from receive's success callback; a
                // failure there is reported as onConnectFailure.
                receive(new IBleCallback<byte[]>() {
                    @Override
                    public void onSuccess(byte[] data, int state) {
                        callback.onReady();
                    }

                    @Override
                    public void onFailure(BleException exception) {
                        callback.onConnectFailure(exception);
                    }
                }, isIndication);
            }

            // The remaining events pass straight to the caller's callback.
            @Override
            public void onConnectFailure(BleException exception) {
                callback.onConnectFailure(exception);
            }

            @Override
            public void onDisconnect(String macAddress) {
                callback.onDisconnect(macAddress);
            }

            @Override
            public void onReconnect(String macAddress) {
                callback.onReconnect(macAddress);
            }

            @Override
            public void onDenied(String macAddress) {
                callback.onDenied(macAddress);
            }
        }, connectTimeout);
    }

    /**
     * 写一帧，设备的应答帧交给 listener。
     */
    public void sendFrame(byte[] frame, final OnFrameListener listener) {
        // Replaces any earlier listener, so replies from now on go only to this caller.
        frameListener = listener;
        // Selects FF01 for writing, with no descriptor; this is skipped when the base helper does
        // not exist yet.
        if (viseBluetooth != null) {
            viseBluetooth.withUUIDString(SERVICE, WRITE, null);
        }
        IBleCallback<byte[]> writeCallback = new IBleCallback<byte[]>() {
            @Override
            public void onSuccess(byte[] data, int state) {
            }

            @Override
            public void onFailure(BleException exception) {
                if (listener != null) {
                    listener.onError(exception.getDescription());
                }
            }
        };
        send(writeCallback, frame);
    }

    @Override
    public synchronized void parse(byte[] bytes, IReceiveCallback<String> receiveCallback) {
        if (bytes == null || bytes.length == 0) {
            return;
        }
        if (bufferIndex == 0) {
            // A new frame must start with HEAD and hold at least head and length bytes; any other
            // starting chunk is dropped.
            if (bytes.length < 3 || bytes[0] != HetCmdAssemble.HEAD) {
                return;
            }
            // The frame length is the 2-byte length field plus 3; e.g. a field value of 10 gives a
            // 13-byte frame.
            bufferLength = ConvertUtil.bytesToIntHigh(new byte[]{bytes[1], bytes[2]}) + 3;
            // Sized to at least the first chunk so the copy fits even when the chunk is longer
            // than the frame; bytes past bufferLength are then discarded.
            buffer = new byte[Math.max(bufferLength, bytes.length)];
        } else if (bufferIndex + bytes.length > buffer.length) {
            bufferIndex = 0;
            return;
        }
        System.arraycopy(bytes, 0, buffer, bufferIndex, bytes.length);
        bufferIndex += bytes.length;
        // E.g. a 13-byte frame arriving as 8 and then 5 bytes returns here after the first chunk
        // and completes on the second.
        if (bufferIndex < bufferLength) {
            return;
        }
        byte[] frame = new byte[bufferLength];
        System.arraycopy(buffer, 0, frame, 0, bufferLength);
        // Reset before delivery, so the next chunk starts a new frame even if the listener sends
        // again at once.
        bufferIndex = 0;
        printReceivedData(frame);
        CmdInfo info = parser.parse(frame);
        OnFrameListener listener = frameListener;
        // Frames that arrive with no listener are parsed and dropped.
        if (listener == null) {
            return;
        }
        if (info == null) {
            listener.onError("bad frame");
            return;
        }
        // Removes pending what-0 messages from the base class handler whenever a valid frame
        // arrives.
        handler.removeMessages(0);
        // The payload is the frame minus its first 6 bytes and its last byte; e.g. a 13-byte frame
        // yields 6 bytes taken from offset 6.
        byte[] data = new byte[frame.length - 7];
        System.arraycopy(frame, 6, data, 0, data.length);
        listener.onFrame(info.getCmd(), data);
    }
}
