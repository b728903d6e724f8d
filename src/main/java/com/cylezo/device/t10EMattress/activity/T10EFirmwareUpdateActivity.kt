/*
 * Downloads a T10E firmware binary and installs it over BLE while showing progress. onCreated
 * reads url and version, registers as an update callback and, after a dialog, goes through the
 * permission check to download. The body is saved to a fixed file, and that path is passed with
 * version to T10EFirmwareUpdateManager. Manager callbacks only set state and post codes 0–3 to
 * mHandler, which updates the views and finishes the screen after success or failure.
 */
package com.cylezo.device.t10EMattress.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.kongzue.dialog.v3.TipDialog
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.RequestPermissionDialog
import com.cylezo.common.utils.showToast
import com.cylezo.common.utils.timer
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.device.R
import com.cylezo.device.net.DeviceApi
import com.cylezo.t10blelibrary.ble.T10EBleManager
import com.cylezo.t10blelibrary.ble.T10EFirmwareUpdateManager
import com.cylezo.t10blelibrary.protocol.T10EProtocol

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.math.RoundingMode
import java.text.DecimalFormat

import okhttp3.ResponseBody

@Route(path = "/moduleDevice/T10EFirmwareUpdateActivity")
class T10EFirmwareUpdateActivity : BaseActivity(),
    T10EFirmwareUpdateManager.OnFirmwareUpdateCallBack {
    companion object {
        fun actionStart(fileUrl: String, version: String) {
            ARouter.getInstance()
                .build("/moduleDevice/T10EFirmwareUpdateActivity")
                .withString("url", fileUrl)
                .withString("version", version)
                .navigation()
        }
    }

    private var bleManager: T10EBleManager = T10EBleManager
    private var fileUrl = ""
    private var version = ""
    /**
     * Set by writeResponseBodyToDisk and read by startFirmwareUpdate, so it stays empty until a
     * download has been saved.
     */
    private var localFileUrl = ""

    //当前更新百分比
    var updateProgress: String = "0.00"
    /**
     * Uses the no-argument Handler constructor while the activity is built, so it is bound to the
     * main looper. This moves manager callbacks onto the UI thread. The codes are 0 for progress,
     * 1 for completed, 2 for success and 3 for failure.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> findViewById<TextView>(R.id.update_progress_tv).text = "$updateProgress%"
                //更新完成，重启设备
                1 -> {
                    findViewById<TextView>(R.id.update_progress_tv).visibility = View.INVISIBLE
                    findViewById<LottieAnimationView>(R.id.lav).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tips_tv).text = "设备重启中..."
                    // Once the timer given 20000 fires, message 2 switches the screen to the
                    // success state.
                    timer(this, 20000) {
                        sendEmptyMessage(2)
                    }
                }
                2 -> {
                    findViewById<TextView>(R.id.update_progress_tv).visibility = View.INVISIBLE
                    findViewById<LottieAnimationView>(R.id.lav).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.t10e_update_success_iv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tips_tv).text = "更新成功"
                    // Dismissing the dialog closes the screen, because back presses are swallowed.
                    TipDialog.show(this@T10EFirmwareUpdateActivity, "更新成功", TipDialog.TYPE.SUCCESS)
                        .setOnDismissListener {
                            this@T10EFirmwareUpdateActivity.finish()
                        }
                }
                3 -> {
                    TipDialog.show(this@T10EFirmwareUpdateActivity, "升级失败", TipDialog.TYPE.WARNING)
                        .setOnDismissListener {
                            this@T10EFirmwareUpdateActivity.finish()
                        }
                }
            }
        }
    }

    override fun onClick(v: View) {

    }

    override fun getContentLayout(): Int {
        return R.layout.activity_t10e_firmware_update
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        fileUrl = intent.getStringExtra("url") ?: ""
        version = intent.getStringExtra("version") ?: ""
        myLog("fileUrl:${fileUrl}${T10EProtocol.mcuNum}.bin")
        // Paired with the removal in onDestroy, so the manager keeps no callback to a destroyed
        // activity.
        T10EFirmwareUpdateManager.addOnFirmwareUpdateCallBack(this)
        RequestPermissionDialog.showFirmwareDialog(activity) {
            downloadWithPermissionCheck()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This resolves to the two-argument extension in the permissions dispatcher file, not to
        // this override, so there is no recursion.
        this.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun writeResponseBodyToDisk(body: ResponseBody): Boolean {
        try {
            myLog("TakePhotoFragment.TAG", "file download: " + "success")
            // 根据下载的文件地址指定创建文件
            val firmwarePath =  Environment.getExternalStorageDirectory()
                .toString()+"/com.cylezo.rentevia/firmware";
            val path = File(firmwarePath)
            if (!path.exists()) {
                path.mkdirs()
            }
            // Every download overwrites the same YZMBIN.bin, so only the latest firmware is kept.
            val file = File( "$firmwarePath/YZMBIN.bin")
            localFileUrl = "$firmwarePath/YZMBIN.bin"
            // 创建输出流
            var outputStream: OutputStream? = null
            // 创建输入流
            var inputStream: InputStream? = null
            try {
                val fileReader = ByteArray(4096)
                body.contentLength()
                // 根据响应体获取字节流
                inputStream = body.byteStream()
                outputStream = FileOutputStream(file)
                // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                while (true) {
                    // 读到的数据大小
                    val read = inputStream.read(fileReader)
                    if (read == -1) {
                        break
                    }
                    // 写入读到的数据
                    outputStream.write(fileReader, 0, read)
                }
                // 刷新
                outputStream.flush()
                //成功
                return true
            } catch (e: IOException) {
                // A failed read or write returns false, so download posts failure code 3. The
                // finally block still closes both streams.
                return false
            } finally {
                inputStream?.close()
                outputStream?.close()
                myLog("保存本地完成")

            }
        } catch (e: IOException) {
            return false
        }
    }

    fun download() {
        //下载更新文件
        RetrofitHelper
            .getInstance()
            .create(DeviceApi::class.java)
            .download("${fileUrl}${T10EProtocol.mcuNum}.bin")
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.isSuccessful) {
                    myLog("下载成功")
                    // The file must be saved first, because startFirmwareUpdate reads the
                    // localFileUrl set there.
                    if (this.writeResponseBodyToDisk(it.body()!!)) {
                        startFirmwareUpdate()
                    } else {
                        mHandler.sendEmptyMessage(3)
                    }
                } else {
                    mHandler.sendEmptyMessage(3)
                }
            }, {
                showToast("error:" + it.message)
                finish()
            })

    }

    fun startFirmwareUpdate() {
        // The manager reports back through onFirmwareUpdateProgress, onUpdateCompleted and
        // onUpdateFail on this activity.
        T10EFirmwareUpdateManager.startFirmwareUpdate(version, localFileUrl)
        runOnUiThread {
            val mcuText = findViewById<TextView>(R.id.mcu_progress)
            mcuText?.let {
                it.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The permissions dispatcher calls this when storage access is refused. The screen stays open
     * but does not download.
     */
    fun onDenied() {
        com.cylezo.rentevia_common.ktx.showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }

    fun onNever() {
        com.cylezo.rentevia_common.ktx.showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }

    override fun onFirmwareUpdateProgress(total: Int, currentStep: Int) {
        super.onFirmwareUpdateProgress(total, currentStep)
        myLog("progress:${currentStep}/${total}")
        // Divides in floating point, so the fraction is not cut to 0. For step 1 of 3 this gives
        // 33.333…, which the helper turns into "33.33".
        updateProgress = getNoMoreThanTwoDigits((currentStep / (total * 1.00).toDouble()) * 100)
        mHandler.sendEmptyMessage(0)
    }

    /**
     * FLOOR with at most two decimals cuts the value rather than rounding it, and drops trailing
     * zeros. For example, 66.666 gives "66.66" and 50.0 gives "50".
     */
    private fun getNoMoreThanTwoDigits(number: Double): String {
        val df = DecimalFormat("0.##")
        df.roundingMode = RoundingMode.FLOOR // 使用向下舍入模式
        return df.format(number)
    }


    override fun onUpdateCompleted() {
        super.onUpdateCompleted()
        // Only shows the restart state here; the success state follows after the timer.
        mHandler.sendEmptyMessage(1)
    }

    override fun onUpdateFail() {
        super.onUpdateFail()
        mHandler.sendEmptyMessage(3)
    }

    override fun onDestroy() {
        super.onDestroy()
        T10EFirmwareUpdateManager.removeOnFirmwareUpdateCallBack(this)
    }

    /**
     * Does not call super, so back presses do not close the screen during an update. Only the
     * result dialogs and the download error path finish it.
     */
    override fun onBackPressed() {
        myLog("onBackPressed")
        showToast("固件升级中，请稍等...")
    }
}
