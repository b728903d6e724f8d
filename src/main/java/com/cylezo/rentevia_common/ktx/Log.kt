/*
 * Builds a log line from the caller's file, line and method plus the joined message arguments.
 * When the save flag is set, the line is appended to a file in the cache directory on an IO
 * coroutine. The file name combines device model, OS release, today's date and a counter kept in
 * SharedPreferences. uploadSuccess bumps that counter so later writes go to a new file. Whenever
 * the computed file does not exist yet, every file in the log directory is deleted first.
 */
package com.cylezo.rentevia_common.ktx

import android.os.Build
import com.cylezo.rentevia_common.Common
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

// <editor-fold defaultstate="collapsed" desc="Log日志">

private fun log(logType: String, msg: String,save2Local:Boolean) {
    // Frame 2 depends on the exact wrapper chain down to here; adding or removing a layer shifts
    // which caller gets reported.
    val stackTraceElements = Throwable().stackTrace
    val fileName = stackTraceElements[2].fileName
    val methodName = stackTraceElements[2].methodName
    val lineNumber = stackTraceElements[2].lineNumber
    if (save2Local){
        // The saved entry has the form "file - line - method - message - LogTime" followed by the
        // time as yyyy-MM-dd HH:mm:ss.
        saveLog2Local("$fileName - $lineNumber - $methodName - $msg - LogTime"+ toDateString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"))
    }
}

fun myLog(vararg args: Any?,debug:Boolean = false) {
    // The debug flag is passed on as the save-to-file flag.
    log("e", joinString(args),debug)
}

fun myLogV(vararg msgs: Any?,save2Local:Boolean = false) {
    log("v", joinString(msgs),save2Local)
}
fun myLogD(vararg msgs: Any?,save2Local:Boolean = false) {
    log("d", joinString(msgs),save2Local)
}

fun myLogI(vararg msgs: Any?,save2Local:Boolean = false) {
    log("i", joinString(msgs),save2Local)
}

fun myLogW(vararg msgs: Any?,save2Local:Boolean = false) {
    log("w", joinString(msgs),save2Local)
}

fun myLogE(vararg msgs: Any?,save2Local:Boolean = false) {
    log("e", joinString(msgs),save2Local)
}

private fun joinString(msgs: Array<out Any?>): String {
    // Null elements appear as "null", so ("a", null, 3) becomes "a - null - 3".
    val toString = msgs.joinToString(" - ")
    // No arguments join to "", which is replaced by a single space.
    return if (toString.isEmpty()) " " else toString
}

/**
 * 打开流，追加写入
 */
private fun saveLog2Local(logStr: String){
    // The file is resolved on the calling thread, so its name reflects the counter and date at
    // logging time.
    val logFile = getLogFile()
    getIoScope().launch {
        // The writer opens in append mode, and newLine comes before each entry, so entries are
        // separated and the file starts with a blank line.
        val fileWriter = BufferedWriter(FileWriter(logFile, true))
        fileWriter.newLine()
        fileWriter.write(logStr)
        fileWriter.flush()
        fileWriter.close()
        // Inside launch this cancels the coroutine's own scope, not the shared IO scope.
        cancel()
    }

}

/**
 * 上传成功后，日志文件编号加一
 */
fun uploadSuccess(){
    // getIntBySp returns -1 for an unset key, so the first file suffix is -1 and the first upload
    // stores 0.
    putIntToSp("toDayFileNumber",getIntBySp("toDayFileNumber")+1)
}

/**
 *            android_[设备机型名]_[手机系统版本号]_[年]-[月]-[日]_[编号]
 */
@Synchronized
fun getLogFile(): File {
    val fileNumber = getIntBySp("toDayFileNumber")//这一次写入到文件的编号
    val logFileDir = getLogFileDir("logInfo")
    val SDK_INT = android.os.Build.VERSION.RELEASE;
    val deviceModelName = android.os.Build.MODEL // 设备型号
    val date = toDateString(System.currentTimeMillis(), "yyyy-MM-dd")
    val toDayLogFileName = "android_${deviceModelName}_${SDK_INT}_${date}_$fileNumber"
    val logFile = File(logFileDir, toDayLogFileName)
    // A new day or a new counter value gives a name not yet on disk, which wipes all earlier log
    // files, including the previous file.
    if (!logFile.exists()){
        //首次加载，清理历史遗留数据
        deleteLogFile()
    }
    return logFile
}
fun deleteLogFile(){
    getLogFileDir("logInfo").listFiles().forEach {
        it.delete()
    }
}

/**
 * 在缓存目录中
 */
fun getLogFileDir(dir: String) = File(Common.context.cacheDir, dir)
    .apply { if (!exists()) mkdirs() }

// </editor-fold>
