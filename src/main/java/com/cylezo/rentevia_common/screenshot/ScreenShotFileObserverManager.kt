package com.cylezo.rentevia_common.screenshot

import android.os.Environment
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 所有界面共用一个截图目录监听，有注册者时监听，全部注销后停止
 */
object ScreenShotFileObserverManager {

    private val listers = CopyOnWriteArrayList<ScreenShotFileObserver.ScreenShotLister>()

    private var fileObserver: ScreenShotFileObserver? = null

    private val dispatcher = object : ScreenShotFileObserver.ScreenShotLister {
        override fun beganScreenShot(path: String?) {
            for (lister in listers) {
                lister.beganScreenShot(path)
            }
        }

        override fun finshScreenShot(path: String?) {
            for (lister in listers) {
                lister.finshScreenShot(path)
            }
        }
    }

    /**
     * 系统截图目录：Pictures/Screenshots，没有时用DCIM/Screenshots
     */
    private fun screenShotDir(): String {
        @Suppress("DEPRECATION")
        val pictures = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots")
        @Suppress("DEPRECATION")
        val dcim = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Screenshots")
        return if (!pictures.exists() && dcim.exists()) dcim.absolutePath else pictures.absolutePath
    }

    @Synchronized
    fun registerScreenShotFileObserver(lister: ScreenShotFileObserver.ScreenShotLister) {
        if (!listers.contains(lister)) {
            listers.add(lister)
        }
        if (fileObserver == null) {
            fileObserver = ScreenShotFileObserver(screenShotDir(), dispatcher).also { it.startWatching() }
        }
    }

    @Synchronized
    fun unregisteScreenShotFileObserver(lister: ScreenShotFileObserver.ScreenShotLister) {
        listers.remove(lister)
        if (listers.isEmpty()) {
            fileObserver?.stopWatching()
            fileObserver = null
        }
    }
}
