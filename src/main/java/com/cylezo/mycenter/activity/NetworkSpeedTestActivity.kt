/*
 * Runs a network test as a chain: download a file, upload that same file to OSS, then ping a host.
 * A timer started in onCreated delivers speed samples to mHandler, which keeps peak download and
 * upload values in shared fields. The button clears views and peaks, asks for storage permission
 * and starts download. Saving the file triggers the upload, the OSS success callback shows the
 * upload peak and pings on a worker thread, and the ping result fills loss and delay.
 */
package com.cylezo.mycenter.activity

import android.Manifest
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.RequestPermissionDialog
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.utils.NetSpeed
import com.cylezo.rentevia_common.utils.NetSpeedTimer
import com.cylezo.rentevia_common.utils.OSSManager
import com.cylezo.rentevia_common.utils.SystemSettingUtils
import com.cylezo.mycenter.R
import com.cylezo.mycenter.net.Api
import com.cylezo.uikit.UIButton
import com.cylezo.uikit.UITitleView
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * 网络测速界面,ping，下载速度，上传速度，丢包，
 */
@Route(path = "/moduleMyCenter/NetworkSpeedTestActivity")
class NetworkSpeedTestActivity : BaseActivity() {

    /**
     * These values belong to the class and are read each time a test runs, so a change made at
     * runtime affects the next test.
     */
    companion object {
        /** 测速下载的文件和 ping 的主机（运行时可指向本地） */
        var downloadUrl = "https://oss.vendor-cloud.example/images/network_test/download/5Mpng.png"
        var pingHost = "www.vendor-cloud.example"

        fun actionStart() {
            ARouter.getInstance().build("/moduleMyCenter/NetworkSpeedTestActivity").navigation()
        }
    }

    /**
     * Peak values sampled by the timer during the test. They are reset when a test starts and after
     * a ping result is parsed.
     */
    private var downloadSpeed: Int = 0
    private var uploadSpeed: Int = 0
    private val bucketName = "vendorcloudweb"
    private val imageKey = "images/network_test/upload/"

    /**
     * 1:下载阶段
     * 2:上传阶段
     */
    private var step = 1
    private var mNetSpeedTimer: NetSpeedTimer? = null

    /**
     * Only messages whose what is 101010 are treated as speed samples; any other code is ignored.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                101010 -> {
                    myLog("NetSpeed", "current net speed  = ${msg.obj}")
                    // 消息内容格式为 "下载速度---上传速度"，记录测速过程中的最大值
                    if (msg.obj.toString().contains("---")) {
                        // A sample such as "850---120" splits into 850 and 120; with peaks at 600
                        // and 200, download rises to 850 while upload stays at 200.
                        val strings = msg.obj.toString().split("---")
                        if (downloadSpeed < strings[0].toInt()) {
                            downloadSpeed = strings[0].toInt()
                        }
                        if (uploadSpeed < strings[1].toInt()) {
                            uploadSpeed = strings[1].toInt()
                        }
                    }
                }
                else -> {
                }
            }
        }

    }

    override fun getContentLayout() = R.layout.activity_network_speed_test

    override fun onCreated(saveInstanceState: Bundle?) {
        findViewById<UITitleView>(R.id.title_view).setTitle("网络测速")
        findViewById<UITitleView>(R.id.title_view).setLeftIvResAndOnClick { finish() }
        initNetwork()
        OSSManager.initOss(this)
        findViewById<UIButton>(R.id.start_test_btn).setOnClickListener(this)
        OSSManager.addOSSCallBack(object : OSSManager.OSSCallbackListener {
            override fun onUpLoadSuccess() {
                super.onUpLoadSuccess()
                myLog("onUpLoadSuccess~~~:$uploadSpeed")
                // The view update goes through runOnUiThread because the callback thread is not
                // fixed here. The ping runs on a worker thread.
                runOnUiThread {
                    findViewById<TextView>(R.id.wifi_upload_speed_value).text = "$uploadSpeed"
                }
                Thread { testPing() }.start()
            }
        })
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.start_test_btn -> {
                findViewById<TextView>(R.id.wifi_download_speed_value).text = "--"
                findViewById<TextView>(R.id.wifi_upload_speed_value).text = "--"
                findViewById<TextView>(R.id.wifi_delay_value).text = "--"
                findViewById<TextView>(R.id.wifi_lost_value).text = "--"
                downloadSpeed = 0
                uploadSpeed = 0
                startVibrate()
                // The dialog explains the need for write access; its callback goes through
                // downloadWithPermissionCheck, which checks or requests both read and write
                // storage permissions before download runs.
                RequestPermissionDialog.showDialog(
                    getActivity(),
                    "通过下载并保存文件以实现网络测速，需要开启文件读写权限",
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                ) {
                    downloadWithPermissionCheck()
                }
            }
        }
    }

    override fun onDestroy() {
        mNetSpeedTimer?.stopSpeedTimer()
        super.onDestroy()
    }

    /**
     * Unsuccessful responses are dropped and errors only logged, so the speed views keep their
     * "--" placeholders and no upload or ping follows.
     */
    fun download() {
        step = 1
        RetrofitHelper.getInstance().create(Api::class.java)
            .down(downloadUrl)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.isSuccessful) {
                    myLog("下载成功")
                    // Saving the body also starts the upload, so the download value shown next is
                    // the peak sampled up to that point.
                    writeResponseBodyToDisk(it.body()!!)
                    findViewById<TextView>(R.id.wifi_download_speed_value).text = "$downloadSpeed"
                }
            }, { e: Throwable ->
                myLog("error:" + e.message)
            })
    }

    fun upload() {
        step = 2
        // The object key is the upload prefix plus a millisecond timestamp and a random number
        // from 0 to 999999, such as Android_<millis>_48213.png, keeping keys of repeated tests
        // apart; the local path is the file written by writeResponseBodyToDisk.
        OSSManager.upload(
            imageKey + "Android_" + System.currentTimeMillis() + "_" + (Math.random() * 1000000).toInt() + ".png",
            "${Environment.getExternalStorageDirectory()}/com.cylezo.rentevia/image/network_test.png"
        )
    }

    /**
     *初始化网络连接监听
     *
     */
    private fun initNetwork() {
        //设置刷新间隔
        mNetSpeedTimer = NetSpeedTimer(this, NetSpeed(), mHandler)
            .setDelayTime(0)
            .setPeriodTime(2000)
        // The timer is built with no start delay and a 2000 ms period and delivers its samples
        // through mHandler; it runs until onDestroy stops it.
        mNetSpeedTimer?.startSpeedTimer()
    }

    /**
     * Copies the body into the fixed local file in 4096-byte chunks until read returns -1 and
     * starts the upload only after both streams are closed; an IOException during the copy returns
     * false and skips the upload, while finally still closes the streams.
     */
    private fun writeResponseBodyToDisk(body: ResponseBody): Boolean {
        //从responsebody中读取输入流，并输出到文件中
        try {
            myLog("TakePhotoFragment.TAG", "file download: success")
            val networkTestFile = File("${Environment.getExternalStorageDirectory()}/com.cylezo.rentevia/image/network_test.png")
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            try {
                val fileReader = ByteArray(4096)
                body.contentLength()
                inputStream = body.byteStream()
                outputStream = FileOutputStream(networkTestFile)
                while (true) {
                    val read = inputStream!!.read(fileReader)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(fileReader, 0, read)
                }
                outputStream.flush()
            } catch (e: IOException) {
                return false
            } finally {
                inputStream?.close()
                outputStream?.close()
                myLog("保存本地完成")
            }
            upload()
            return true
        } catch (e: IOException) {
            return false
        }
    }

    /**
     * ping 服务器，获取丢包率和延迟
     */
    private fun testPing() {
        // Only output containing the ---avg/max/mdev= marker is used; anything else leaves loss
        // and delay at "--" and the peaks uncleared.
        val ping = SystemSettingUtils.ping(pingHost)
        myLog("ping:$ping")
        if (ping.contains("---avg/max/mdev=")) {
            // Text before the marker becomes the loss value and text after it the delay, so
            // "0%---avg/max/mdev=23.4" gives "0%" and "23.4".
            val split = ping.split("---avg/max/mdev=")
            val lost = split[0]
            val delay = split[1]
            myLog("lost  = $lost  delay=$delay")
            runOnUiThread {
                findViewById<TextView>(R.id.wifi_lost_value).text = lost
                findViewById<TextView>(R.id.wifi_delay_value).text = delay
                step = 1
                downloadSpeed = 0
                uploadSpeed = 0
            }
        }
    }

    /**
     * 重写这个方法 如果申请权限
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // The two-argument call resolves to the extension in the dispatcher file, since no member
        // takes those parameters, and that routes the result to download, onNever or onDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Called by the dispatcher when permission is refused but the system would still show a
     * rationale; onNever covers the case where it would not.
     */
    fun onDenied() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }

    fun onNever() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }


}
