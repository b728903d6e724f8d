/*
 * Static helpers used across the app: whole-string pattern checks on user input, date and
 * sleep-duration formatting, percentage text, colour adjustment, device-type lookup, and saving
 * views or Base64 data as image files. Everything lives in the companion object, and the class
 * itself cannot be instantiated. One application Context is held in the companion and must be set
 * with init before getContext, getString or isAppDebug are called; the image-saving helpers read
 * Common.context instead. The parsing helpers create a new SimpleDateFormat on each call and, when
 * parsing fails, log the failure and return null or 0 instead of throwing.
 */
package com.cylezo.common.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.cylezo.common.widget.SleepSequenceChart
import com.cylezo.rentevia_common.Common
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Base64
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Objects
import java.util.regex.Pattern

/**
 * The constructor is private and the init block throws, so even a reflective construction fails;
 * every member is reached through the companion.
 */
class Utils private constructor() {

    init {
        throw UnsupportedOperationException("u can't instantiate me...")
    }

    companion object {
        /**
         * Holds only the application context, so an Activity passed to init is not kept alive by
         * this field; it stays null until init runs.
         */
        private var context: Context? = null

        /**
         * The local part is letter/digit runs, each optionally followed by one of -, _, | or .,
         * and it ends in a letter or digit; the domain is dot-terminated labels followed by a
         * top-level part of two or more letters.
         */
        private const val REGEX_EMAIL = "^([a-z0-9A-Z]+[-_|.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}\$"

        /**
         * Matches 6 to 16 characters, each a letter, a digit or one of the listed symbols;
         * Pattern.matches requires the whole string to fit.
         */
        private const val REGEX_PASSWORD = "^[a-zA-Z0-9~*\"|/()+_\\-=\$.]{6,16}\$"

        /**
         * Matches exactly eleven digits: a leading 1, then a digit from 3 to 9, then nine more
         * digits.
         */
        private const val REGEX_PHONE_NUMBER = "^1[3456789]\\d{9}\$"

        /**
         * A single character class of ASCII and full-width punctuation with no quantifier, so a
         * full match covers exactly one character.
         */
        private const val regEx = "[`~!@#$%^&*()+=|{}':;'\\[\\].<>/?~！@#￥%……&*（）——+|{}【】'；：”“’。、？]"

        /**
         * One or more characters from the basic CJK ideograph range, ASCII letters, digits or
         * underscore.
         */
        private const val regExEngNumber="^[\\u4E00-\\u9FA5A-Za-z0-9_]+\$"
        /**
         * 判断汉字 数字 大小写字母
         */
        @JvmStatic
        fun isExEngNumber(string: String?): Boolean {
            // Pattern.matches compiles the regex on every call and succeeds only when the entire
            // input matches; callers should pass non-null text.
            return Pattern.matches(regExEngNumber,string);
        }

        /**
         * 判断字符串是否是非字母和数字
         */
        fun isString(string: String?): Boolean {
            // Because regEx has no quantifier, this returns true only for a one-character string
            // that is one of the listed punctuation marks.
            return Pattern.matches(regEx, string);
        }

        @JvmStatic
        fun isPhoneNo(phoneNo: String?): Boolean {
            return Pattern.matches(REGEX_PHONE_NUMBER, phoneNo);
        }

        @JvmStatic
        fun isPassword(password: String?):Boolean {
            return Pattern.matches(REGEX_PASSWORD, password);
        }

        /**
         * Accepts one or more ASCII digits only, so an empty string, a sign or a decimal point all
         * give false.
         */
        fun isNumeric(str: String?): Boolean {
            val pattern: Pattern =
                Pattern.compile("[0-9]+")
            return pattern.matcher(str).matches()
        }

        const val PHOTO_CACHE = "photo.jpg"

        /**
         * Evaluated once when the companion initialises, from the shared external storage root;
         * CACHE_DIR and IMAGE_CACHE_DIR are nested under it.
         */
        private val APP_DIR = Environment.getExternalStorageDirectory().absolutePath + "/com.cylezo.common"

        private val CACHE_DIR = "$APP_DIR/cache"

        private val IMAGE_CACHE_DIR = "$CACHE_DIR/image"

        fun getIMAGE_CACHE_DIR(): String {
            return IMAGE_CACHE_DIR
        }


        fun getDeviceRoutePath(deviceType: Int): String {
            return ""
        }

        @JvmStatic
        val netWorkState = true

        @JvmStatic
        fun init(context: Context) {
            // Keeps the application context of whatever is passed; calling init again replaces the
            // stored value.
            Utils.context = context.applicationContext
        }

        @JvmStatic
        fun getContext(): Context? {
            // The return type is nullable, but a missing context throws instead of returning null.
            return context ?: throw NullPointerException("u should init first")
        }

        /**
         * Return the activity the view is attached to.
         */
        fun getActivity(view: View): Activity {
            var context = view.context
            // Unwraps baseContext through ContextWrapper layers until an Activity appears; once a
            // context is not a wrapper, for example a plain application context, the loop ends and
            // the method throws.
            while (context is ContextWrapper) {
                if (context is Activity) {
                    return context
                }
                context = context.baseContext
            }
            throw IllegalStateException("View $view is not attached to an Activity")
        }

        /**
         * Return the string of context resource by id
         */
        fun getString(id: Int): String {
            // Depends on init having run; without it the !! fails with NullPointerException.
            return context!!.resources.getString(id)
        }


        /**
         * 判断是否为调试版本
         */
        fun isAppDebug(): Boolean {
            // Reads FLAG_DEBUGGABLE from this app's own ApplicationInfo; a package name that
            // StringUtils.isSpace rejects, or a failed lookup, is treated as not debuggable.
            if (StringUtils.isSpace(context!!.packageName)) return false
            try {
                val pm = context!!.packageManager
                val ai = pm.getApplicationInfo(context!!.packageName, 0)
                return ai.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return false
        }


        fun addFragmentToActivity(
            fragmentManager: FragmentManager, fragment: Fragment, frameId: Int
        ) {
            checkNotNull(fragmentManager)
            checkNotNull(fragment)
            // commit schedules the transaction rather than running it immediately, and a commit
            // after the activity has saved its state throws IllegalStateException.
            val transaction = fragmentManager.beginTransaction()
            transaction.add(frameId, fragment)
            transaction.commit()
        }


        @JvmStatic
        fun <T> checkNotNull(`object`: T): T {
            // Objects.requireNonNull throws NullPointerException on null and otherwise returns the
            // same reference, so the check can be used inline.
            return Objects.requireNonNull(`object`)
        }

        /**
         * 时间戳转时间
         */
        @JvmStatic
        fun timeStampToDateStr(timeStamp: Long): String {
            // timeStamp is epoch milliseconds and is rendered in the device's default time zone.
            return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(timeStamp)
        }


        /**
         * 86,400,000 ms; the Int product 1000*60*60*24 fits in Int before the widening to Long.
         */
        const val ONE_DAY = (1000 * 60 * 60 * 24).toLong()

        @JvmStatic
        fun previousDay(date: Date): Date {
            val resultDate = Date()
            // Subtracts a fixed 24 hours, not a calendar day, so across a daylight-saving change
            // the wall-clock hour of the result shifts by one.
            resultDate.time = date.time - ONE_DAY
            return resultDate
        }

        @JvmStatic
        fun nextDay(date: Date): Date {
            val resultDate = Date()
            // The same fixed 24-hour step as previousDay, forward.
            resultDate.time = date.time + ONE_DAY
            return resultDate
        }

        /**
         * 返回两个时间之差的绝对值(毫秒)
         */
        @JvmStatic
        fun subDate(beforeStr: String?, endStr: String?): Long {
            // Both inputs use slash-separated dates; for example 10:00:00 and 09:30:00 on the same
            // day give 1,800,000 in either order.
            val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
            var beforeDate: Date? = null
            var endDate: Date? = null
            try {
                beforeDate = dateFormat.parse(beforeStr)
                endDate = dateFormat.parse(endStr)
            } catch (e: Exception) {
                e.printStackTrace()
                return 0L
            }

            return if (endDate!!.before(beforeDate)) {
                beforeDate!!.time - endDate.time

            } else {
                endDate.time - beforeDate!!.time

            }
        }

        @JvmStatic
        fun mergeSleepData(data: List<SleepSequenceChart.SleepBean>): List<SleepSequenceChart.SleepBean> {
            // Merges runs of consecutive entries whose trimmed state is equal into the first entry
            // of the run, adding 1 to its time for each later entry. For example, states A,A,B,A
            // become A (time+1), B, A.
            val tmeps = ArrayList<SleepSequenceChart.SleepBean>()
            for (i in data.indices) {
                val sb = data[i]
                if (i != 0) {
                    if (tmeps[tmeps.size - 1].state.trim { it <= ' ' } != sb.state.trim { it <= ' ' }) {
                        tmeps.add(sb)
                    } else {
                        // The kept entries are the caller's own SleepBean objects, so this
                        // increment also changes the objects in the input list.
                        tmeps[tmeps.size - 1].time = tmeps[tmeps.size - 1].time + 1
                    }
                } else {
                    tmeps.add(sb)
                }
            }
            return tmeps
        }

        @JvmStatic
        fun isToday(time: Date?): Boolean {
            // Compares only year, month and day in the default time zone, so the time of day is
            // ignored; a null argument throws at !!.
            val today = Calendar.getInstance()
            val date = Calendar.getInstance()
            date.time = time!!
            return today[Calendar.YEAR] == date[Calendar.YEAR] && today[Calendar.MONTH] == date[Calendar.MONTH] && today[Calendar.DAY_OF_MONTH] == date[Calendar.DAY_OF_MONTH]
        }

        fun getFirstDayOfMonth(time: Date?): Date {
            val date = Calendar.getInstance()
            date.time = time!!
            // The indexed assignment calls Calendar.set(year, month, date, hourOfDay, minute,
            // second) to give midnight on day 1. MILLISECOND is not touched and keeps the input's
            // value.
            date[date[Calendar.YEAR], date[Calendar.MONTH], 1, 0, 0] = 0
            return date.time
        }

        fun getLastDayOfMonth(time: Date?): Date {
            val date = Calendar.getInstance()
            date.time = time!!
            // getActualMaximum is read from the input's month before set runs, so February in a
            // leap year gives 29; the time becomes 23:59:59 with the input's milliseconds.
            date[date[Calendar.YEAR], date[Calendar.MONTH], date.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59] =
                59
            return date.time
        }

        @JvmStatic
        fun getDateString(date: Date?): String {
            // The three getDateString variants differ only in pattern, and each builds its own
            // formatter, so no SimpleDateFormat is shared between calls.
            val format = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())
            return format.format(date)
        }

        @JvmStatic
        fun getDateString2(date: Date?): String {
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            return format.format(date)
        }

        @JvmStatic
        fun getDateString3(date: Date?): String {
            val format = SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                Locale.getDefault()
            )
            return format.format(date)
        }

        @JvmStatic
        fun getStringDate(str: String?): Date? {
            // Returns null when the text does not fit the hyphenated date-time pattern.
            // SimpleDateFormat is lenient by default, so out-of-range fields such as month 13 roll
            // over instead of failing.
            val inputFormat =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            var date: Date? = null
            try {
                date = inputFormat.parse(str)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            return date
        }

        @JvmStatic
        fun getTotalSleepTime(time: Float): String {
            // time is read as minutes; for example 135.7 gives h = 135 / 60 = 2 and m = (135.7 %
            // 60).toInt() = 15, so fractional minutes are dropped. The result wraps the unit
            // labels in HTML small tags.
            val h = time.toInt() / 60
            val m = (time % 60).toInt()
            return "$h<small>小时</small> $m <small>分</small>"
        }

        @JvmStatic
        fun getTotalTime(time: Float): String {
            // Uses the same hour/minute split as getTotalSleepTime, but returns plain text with a
            // sleep-duration prefix.
            val h = time.toInt() / 60
            val m = (time % 60).toInt()
            return "睡眠时长" + h + "小时" + m + "分"
        }

        @JvmStatic
        fun getInBed(time: Float): String {
            // Only exactly zero gives an empty string. Any other value, even under one minute,
            // gives the labelled text with 0 hours.
            return if (time == 0f) {
                ""
            } else {
                val h = time.toInt() / 60
                val m = (time % 60).toInt()
                "在床时长" + h + "小时" + m + "分"
            }
        }

        @JvmStatic
        fun getTotalSleepTime2(time: Float): String {
            val h = time.toInt() / 60
            val m = (time % 60).toInt()
            return "${h}小时${m}分"
        }

        @JvmStatic
        fun getTotalSleepTime3(time: Float): IntArray {
            // Returns [hours, minutes]; for example 61f gives [1, 1].
            val h = time.toInt() / 60
            val m = (time % 60).toInt()
            return intArrayOf(h, m)
        }

        @JvmStatic
        fun filteringMinSec(str: String?): String? {
            var date: Date? = null
            var timeStr: String? = null
            // Keeps only the date part: hyphenated date-time in, hyphenated date out; unparseable
            // text returns null.
            val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val outFormat = SimpleDateFormat("yyyy-MM-dd")
            try {

                date = inputFormat.parse(str)!!
                timeStr = outFormat.format(date)!!
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            return timeStr
        }

        @JvmStatic
        fun filteringMinSec3(str: String?): String? {
            var date: Date? = null
            var timeStr: String? = null
            // Same as filteringMinSec, but the input date is slash-separated.
            val inputFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
            val outFormat = SimpleDateFormat("yyyy-MM-dd")
            try {

                date = inputFormat.parse(str)!!
                timeStr = outFormat.format(date)!!
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            return timeStr
        }

        @JvmStatic
        fun filteringMinSec2(str: String?): String? {
            var date: Date? = null
            var timeStr: String? = null
            val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // Same input as filteringMinSec, but the output date uses Chinese year, month and day
            // labels.
            val outFormat = SimpleDateFormat("yyyy年MM月dd日")
            try {

                date = inputFormat.parse(str)!!
                timeStr = outFormat.format(date)!!
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            return timeStr
        }

        @JvmStatic
        fun formatPercent(max: Int, value: Int): String {
            var format = "--"
            // If max <= 0, the placeholder is returned without dividing. Otherwise value/max*100
            // is rounded to whole numbers with NumberFormat's default half-even rounding, so 1 of
            // 3 gives 33 and 2 of 3 gives 67, wrapped in coloured HTML.
            if (max > 0) {
                val numberFormat = NumberFormat.getInstance()
                numberFormat.maximumFractionDigits = 0
                val result = numberFormat.format(value.toFloat() / max.toFloat() * 100.0)
                format = "<font color='#1FAB7B'><big>$result</big></font> <small> % </small>"
            }
            return format
        }

        fun formatPercent2(max: Int, value: Int): String {
            var result = "--"
            if (max > 0) {
                val numberFormat = NumberFormat.getInstance()
                numberFormat.maximumFractionDigits = 0
                // Uses the same rounding as formatPercent, with only a small HTML percent sign
                // appended.
                result = numberFormat.format(value.toFloat() / max.toFloat() * 100.0) + "<small> %</small>"
            }
            return result
        }

        fun formatPercent2Int(max: Int, value: Int): Int {
            var result = 0
            if (max > 0) {
                val numberFormat = NumberFormat.getInstance()
                numberFormat.maximumFractionDigits = 0
                // The rounded text from the default-locale NumberFormat is read back as Int; for
                // example 45.0 formats as 45 and converts to 45.
                result = numberFormat.format(value.toFloat() / max.toFloat() * 100.0).toInt()
            }
            return result
        }

        @JvmStatic
        fun filteringDay(str: String?): String? {
            var date: Date? = null
            var timeStr: String? = null
            // A null input gives the placeholder, but unparseable text gives null, so callers can
            // receive two different kinds of empty result.
            if (str != null) {
                val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val outFormat = SimpleDateFormat("HH:mm")
                try {
                    date = inputFormat.parse(str)
                    timeStr = outFormat.format(date!!)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            } else {
                timeStr = "--"
            }
            return timeStr
        }

        @JvmStatic
        fun getJson(context: Context, fileName: String): String {

            // Lines are appended without their line breaks. If the asset is missing or reading
            // fails, whatever was read so far is returned, which may be empty.
            val stringBuilder = StringBuilder()

            try {
                val assetManager = context.assets
                val bf = BufferedReader(InputStreamReader(assetManager.open(fileName)))

                // use closes the reader, and with it the asset stream, even when readLine throws.
                bf.use {
                    var line = bf.readLine()
                    while (line != null) {
                        stringBuilder.append(line)
                        line = bf.readLine()
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return stringBuilder.toString()
        }

        @JvmStatic
        fun buildMac(mac: String?): String {

            // A null input becomes the literal text NULL, and text that already contains a colon
            // is returned unchanged.
            if (mac == null) {
                return "NULL"
            }

            if (mac.contains(":")) {
                return mac
            }

            val stringBuilder = StringBuilder()

            // 每两个字符后插入冒号，再去掉末尾多余的冒号
            mac.replace("(.{2})".toRegex(), "$1:").also { stringBuilder.append(it) }
            // The replacement leaves a trailing colon that is cut off here; for example AABBCC
            // becomes AA:BB:CC: and then AA:BB:CC. The isEmpty check keeps empty input from
            // reaching substring(0, -1).
            return if (stringBuilder.isEmpty()) "" else stringBuilder.substring(0, stringBuilder.length - 1)
        }

        /**
         * 颜色加深
         */
        @JvmStatic
        fun darker(color: Int, factor: Float): Int {
            // Multiplies each colour channel by factor and keeps alpha; for example red 200 with
            // 0.8 gives 160. Only the lower bound is clamped, so factor is expected to be in 0..1.
            val a = Color.alpha(color)
            val r = Color.red(color)
            val g = Color.green(color)
            val b = Color.blue(color)
            return Color.argb(
                a,
                Math.max((r * factor).toInt(), 0),
                Math.max((g * factor).toInt(), 0),
                Math.max((b * factor).toInt(), 0)
            )
        }


        /**
         * 颜色变浅
         */
        @JvmStatic
        fun lighter(color: Int, factor: Float): Int {
            // Each channel is blended toward white as c*(1-factor) + 255*factor; for example 100
            // with 0.5 gives about 177 after truncation. A factor of 0 leaves the colour
            // unchanged, 1 gives white, and alpha is kept.
            val red =
                ((Color.red(color) * (1 - factor) / 255 + factor) * 255).toInt()
            val green =
                ((Color.green(color) * (1 - factor) / 255 + factor) * 255).toInt()
            val blue =
                ((Color.blue(color) * (1 - factor) / 255 + factor) * 255).toInt()
            return Color.argb(Color.alpha(color), red, green, blue)
        }

        @JvmStatic
        fun isRtl(context: Context): Boolean {

            // Layout direction is only available from API 17, so earlier versions always return
            // false.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        }

        @JvmStatic
        fun getDrawable(context: Context, id: Int): Drawable? {
            // Context.getDrawable, from API 21, applies the context theme; earlier versions fall
            // back to the Resources call.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                context.getDrawable(id)
            else
                context.resources.getDrawable(id)
        }

        @JvmStatic
        fun getDeviceType(typeName: String?): Int {
            // Exact names are matched first. A name not listed falls through to the substring
            // checks below, and anything else gets 0, the same code as the first entry.
            when (typeName) {
                "sleepManager" -> return 0
                "airBedT10" -> return 1
                "electricGauge" -> return 3
                "electronicScale" -> return 2
                "GZZ1-013" -> return 4
                "GZZ1-019" -> return 5
                "GZZ1-011" -> return 6
                "GZZ1-022" -> return 7
                "ac" -> return 8
                "aiMattressT11" -> return 9
                "antiSnorePillow" -> return 10
                "smartBedScreen" -> return 11
                "electricBed" -> return 12
                "GRA1-001" -> return 13
                "airBedT10E" -> return 16
                "uabt10" -> return 17
                "uabt10e" -> return 18
                "fastSleep" -> return 19
            }
            // hd- is tested before GZZ1-011B, so a name containing both gets 14; a null name
            // reaches !! and throws NullPointerException.
            if (typeName!!.contains("hd-")) {
                return 14
            }
            if (typeName.contains("GZZ1-011B")) {
                return 15
            }

            return 0
        }

        fun getDayOfYear(): Int {
                // Day of the year in the default time zone, counting from 1.
                val calendar = Calendar.getInstance()
                return calendar.get(Calendar.DAY_OF_YEAR)
            }

        fun isLocationEnabled(context: Context): Boolean {
            var locationMode = 0
            var locationProviders: String
            // From API 19, the LOCATION_MODE setting decides and a missing setting counts as
            // disabled. Before that, any non-empty list of allowed providers counts as enabled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    locationMode = Settings.Secure.getInt(
                        context.contentResolver, Settings.Secure.LOCATION_MODE
                    )
                } catch (e: Settings.SettingNotFoundException) {
                    e.printStackTrace()
                    return false
                }
                return locationMode != Settings.Secure.LOCATION_MODE_OFF
            } else {
                locationProviders = Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED
                )
                return !TextUtils.isEmpty(locationProviders)
            }
        }


        /**
         * 绘图保存到本地并添加到图库
         *
         * @param view  view
         * @param child 文件名
         */
        @JvmStatic
        fun viewSaveToImage(view: View, child: String): String? {
            // A zero-size view returns null before anything is written. The bitmap is first
            // written as PNG to the app-specific sharedata folder under child's name, with
            // failures there only logged. It is then written as JPEG to the public pictures
            // folder, and that JPEG path, or an empty string, is returned.
            val b = loadBitmapFromView(view) ?: return null
            try {
                if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                    val path: File? =
                        File(Common.context.getExternalFilesDir("").toString() + "/sharedata")
                    val out: FileOutputStream
                    if (path?.exists() == true) {
                        val file = File(path, "$child.png")
                        out = FileOutputStream(file)
                    } else {
                        path?.mkdirs()
                        val file = File(path, "$child.png")
                        out = FileOutputStream(file)
                    }
                    out.use {
                        // PNG is lossless, so the quality value 90 has no effect on the output.
                        b.compress(Bitmap.CompressFormat.PNG, 90, it)
                        it.flush()
                    }
                } else {
                    throw Exception("创建文件失败!")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            view.destroyDrawingCache()
            return saveToAlbumBelowQ(b)
        }

        /**
         * Writes a full-quality JPEG into a SavedPictures folder under the public Pictures
         * directory, named by the current time in milliseconds. It then registers the file with
         * MediaStore and broadcasts a media scan so gallery apps can list it. An IOException,
         * including a failed insertImage, returns an empty string.
         */
        private fun saveToAlbumBelowQ(bitmap: Bitmap): String {
            // 首先保存图片
            val fileName = System.currentTimeMillis().toString() + ".jpg"
            //获取公共的相册目录
            val storePath =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath + File.separator + "SavedPictures"
            val appDir = File(storePath)
            if (!appDir.exists()) {
                appDir.mkdirs()
            }
            val file = File(storePath, fileName)

            try {
                val fos = FileOutputStream(file)
                //通过io流的方式来压缩保存图片
                fos.use {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                    it.flush()
                }

                //保存图片后发送广播通知更新数据库
                val uri = Uri.fromFile(file)
                MediaStore.Images.Media.insertImage(
                    Common.context.contentResolver,
                    file.absolutePath,
                    fileName,
                    null
                )
                Common.context
                    .sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                return file.absolutePath
            } catch (e: IOException) {
                e.printStackTrace()
                return ""
            }
        }



        private fun loadBitmapFromView(v: View): Bitmap? {
            // A view that has not been measured, or has a zero dimension, gives null.
            val w = v.width
            val h = v.height
            if (w <= 0 || h <= 0) {
                return null
            }
            val bmp =
                Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            val c = Canvas(bmp)
            // Sets the view's bounds to the origin at its current size before drawing, so it draws
            // from its own top-left corner into the ARGB_8888 bitmap, which uses 4 bytes per
            // pixel.
            v.layout(0, 0, w, h)
            v.draw(c)
            return bmp
        }

        /**
         * 将图片保存到 sharedata 目录，返回文件路径
         */
        private fun sharePic(cachebmp: Bitmap?, mac: String): String { //生成路径
            // Any existing file with the same name is deleted and recreated before writing. A null
            // bitmap or a stream that cannot be opened gives an empty string.
            val dirPath = File(Common.context.getExternalFilesDir("").toString() + "/sharedata")
            if (!dirPath.exists()) {  //创建目录
                dirPath.mkdirs()
            }
            val file = File(dirPath, "$mac.png") //若存在就删除

            if (file.exists()) {
                file.delete()
            }
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            var outStream: FileOutputStream? = null

            try { //文件流
                outStream = FileOutputStream(file)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
            if (cachebmp != null && outStream != null) { //判断图片是否为空
//通过流来压缩保存图片
                cachebmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
                try {   //同步流的话就调用这个方法直接释出保存
                    outStream.flush()
                    outStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                } //给外边做区分判断图片
                return file.path
            }
            return ""
        }

        /**
         * layout of a view
         */
        fun layoutView(v: View, width: Int, height: Int) {
            // Lays the view out once at the target size, then measures it with EXACTLY specs so it
            // must take exactly width × height. It then lays it out again at the measured size, so
            // a view that has not been through a layout pass has a size and child positions before
            // it is drawn offscreen.
            v.layout(0, 0, width, height)
// measure
            val widthSpec =
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
            val heightSpec =
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            v.measure(widthSpec, heightSpec) // indicate that we have measured dimensions
            v.layout(0, 0, v.measuredWidth, v.measuredHeight)
        }

        /**
         * base64转为文件对象
         */
        @JvmStatic
        fun base64ToFile(
            base64: String?,
            fileName: String
        ): File? {
            // Writes into a fixed image folder under the shared external storage root, replacing
            // any file of the same name with .png appended. The basic java.util.Base64 decoder
            // throws IllegalArgumentException on line breaks or URL-safe characters; that is not
            // an IOException, so it propagates to the caller.
            val appDir = File(
                (Environment.getExternalStorageDirectory()
                    .toString() + "/com.cylezo.rentevia") + "/image"
            )
            if (!appDir.exists()) {
                appDir.mkdirs()
            }
            val file = File(appDir, "$fileName.png")
            if (file.exists()) {
                file.delete()
            }
            var bos: BufferedOutputStream? = null
            var fos: FileOutputStream? = null
            try { //创建目标文件
                file.createNewFile()
                val decoder = Base64.getDecoder()
                val bfile: ByteArray = decoder.decode(base64)
                fos = FileOutputStream(file)
                bos = BufferedOutputStream(fos)
                // If an IOException interrupts the write, the same File is still returned and may
                // be empty or partly written.
                bos.write(bfile)
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                // Closing bos also closes fos, and closing fos again afterwards does nothing.
                try {
                    if (bos != null) {
                        bos.close()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                try {
                    if (fos != null) {
                        fos.close()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return file
        }

    }
}
