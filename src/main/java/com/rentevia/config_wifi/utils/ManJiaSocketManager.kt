/*
 * Keeps one shared TCP client socket to a device, opened, written and read on a pool of five
 * worker threads, and reports connection and data events to every registered OnConfigListener.
 * connect opens a new socket or reuses a connected one, captures its streams and starts receive.
 * receive loops reading chunks and hands each to listeners, tagged with the wifiMac given to
 * connect. FLAG gates the read loop. disconnect clears it and closes the streams, while close also
 * shuts down the pool and drops all listeners, so connect must recreate the pool afterwards.
 */
package com.rentevia.config_wifi.utils

import com.clj.fastble.utils.HexUtil
import com.cylezo.rentevia_common.ktx.myLog
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

object ManJiaSocketManager {
    @Volatile
    private var socket: Socket? = null     // 客户端Socket
    var output: OutputStream? = null      // 对发去输出流
    var input: InputStream? = null       // 客户端接收流
    /**
     * Cleared by disconnect, close and any I/O failure. The read loop stops once it is false, and
     * connect treats false as a reason to open a fresh socket.
     */
    @Volatile
    private var FLAG = true
    private var mThreadPool = Executors.newFixedThreadPool(5)

    interface OnConfigListener {
        fun onConnectSuccess() {}
        fun onConnectSocketFail(){}
        fun onData(byteArray: ByteArray,wifiMac:String){}
    }

    /**
     * 连接到服务器
     */
    @Suppress("DEPRECATION")
    fun connect(ip: String, port: Int,wifiMac:String) {
        myLog("connect", ip, port)
        // close shuts the pool down, and execute on a shut-down executor throws, so a connect
        // after close needs this new pool.
        if (mThreadPool.isShutdown){
            mThreadPool  = Executors.newFixedThreadPool(5)
        }
        mThreadPool.execute {
            try {
                // A socket that is still connected while FLAG is true is reused: listeners get
                // onConnectSuccess again and no second read loop is started.
                if (socket == null || !socket!!.isConnected || !FLAG) {
                    socket = Socket(ip, port)
                    onConfigListeners.forEach {
                        it.onConnectSuccess()
                        myLog("onConnectSuccess")
                    }
                    output = socket?.getOutputStream()
                    input = socket?.getInputStream()
                    FLAG = true
                    receive(wifiMac)
                } else {
                    onConfigListeners.forEach {
                        it.onConnectSuccess()
                        myLog("onConnectSuccess")
                    }
                }

            } catch (e: Exception) {
                myLog("onConnectFail")
                e.printStackTrace()
                FLAG =  false
                onConfigListeners.forEach {
                    it.onConnectSocketFail()
                }
            }
        }
    }

    /**
     * 发送数据
     *
     * @param byteArray
     */
    @Suppress("DEPRECATION")
    fun sendMassage(byteArray: ByteArray) {
        myLog("sendMassage:" + byteArray)
        mThreadPool.execute {
            try {
                // Bytes are silently dropped when no socket is connected. Only an IOException
                // marks the link as failed and notifies listeners.
                if (socket != null && socket!!.isConnected) {
                    output?.write(byteArray)
                    output?.flush()
                }
            } catch (e: IOException) {
                myLog("sendMassage error")
                e.printStackTrace()
                FLAG =  false
                onConfigListeners.forEach {
                    it.onConnectSocketFail()
                }
            }
        }

    }

    /**
     * 接收数据
     *
     */
    @Suppress("DEPRECATION", "BlockingMethodInNonBlockingContext")
    private fun receive(wifiMac: String) {
        // The socket and stream are captured so that this loop only reads from the connection that
        // started it. Once connect replaces the socket, the identity check ends the loop and keeps
        // a stale reader from clearing FLAG for the new connection.
        val mySocket = socket
        val stream = input
        mThreadPool.execute {
            while (FLAG && socket === mySocket) {
                try {
                    val inputValue = ByteArray(8192)
                    var len: Int? = null
                    len = stream?.read(inputValue)
                    // read returns -1 at end of stream, so a peer that closes ends the loop
                    // quietly, without onConnectSocketFail.
                    if (len != null && len > 0) {
                        // Each chunk is trimmed to its real length, e.g. a 20-byte read yields a
                        // 20-byte array rather than the 8192-byte buffer.
                        val bytes = inputValue.copyOfRange(0, len)
                        onConfigListeners.forEach {
                            it.onData(bytes, wifiMac)
                        }
                        myLog("receive",HexUtil.encodeHexStr(bytes))
                    } else {
                        if (socket === mySocket) FLAG = false
                        return@execute
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    myLog("receive error")
                    e.printStackTrace()
                    // An error on a socket that has since been replaced leaves FLAG alone, and the
                    // loop condition then ends this reader.
                    if (socket === mySocket) {
                        FLAG = false
                        onConfigListeners.forEach {
                            it.onConnectSocketFail()
                        }
                    }
                }
            }

        }
    }

    /**
     * 释放资源
     */
    @Suppress("DEPRECATION")
    fun close() {
        FLAG = false
        output?.close()
        input?.close()
        socket?.close()
        socket = null
        mThreadPool?.shutdown()
        onConfigListeners.clear()

    }

    /**
     * 释放资源
     */
    @Suppress("DEPRECATION")
    fun disconnect() {
        // Unlike close, this keeps the pool and listeners, so connect can be called again
        // directly.
        FLAG = false
        output?.close()
        input?.close()
        socket?.close()
        socket = null
    }
    /**
     * 注册监听
     */
    private val onConfigListeners = CopyOnWriteArrayList<OnConfigListener>()
    /**
     * The listener list is a CopyOnWriteArrayList, so listeners can be added or removed while pool
     * threads are iterating over it.
     */
    fun addOnConfigListener(onConfigListener: OnConfigListener) {
        onConfigListeners.add(onConfigListener)
    }

    fun removeConfigListener(onConfigListener: OnConfigListener) {
        onConfigListeners.remove(onConfigListener)
    }

}
