/*
 * Opens an RFCOMM socket to the configured address, hands it to a ConnectedThread, and turns that
 * thread's messages, delivered on the main looper, into messages for the caller's handler. mState
 * becomes CONNECTING once a socket exists and CONNECTED on MESSAGE_SUCCESS. It returns to NONE on
 * MESSAGE_EXCEPTIONS or stop. getState, start, connect, write, stop and the message callback are
 * all synchronized on the service, and connect always stops the previous thread first.
 */
package com.cylezo.smart_chair.utils.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

/**
 * 经典蓝牙（SPP）连接按摩椅：按 mac 连接串口服务，收到的数据按 dataSize 字节一帧交给 handler。
 * 发给 handler 的消息：Params.MSG_START_TO_CONNECT 开始连接，Params.MSG_CONNECT_TO_SERVER 连接成功，
 * Params.CONNECT_FAILE 连接失败，Params.MSG_CLIENT_REV_NEW 收到一帧（obj 为 byte[]）
 */
@SuppressLint("MissingPermission")
public class BluetoothChatService {

    public static final int STATE_NONE = 0;       // 未连接
    public static final int STATE_CONNECTING = 2; // 连接中
    public static final int STATE_CONNECTED = 3;  // 已连接

    private final Context mContext;
    private final Handler mHandler;
    private final int mDataSize;
    private final String mMac;

    private ConnectedThread mConnectedThread;
    private int mState = STATE_NONE;
    /**
     * Holds received bytes that do not yet fill a whole frame; stop resets it to empty.
     */
    private byte[] mFrame = new byte[0];

    public BluetoothChatService(Context context, Handler handler, int dataSize, String mac) {
        mContext = context.getApplicationContext();
        mHandler = handler;
        mDataSize = dataSize;
        mMac = mac;
    }

    public synchronized int getState() {
        return mState;
    }

    /**
     * 连接构造时给定的设备
     */
    public synchronized void start() {
        connect(true);
    }

    /**
     * 断开当前连接后重新连接；secure 为 false 时用不加密的 RFCOMM 通道
     */
    public synchronized void connect(boolean secure) {
        stop();
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        // checkBluetoothAddress accepts only uppercase hex, so the mac is uppercased first; a null
        // mac fails the check and the handler gets CONNECT_FAILE.
        String address = mMac == null ? null : mMac.toUpperCase(Locale.ROOT);
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            mHandler.sendEmptyMessage(Params.CONNECT_FAILE);
            return;
        }
        BluetoothSocket socket;
        try {
            adapter.cancelDiscovery();
            BluetoothDevice device = adapter.getRemoteDevice(address);
            UUID uuid = UUID.fromString(Params.UUID);
            socket = secure ? device.createRfcommSocketToServiceRecord(uuid)
                    : device.createInsecureRfcommSocketToServiceRecord(uuid);
        } catch (IOException | SecurityException e) {
            mHandler.sendEmptyMessage(Params.CONNECT_FAILE);
            return;
        }
        mState = STATE_CONNECTING;
        mHandler.sendEmptyMessage(Params.MSG_START_TO_CONNECT);
        // A one-element array lets the callback refer to the thread it is being passed to. This
        // way onThreadMessage can tell this thread's messages from those of a thread that was
        // replaced later.
        final ConnectedThread[] thread = new ConnectedThread[1];
        thread[0] = new ConnectedThread(socket, new Handler(Looper.getMainLooper(), msg -> {
            onThreadMessage(thread[0], msg);
            return true;
        }));
        mConnectedThread = thread[0];
        mConnectedThread.start();
    }

    /**
     * 已连接时发送；未连接时丢弃
     */
    public synchronized void write(byte[] data) {
        // Data is also dropped while connecting, because mState becomes CONNECTED only after
        // MESSAGE_SUCCESS arrives.
        if (mState == STATE_CONNECTED && mConnectedThread != null && data != null) {
            mConnectedThread.write(data);
        }
    }

    /**
     * 断开连接，状态回到 STATE_NONE
     */
    public synchronized void stop() {
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
        mState = STATE_NONE;
        mFrame = new byte[0];
    }

    private synchronized void onThreadMessage(ConnectedThread thread, Message msg) {
        if (thread != mConnectedThread) {
            return; // 已被 stop/重新连接替换的线程
        }
        switch (msg.what) {
            case ConnectedThread.MESSAGE_SUCCESS:
                mState = STATE_CONNECTED;
                mHandler.sendEmptyMessage(Params.MSG_CONNECT_TO_SERVER);
                break;
            case ConnectedThread.MESSAGE_EXCEPTIONS:
                mState = STATE_NONE;
                // Clearing the reference makes write stop sending and makes any later message from
                // this thread be ignored.
                mConnectedThread = null;
                mHandler.sendEmptyMessage(Params.CONNECT_FAILE);
                break;
            case ConnectedThread.MESSAGE_READ:
                // arg1 is the count of valid bytes in obj; only that prefix is copied before it is
                // buffered.
                if (msg.arg1 > 0) {
                    receive(Arrays.copyOf((byte[]) msg.obj, msg.arg1));
                }
                break;
        }
    }

    /**
     * 读到的数据可能被拆成多段，攒够 dataSize 字节发出一帧
     */
    private void receive(byte[] bytes) {
        // Example with dataSize 10: 4 leftover bytes plus 17 new ones make 21, so frames of bytes
        // 0–9 and 10–19 are sent and 1 byte is kept for the next read. With dataSize zero or
        // below, no frame is sent.
        byte[] joined = Arrays.copyOf(mFrame, mFrame.length + bytes.length);
        System.arraycopy(bytes, 0, joined, mFrame.length, bytes.length);
        int from = 0;
        while (mDataSize > 0 && joined.length - from >= mDataSize) {
            byte[] frame = Arrays.copyOfRange(joined, from, from + mDataSize);
            mHandler.obtainMessage(Params.MSG_CLIENT_REV_NEW, frame).sendToTarget();
            from += mDataSize;
        }
        mFrame = Arrays.copyOfRange(joined, from, joined.length);
    }
}
