/*
 * Base for a concrete device. It owns one ViseBluetooth at a time, replaced on each connect, and
 * wraps write, read and notify with a not-connected check. send arms a response timeout as message
 * 0 on a main-thread handler. Only one pending callback is tracked, so each send restarts the
 * timer and replaces the callback.
 */
package com.calsalio.bluetoothoperate.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calsalio.basic.AppDelegate;
import com.calsalio.bluetoothbase.ViseBluetooth;
import com.calsalio.bluetoothbase.callback.IBleCallback;
import com.calsalio.bluetoothbase.callback.IDeviceConnectCallback;
import com.calsalio.bluetoothbase.exception.BleException;
import com.calsalio.bluetoothbase.utils.HookManager;
import com.calsalio.bluetoothoperate.listener.IReceiveCallback;

/**
 * 蓝牙设备基类：连接、选中特征后的写、读、打开通知，以及分包拼接的缓冲。
 * 每次写入后等待设备应答，timeout 毫秒内没有收到（子类收到完整帧时移除消息 0）则以超时回调写入的回调。
 */
public abstract class BaseBleDevice {
    protected ViseBluetooth viseBluetooth;
    /**
     * Reassembly storage for subclasses: a fixed 1024-byte array plus positions that this class
     * never touches.
     */
    protected byte[] buffer = new byte[1024];
    protected int bufferIndex;
    protected int bufferLength;
    /**
     * Response timeout in milliseconds. Protected so subclasses can change it before sending.
     */
    protected long timeout = 5000;
    private IBleCallback pendingCallback;
    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only message 0 is handled. The pending callback is taken and cleared before
            // onFailure, so a send made from inside the failure sets a fresh one.
            if (msg.what == 0 && pendingCallback != null) {
                IBleCallback callback = pendingCallback;
                pendingCallback = null;
                callback.onFailure(new BleException(BleException.TIMEOUT, "no response from device"));
            }
        }
    };

    /**
     * 拼接并解析收到的数据包。
     */
    public abstract void parse(byte[] bytes, IReceiveCallback<String> receiveCallback);

    /**
     * 连接 mac 对应的设备。
     */
    public void connect(String mac, IDeviceConnectCallback callback, long connectTimeout) {
        Context context = AppDelegate.getAppContext();
        // The previous connection is closed, not disconnected, so no onDisconnect is reported for
        // it.
        if (viseBluetooth != null) {
            viseBluetooth.close();
        }
        viseBluetooth = new ViseBluetooth(context, mac);
        viseBluetooth.connect(callback, connectTimeout);
    }

    public void disconnect() {
        handler.removeMessages(0);
        if (viseBluetooth != null) {
            viseBluetooth.disconnect();
            viseBluetooth = null;
        }
    }

    protected void send(IBleCallback callback, byte[] data) {
        if (viseBluetooth == null) {
            if (callback != null) {
                callback.onFailure(new BleException(BleException.CONNECT, "device not connected"));
            }
            return;
        }
        // The hook sees the plaintext frame before it is written.
        printWriteData(data, 0);
        pendingCallback = callback;
        // Removing first leaves only the latest send's timer armed.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, timeout);
        // The same callback also receives the write result from ViseBluetooth. The response timer
        // runs regardless of whether the write succeeds.
        viseBluetooth.writeCharacteristic(data, callback);
    }

    protected void read(IBleCallback callback) {
        if (viseBluetooth != null) {
            viseBluetooth.readCharacteristic(callback);
        } else if (callback != null) {
            callback.onFailure(new BleException(BleException.CONNECT, "device not connected"));
        }
    }

    /**
     * 打开当前特征的通知（isIndicate 为 true 时用指示）。
     */
    protected void receive(IBleCallback callback, boolean isIndicate) {
        if (viseBluetooth != null) {
            viseBluetooth.enableNotify(callback, isIndicate);
        } else if (callback != null) {
            callback.onFailure(new BleException(BleException.CONNECT, "device not connected"));
        }
    }

    protected void printReceivedData(byte[] data) {
        HookManager.getInstance().onReceived(data);
    }

    /**
     * @param type 0 明文，非 0 为已加密的数据
     */
    public void printWriteData(byte[] data, int type) {
        // type is not used here. Every call goes to the hook's onWrite.
        HookManager.getInstance().onWrite(data);
    }
}
