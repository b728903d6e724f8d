package com.cylezo.rentevia_common.utils

import android.content.Context

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectResult
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.net.NetUrl

import java.io.FileOutputStream
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object OSSManager {

    private var singleThread: ExecutorService? = null
    var endPoint = "http://oss-cn-shenzhen.aliyuncs.com"

    /**
     * 声明一个OSSClient对象，OSSClient是oss操作对象，
     * 后面将所有oss权限操作都由这个对象操作
     */
    private var oss: OSSClient? = null

    /**
     * 空间名字
     */
    private val bucketName = "example-bucket"

    /**
     * 前面的路径
     **/
    private val logKey = "logs/elfAppLogs/android/"
    private val imageKey = "images/feedback/android/"
    private var account =  "" + System.currentTimeMillis()

    /**
     * CopyOnWriteArrayList lets SDK callback threads iterate while listeners are added or removed
     * elsewhere.
     */
    internal var OSSCallbackListeners = CopyOnWriteArrayList<OSSManager.OSSCallbackListener>()

    interface OSSCallbackListener {

        fun onProgress(progress: Long) {}

        fun onUpLoadSuccess() {}

        fun onUpLoadFailure() {}
    }

    fun initOss(context: Context) {
        // The pool is created on the first initOss and reused by later calls.
        if (singleThread == null) {
            singleThread = Executors.newFixedThreadPool(5)
        }
        // oss is assigned on a pool thread. Until this task has run, upload and download fail on
        // oss!! with NullPointerException.
        singleThread!!.execute {
          // The credential provider gets its credentials from this server URL, built from
          // NetUrl.hostUrl when initOss runs.
          val url = NetUrl.getHostUrl() + "/elf/ocs/OSS/ossStsToken"
            val credentialProvider: OSSCredentialProvider = OSSAuthCredentialsProvider(url)
            oss  = OSSClient(context, endPoint, credentialProvider)
            OSSLog.enableLog()
        }
    }
    //如果要上传到指定目录，在objectKey加上就可以了
    fun upload(objectKey:String, objectPath:String) {
        myLog(arrayOf<Any?>(objectPath), false)
        val put = PutObjectRequest(bucketName, objectKey, objectPath)
        put.setProgressCallback { request, currentSize, totalSize ->
            /*信息回调*/
            for (mListener in OSSCallbackListeners) {
                // Long division: 500 / 1000 reports 0, so listeners see 0 until currentSize
                // reaches totalSize, and then 1.
                mListener!!.onProgress(currentSize / totalSize)
            }
        }
        oss!!.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                myLog("oss上传成功:${OSSCallbackListeners.size}")
                for (mListener in OSSCallbackListeners) {
                    mListener.onUpLoadSuccess()
                }

            }

            override fun onFailure(request: PutObjectRequest?, clientException: ClientException, serviceException: ServiceException) {
                // TODO 上传失败
                serviceException.printStackTrace()
            }
        })
    }

    /**
     * This bucketName parameter shadows the object's bucketName field.
     */
    fun download(bucketName: String, url: String?, path: String?) {
        val get = GetObjectRequest(bucketName, url)
        get.setProgressListener(OSSProgressCallback<GetObjectRequest> { request, currentSize, totalSize ->
            myLog("GetObject", "currentSize: " + currentSize + " totalSize: " + totalSize)
        })
        oss!!.asyncGetObject(get, object : OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
            override fun onSuccess(request: GetObjectRequest?, result: GetObjectResult) {
                val length = result.contentLength
                // The whole object is held in memory, and contentLength is narrowed to Int for the
                // buffer size.
                val buffer = ByteArray(length.toInt())
                var offset = 0
                // 读取失败时记录日志并继续读取
                while ((offset) < length) {
                    try {
                        val readCount = result.objectContent.read(buffer, offset, (length.toInt() - offset))
                        offset += readCount
                    } catch (e: Exception) {
                        OSSLog.logInfo(e.toString())
                    }
                }

                val fileOutputStream: FileOutputStream
                // Write errors are only logged, and no listener is told about the download.
                try {
                    fileOutputStream = FileOutputStream(path)
                    fileOutputStream.write(buffer)
                    fileOutputStream.close()
                } catch (e: Exception) {
                    OSSLog.logInfo(e.toString())
                }

            }

            override fun onFailure(request: GetObjectRequest?, clientException: ClientException, serviceException: ServiceException) {
            }
        })
    }


    fun addOSSCallBack(oSSCallbackListener: OSSManager.OSSCallbackListener) {
        // Duplicates are ignored, so each listener is notified at most once per event.
        if (!OSSCallbackListeners.contains(oSSCallbackListener)) {
            OSSCallbackListeners.add(oSSCallbackListener)
        }
    }

    fun removeOSSCallBack(oSSCallbackListener: OSSManager.OSSCallbackListener) {
        if (OSSCallbackListeners.contains(oSSCallbackListener)) {
            OSSCallbackListeners.remove(oSSCallbackListener)
        }
    }
}
