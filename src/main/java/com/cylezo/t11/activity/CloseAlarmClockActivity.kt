/*
 * Full-screen alarm display showing a live clock and date with the weekday, plus a button that
 * closes the alarm on both beds. A timer reads the current time and posts the text updates to the
 * UI thread. Closing sends the close request for the left bed and then for the right bed, and the
 * screen finishes on the first successful response. The timer is cancelled in onDestroy.
 */
package com.cylezo.t11.activity

import android.os.Bundle
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.timer
import com.cylezo.t11.R
import com.cylezo.t11.cons.Cons
import com.cylezo.t11.net.T11Api
import com.cylezo.t11.utils.toDateString
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_close_alarm_clock.*
import java.util.Calendar
import java.util.Timer

/**
 *  闹钟铃声展示界面
 *
 */
class CloseAlarmClockActivity : com.cylezo.common.base.BaseActivity() {
    private var timer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_close_alarm_clock)
        // The time is read on the timer's thread, but the text views are only changed inside
        // runOnUiThread.
        timer = timer(0L, 1001L) {
            val currentTimeMillis = System.currentTimeMillis()
            runOnUiThread {
                tv_time.text = currentTimeMillis.toDateString("HH:mm:ss")
                // Calendar numbers the days from Sunday as 1 to Saturday as 7, so the labels run
                // from Sunday to Saturday. Any other value leaves the weekday blank.
                val week = when (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
                    1 -> "星期日"
                    2 -> "星期一"
                    3 -> "星期二"
                    4 -> "星期三"
                    5 -> "星期四"
                    6 -> "星期五"
                    7 -> "星期六"
                    else -> ""
                }
                tv_date.text = currentTimeMillis.toDateString("yyyy-MM-dd") + " $week"
            }
        }
        tv_close_alarm_clock.setOnClickListener {
            close()
        }
    }

    private fun close() {
        val api1 = RetrofitHelper.getInstance().create(T11Api::class.java).closeAlarmClock(Cons.leftMac)
        val api2 = RetrofitHelper.getInstance().create(T11Api::class.java).closeAlarmClock(Cons.rightMac)
        // concatDelayError sends the right-bed close only after the left one ends, even if it fails.
        // finish() runs on the first ok response, and the isFinishing check keeps the second
        // response from calling it again.
        Observable.concatDelayError(listOf(api1, api2)).compose(RxSchedulers.ioToMain()).subscribe({
            if (it.isOk() && !isFinishing && !isDestroyed) {
                finish()
            }
        }, {
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further updates from being posted to the views after the activity is destroyed.
        timer?.cancel()
    }
}
