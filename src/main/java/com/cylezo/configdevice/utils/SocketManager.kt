/*
 * Runs a device configuration session over a plain TCP socket and reports its progress to
 * registered listeners. initSocket must run first to open the socket and its streams. sendMassage
 * then writes a UTF-8 command on a one-thread pool and queues a read loop on that same pool. Each
 * chunk the loop reads replaces the shared response string, and keyword matches in it are posted
 * as codes 0 to 2 to a Handler that calls the listeners. The loop ends when FLAG is cleared by
 * code 2, close, a read of -1 or any exception.
 */
package com.cylezo.configdevice.utils

import android.os.Handler
import android.os.Message
import com.cylezo.rentevia_common.ktx.myLog
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.Socket
import java.util.Timer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

object SocketManager {

    private var socket: Socket? = null
    // 设备热点的地址（一次运行可指向本机）
    var deviceHost = "192.168.4.1"
    var devicePort = 1234

    /**
     * Holds only the latest chunk read, with newlines removed; every read overwrites it.
     */
    var response: String = ""

    private var outputStream: OutputStream? = null
    var inputStream: InputStream? = null
    var isr: InputStreamReader? = null
    var br: BufferedReader? = null

    private var mThreadPool: ScheduledExecutorService? = null


    private var onConfigListeners: CopyOnWriteArrayList<OnConfigListener> = CopyOnWriteArrayList<OnConfigListener>()
    /**
     * Keeps the read loop running; initSocket sets it, and code 2, close, end of stream and read
     * failures clear it.
     */
    private var FLAG = true


    private lateinit var timer: Timer

    private var mDeviceType = ""
    private var isResend = false
    /**
     * The Socket constructor connects synchronously, so this blocks the calling thread until it
     * connects or fails. On failure listeners get onConnectFail, and the streams keep whatever
     * values they held before.
     */
    fun initSocket(deviceType: String = "") {
        mDeviceType = deviceType
        try {
            socket = Socket(deviceHost, devicePort)
            FLAG = true
            myLog("socket连接成功:${onConfigListeners.size}")

            onConfigListeners.forEach {
                it.onSocketConnectSuccess()
            }
            outputStream = socket?.getOutputStream()
            inputStream = socket?.getInputStream()

            isr = InputStreamReader(inputStream)
            br = BufferedReader(isr)
        } catch (e: Exception) {
            e.printStackTrace()
            onConfigListeners.forEach {
                it.onConnectFail()
            }
        }
    }

    /**
     * Stays -1 until an electricBed response carrying "mac=" is parsed, and is then passed to
     * onConnectedServer.
     */
    private var mTypeNum = -1

    /**
     * 发送数据
     */
    fun sendMassage(massage: String) {
        myLog("massage:$massage")
        // Every send makes a new pool and shuts down the previous one once its tasks end.
        val previousPool = mThreadPool
        mThreadPool = Executors.newScheduledThreadPool(1)
        previousPool?.shutdown()
        // If the socket is not connected, nothing is written and no read loop starts. The single
        // pool thread runs this write first, so the read loop queued by receive starts only after
        // this task returns.
        mThreadPool?.execute {
            try {
                if (socket?.isConnected == true) {
                    outputStream?.write(massage.toByteArray(Charsets.UTF_8))
                    outputStream?.flush()

                    receive()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    //获取设备响应内容
    private fun receive() {

        // This task blocks its pool thread, and shutdown does not interrupt a running task. It
        // ends only through FLAG or a read that throws once the stream or socket is closed.
        mThreadPool?.execute {

            while (FLAG) {
                try {
                    var readSize: Int?

                    val buf = ByteArray(1024 * 8)
                    // Blocks until bytes arrive, the peer ends the stream (-1) or the socket is
                    // closed, which throws.
                    readSize = inputStream?.read(buf)

                    if (readSize != null && readSize > 0) {
                        val newBuf: ByteArray = buf.copyOfRange(0, readSize)
                        response =
                            String(newBuf, Charsets.UTF_8).replace(
                                "\n", ""
                            )

                    } else if (readSize == -1) {
                        myLog("readSize 长度为 -1 ，退出循环")
                        FLAG = false
                    }

                    myLog("response:$response")

                    // Only electricBed mode reads the type number; in both branches the first
                    // keyword found wins.
                    if (mDeviceType == "electricBed") {
                        if (response.contains("connecting wifi")) {
                            mMainHandler.sendEmptyMessage(0)
                        } else if (response.contains("connecting server")) {
                            mMainHandler.sendEmptyMessage(1)
                        } else if (response.contains("server connected")) {
                            mMainHandler.sendEmptyMessage(2)
                        } else if (response.contains("mac=")) {
                            // For example, "mac=AA typenum=3" splits into "mac=AA " and "3", and
                            // the last part trimmed gives 3. Text that is not a number throws and
                            // ends the loop below.
                            mTypeNum = response.split("typenum=")[response.split("typenum=").size - 1].trim().toInt()
                            myLog("mTypeNum=$mTypeNum")

                        }
                    }else {
                        if (response.contains("connecting wifi")) {
                            mMainHandler.sendEmptyMessage(0)
                        } else if (response.contains("connecting server")) {
                            mMainHandler.sendEmptyMessage(1)
                        } else if (response.contains("server connected")) {
                            mMainHandler.sendEmptyMessage(2)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any failure, including the exception raised by closing the socket, stops the
                    // loop.
                    FLAG = false
                }
            }
        }
    }


    /**
     * 关闭socket连接
     */
    fun close() {
        myLog("关闭Socket通道")
        // FLAG is cleared before the streams close, so the blocked read fails and the loop exits.
        // Listeners are removed, so they must be added again after this.
        FLAG = false
        outputStream?.close()
        inputStream?.close()
        socket?.close()
        mThreadPool?.shutdown()
        onConfigListeners.clear()
    }


    /**
     * 添加配置监听SDK
     */
    fun addOnConfigListener(onConfigListener: OnConfigListener) {
        myLog("添加addOnConfigListener监听")
        onConfigListeners.add(onConfigListener)
    }

    /**
     * 移除配置监听SDK
     */
    fun removeConfigListener(onConfigListener: OnConfigListener) {
        onConfigListeners.remove(onConfigListener)
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that first touches SocketManager,
     * so every listener callback runs on that thread.
     */
    private val mMainHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> {
                    //正在连接wifi
                    onConfigListeners.forEach {
                        it.onConnectingWifi()
                    }

                }
                1 -> {
                    //正在连接服务器
                    onConfigListeners.forEach {
                        it.onConnectingServer()

                    }
                }
                2 -> {

                    // Code 2 ends the session: closing the socket makes the blocked read throw.
                    // Unlike close, listeners stay registered.
                    FLAG = false

                    //已成功连接服务器
                    socket?.close()
                    mThreadPool?.shutdown()

                    onConfigListeners.forEach {
                        it.onConnectedServer(mTypeNum)
                    }
                }
            }
        }
    }


    /**
     * Every callback has an empty default, so implementers override only what they need. The
     * default typeNum of -1 matches the initial value of mTypeNum.
     */
    interface OnConfigListener {
        /**
         * 正在连接wifi
         */
        fun onConnectingWifi() {}

        /**
         * 正在连接服务器
         */
        fun onConnectingServer() {}

        /**
         * 已成功连接服务器
         */
        fun onConnectedServer(typeNum: Int = -1) {}

        /**
         * 成功连接到设备 Socket Server
         */
        fun onSocketConnectSuccess() {}

        /**
         * socket连接失败
         */
        fun onConnectFail() {}
    }


}
