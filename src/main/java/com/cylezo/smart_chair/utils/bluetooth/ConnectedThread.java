/*
 * Owns one Bluetooth socket and reports what happens on it through a Handler. run() connects, then
 * posts MESSAGE_SUCCESS or MESSAGE_EXCEPTIONS, and then reads in a loop, posting each chunk as
 * MESSAGE_READ. write() can be called from another thread on the same socket. cancel() closes the
 * socket, which makes a blocked read throw and so ends run().
 */
package com.cylezo.smart_chair.utils.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ConnectedThread extends Thread {
    private final BluetoothSocket mSocket;
    private final InputStream mInStream;
    private final OutputStream mOutStream;

    private Handler mHandler;
    public static final int MESSAGE_READ = 0X01;
    public static final int MESSAGE_EXCEPTIONS = 0X02;
    public static final int MESSAGE_SUCCESS = 0X03;
    public ConnectedThread(BluetoothSocket socket , Handler handler) {
        mSocket = socket;
        this.mHandler = handler;
        // If either stream getter throws, the exception is swallowed and the matching field stays
        // null.
        InputStream tmpIn = null;
        OutputStream tmpOut = null;
        try {
            tmpIn = socket.getInputStream();
            tmpOut = socket.getOutputStream();
        } catch (IOException e) {
        }
        mInStream = tmpIn;
        mOutStream = tmpOut;
    }

    @Override
    public void run() {
        try {
            mSocket.connect();
            mHandler.sendEmptyMessage(MESSAGE_SUCCESS);
        } catch (IOException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MESSAGE_EXCEPTIONS);
            try {
                mSocket.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        byte[] buffer;
        int bytes;
        while (true) {
            // A new array is made for each read because the Message keeps a reference to it;
            // reusing one array would let the next read overwrite bytes the handler has not
            // handled yet.
            buffer = new byte[20];
            try {
                bytes = mInStream.read(buffer);
                // arg1 carries the count returned by read, so only that many leading bytes of the
                // 20-byte buffer are valid.
                mHandler.obtainMessage(MESSAGE_READ, bytes, -1, buffer).sendToTarget();
            } catch (IOException e) {
                break;
            }
        }
    }
    public void write(byte[] buffer) {
        try {
            mOutStream.write(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MESSAGE_EXCEPTIONS);
        }
    }

    public void cancel() {
        try {
            mSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
