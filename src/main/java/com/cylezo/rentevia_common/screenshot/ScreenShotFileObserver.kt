package com.cylezo.rentevia_common.screenshot

import android.os.FileObserver
import java.io.File

/**
 * 监听截图目录：有文件创建时回调beganScreenShot，写完时回调finshScreenShot
 */
@Suppress("DEPRECATION")
class ScreenShotFileObserver(private val dir: String, private val lister: ScreenShotLister) :
    FileObserver(dir, CREATE or CLOSE_WRITE) {

    interface ScreenShotLister {
        fun beganScreenShot(path: String?)
        fun finshScreenShot(path: String?)
    }

    override fun onEvent(event: Int, path: String?) {
        val file = path?.let { File(dir, it).absolutePath }
        when (event and ALL_EVENTS) {
            CREATE -> lister.beganScreenShot(file)
            CLOSE_WRITE -> lister.finshScreenShot(file)
        }
    }
}
