/*
 * Uploads files to and downloads objects from Alibaba Cloud OSS through one shared OSSClient.
 * initOss builds the client on a pool thread with an STS credential provider that points at the
 * app's host, and stores the Future in initTask; upload and download block on that Future before
 * they touch oss, so initOss must be called first. Upload progress, success and failure are
 * broadcast to every registered OSSCallbackListener; download only logs its progress and streams
 * the object to a local file.
 */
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
import java.util.concurrent.Future

object OSSManager {

    /**
     * Created with five threads on the first initOss call and reused by later calls.
     */
    private var singleThread: ExecutorService? = null
    var endPoint = "https://oss-cn-shenzhen.aliyuncs.com"

    /**
     * 声明一个OSSClient对象，OSSClient是oss操作对象，
     * 后面将所有oss权限操作都由这个对象操作
     */
    private var oss: OSSClient? = null

    /**
     * Volatile so that a thread calling upload or download sees the Future assigned by the thread
     * that called initOss.
     */
    @Volatile
    private var initTask: Future<*>? = null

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
     * CopyOnWriteArrayList lets the SDK callbacks iterate over a snapshot while other threads add
     * or remove listeners, without a ConcurrentModificationException.
     */
    internal var OSSCallbackListeners = CopyOnWriteArrayList<OSSManager.OSSCallbackListener>()

    interface OSSCallbackListener {

        fun onProgress(progress: Long) {}

        fun onUpLoadSuccess() {}

        fun onUpLoadFailure() {}
    }

    /**
     * Each call submits a new task, which replaces initTask and then oss when it runs.
     */
    fun initOss(context: Context) {
        if (singleThread == null) {
            singleThread = Executors.newFixedThreadPool(5)
        }
        // oss is assigned on a pool thread. upload and download wait for this task before using
        // oss.
        initTask = singleThread!!.submit {
          val url = NetUrl.getHostUrl() + "/elf/ocs/OSS/ossStsToken"
            // The provider asks this URL for temporary STS credentials instead of holding fixed
            // keys in the app.
            val credentialProvider: OSSCredentialProvider = OSSAuthCredentialsProvider(url)
            oss  = OSSClient(context, endPoint, credentialProvider)
            OSSLog.enableLog()
        }
    }
    //如果要上传到指定目录，在objectKey加上就可以了
    fun upload(objectKey:String, objectPath:String) {
        myLog(arrayOf<Any?>(objectPath), false)
        val put = PutObjectRequest(bucketName, objectKey, objectPath)
        // Long division gives whole percentages, e.g. 512 of 2048 bytes reports 25.
        put.setProgressCallback { request, currentSize, totalSize ->
            /*信息回调*/
            for (mListener in OSSCallbackListeners) {
                // Progress is reported as a percentage, from 0 to 100.
                mListener!!.onProgress(currentSize * 100 / totalSize)
            }
        }
        // Blocks the calling thread until the client has been built; if initOss was never called,
        // initTask is null and the oss!! below throws. get() rethrows, wrapped, any failure from
        // the init task.
        initTask?.get()
        // Returns at once; the listeners learn the outcome only through the callbacks.
        oss!!.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                myLog("oss上传成功:${OSSCallbackListeners.size}")
                for (mListener in OSSCallbackListeners) {
                    mListener.onUpLoadSuccess()
                }

            }

            // Either exception may be null; both are printed when present, and every listener is
            // told the upload failed.
            override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                // 上传失败
                clientException?.printStackTrace()
                serviceException?.printStackTrace()
                for (mListener in OSSCallbackListeners) {
                    mListener.onUpLoadFailure()
                }
            }
        })
    }

    /**
     * The bucketName parameter shadows the object's field, so a download may read from any bucket.
     */
    fun download(bucketName: String, url: String?, path: String?) {
        val get = GetObjectRequest(bucketName, url)
        get.setProgressListener(OSSProgressCallback<GetObjectRequest> { request, currentSize, totalSize ->
            myLog("GetObject", "currentSize: " + currentSize + " totalSize: " + totalSize)
        })
        initTask?.get()
        oss!!.asyncGetObject(get, object : OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
            override fun onSuccess(request: GetObjectRequest?, result: GetObjectResult) {
                // The object is copied to the file in chunks, so its length need not be known or
                // fit in memory.
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                // 读取或写入失败时记录日志并停止; both streams are closed either way.
                // Write errors are only logged, and no listener is told about the download.
                try {
                    result.objectContent.use { input ->
                        FileOutputStream(path).use { fileOutputStream ->
                            while (true) {
                                // read can return fewer bytes than the buffer holds, so only
                                // readCount bytes are written; -1 marks the end of the stream.
                                val readCount = input.read(buffer)
                                if (readCount == -1) break
                                fileOutputStream.write(buffer, 0, readCount)
                            }
                        }
                    }
                } catch (e: Exception) {
                    OSSLog.logInfo(e.toString())
                }

            }

            override fun onFailure(request: GetObjectRequest?, clientException: ClientException, serviceException: ServiceException) {
            }
        })
    }


    /**
     * The contains check keeps a listener from being registered twice, which would make it receive
     * each event twice.
     */
    fun addOSSCallBack(oSSCallbackListener: OSSManager.OSSCallbackListener) {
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
