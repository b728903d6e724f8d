package com.cylezo.common.utils.smartChairUtils.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the socket on this thread, then reports to the handler with MESSAGE_SUCCESS,
 * MESSAGE_EXCEPTIONS or MESSAGE_READ.
 */
public class ConnectedThread extends Thread {
    private final InputStream mInStream;
    private final OutputStream mOutStream;
    private final BluetoothSocket mSocket;
    public static final int MESSAGE_EXCEPTIONS = 2;
    public static final int MESSAGE_SUCCESS = 3;
    public static final int MESSAGE_READ = 1;
    private Handler mHandler;

    public ConnectedThread(BluetoothSocket socket,Handler handler)  {
        InputStream tmpIn = null;
        OutputStream tmpOut = null;
        mSocket = socket;
        mHandler = handler;
        // Get the input and output streams, using temp objects because
        // member streams are final
        try {
            // If either call throws, the exception is dropped and the matching stream field stays
            // null.
            tmpIn = socket.getInputStream();
            tmpOut = socket.getOutputStream();
        } catch (IOException e) { }

        mInStream = tmpIn;
        mOutStream = tmpOut;
    }

    public void run() {
        try {

            // Connect the device through the socket. This will block
            // until it succeeds or throws an exception
            mSocket.connect();
            // Sent only after connect returns, so the handler never hears of success before the
            // socket is open.
            mHandler.sendEmptyMessage(MESSAGE_SUCCESS);
        } catch (IOException connectException) {
            // Unable to connect; close the socket
            connectException.printStackTrace();
            mHandler.sendEmptyMessage(MESSAGE_EXCEPTIONS);
            try {
                mSocket.close();
            } catch (IOException closeException) {
                closeException.printStackTrace();
            }

        }
        byte[] buffer;  // buffer store for the stream
        int bytes; // bytes returned from read()
        // Keep listening to the InputStream until an exception occurs
        while (true) {
            try {
                // Read from the InputStream
                buffer = new byte[20];
                bytes = mInStream.read(buffer);
                // arg1 carries the count from read, at most 20 and -1 at end of stream; arg2 is
                // unused.
                mHandler.obtainMessage(MESSAGE_READ, bytes, -1, buffer).sendToTarget();
            } catch (IOException e) {
                break;
            }
        }
    }

    /* Call this to send data to the remote device */
    public void write(byte[] bytes) {
        try {
            mOutStream.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MESSAGE_EXCEPTIONS);
        }
    }

    /* Call this to shutdown the connection */
    public void cancel() {
        try {
            // Closing the socket also makes a read blocked in run throw, which ends the listening
            // loop.
            mSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
