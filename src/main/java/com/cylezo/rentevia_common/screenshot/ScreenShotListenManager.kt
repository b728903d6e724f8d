package com.cylezo.rentevia_common.screenshot

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

/**
 * 监听媒体库新增图片，路径含截图关键字且是刚加入的，就把路径交给监听者（主线程）
 */
class ScreenShotListenManager private constructor(context: Context) {

    private val context: Context = context.applicationContext ?: context
    private val handler = Handler(Looper.getMainLooper())
    private var listener: ((String) -> Unit)? = null
    private var internalObserver: ContentObserver? = null
    private var externalObserver: ContentObserver? = null
    private var startTime = 0L
    private var lastPath: String? = null

    fun setListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    fun startListen() {
        startTime = System.currentTimeMillis()
        internalObserver = MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI)
        externalObserver = MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        context.contentResolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, internalObserver!!)
        context.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, externalObserver!!)
    }

    fun stopListen() {
        internalObserver?.let { context.contentResolver.unregisterContentObserver(it) }
        externalObserver?.let { context.contentResolver.unregisterContentObserver(it) }
        internalObserver = null
        externalObserver = null
        lastPath = null
    }

    @Suppress("DEPRECATION")
    private fun handleChange(uri: Uri) {
        val cursor = try {
            context.contentResolver.query(
                uri,
                arrayOf(MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED),
                null, null,
                MediaStore.Images.ImageColumns.DATE_ADDED + " desc"
            )
        } catch (e: Exception) {
            null
        } ?: return
        cursor.use {
            if (!it.moveToFirst()) return
            val path = it.getString(it.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)) ?: return
            val dateAdded = it.getLong(it.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED)) * 1000
            // 只认监听开始后、10秒内加入的截图，同一张只回调一次
            if (dateAdded + 1000 < startTime || System.currentTimeMillis() - dateAdded > 10_000) return
            val lower = path.lowercase()
            if (KEYWORDS.none { k -> lower.contains(k) }) return
            if (path == lastPath) return
            lastPath = path
            handler.post { listener?.invoke(path) }
        }
    }

    private inner class MediaObserver(private val uri: Uri) : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            handleChange(uri)
        }
    }

    companion object {
        private val KEYWORDS = arrayOf("screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture",
            "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap", "screen-cap", "screen cap", "截屏")

        fun newInstance(context: Context): ScreenShotListenManager = ScreenShotListenManager(context)
    }
}
