/*
 * Detects double taps from raw touch-down events. The first down is remembered; a second down
 * within the window fires the callback and clears the memory, so a third tap starts a new pair.
 */
package com.cylezo.blackadjust.listener

import android.view.MotionEvent
import android.view.View

/**
 * 双击监听：两次按下间隔不超过 [DOUBLE_CLICK_TIME] 毫秒时回调 onDoubleClick
 */
class OnDoubleClickListener(private val callback: DoubleClickCallback) : View.OnTouchListener {
    private var lastDownTime = 0L

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // eventTime is uptime in milliseconds, and a gap of exactly 300 still counts. A value
            // of 0 means no first tap is pending.
            if (lastDownTime != 0L && event.eventTime - lastDownTime <= DOUBLE_CLICK_TIME) {
                lastDownTime = 0L
                callback.onDoubleClick()
            } else {
                lastDownTime = event.eventTime
            }
        }
        // Returns true for every event, so the view's own click handling never runs.
        return true
    }

    interface DoubleClickCallback {
        fun onDoubleClick()
    }

    companion object {
        const val DOUBLE_CLICK_TIME = 300L
    }
}
