/*
 * Hosts a two-page left/right adjustment screen for the device named in the intent extras,
 * building one fragment per side and keeping the tabs, pager and registered position listeners in
 * step. The fragments report back through OnAdjustListener. onAdjustStart shows a spinning loading
 * image and, for the visible side only, starts a one-second countdown that feeds a percent into
 * progress_view1 and the optional progress dialog. onAdjustEnd hides the spinner and stops the
 * countdown. The adjusting flag, the two adjust times and the timer are shared by the countdown,
 * elapsedPercent and onCancelClick.
 */
package com.cylezo.blackadjust.ui

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaeger.library.StatusBarUtil
import com.cylezo.blackadjust.R
import com.cylezo.blackadjust.listener.OnAdjustListener
import com.cylezo.blackadjust.t10Enum.T10LeftOrRight
import com.cylezo.blackadjust.t10Enum.T10Type
import com.cylezo.blackadjust.widget.ProgressDialog2
import com.cylezo.common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.timer
import kotlinx.android.synthetic.main.activity_black_adjust.*
import java.util.Timer
import java.util.concurrent.CopyOnWriteArrayList

@Route(path = "/blackadjust/BlackAdjustActivity")
class BlackAdjustActivity : BaseActivity(), ProgressDialog2.OnProgressDialogClickListener, OnAdjustListener {

    /**
     * True from a start on the shown side until onAdjustEnd; onCancelClick restores the inline
     * progress only while it is set.
     */
    private var adjusting = false

    /**
     * When the progress dialog is cancelled mid-adjustment, the current percent is pushed back
     * into progress_view1 and the loading image is shown again, so progress stays visible without
     * the dialog.
     */
    override fun onCancelClick(percent: Int) {
        super.onCancelClick(percent)
        if (adjusting) {
            runOnUiThread {
                progress_view1.setCountdown(elapsedPercent)
                t10e_loading_iv.visibility = View.VISIBLE
                myLog("t10e_loading_iv", t10e_loading_iv.visibility == View.VISIBLE)
            }
        }
    }

    /**
     * Spinner animator, replaced on each showAdjustDialog and cancelled by dismissAdjustDialog and
     * onDestroy.
     */
    private var valueAnim: ValueAnimator? = null


    private fun showAdjustDialog() {
        runOnUiThread {
            t10e_loading_iv.visibility = View.VISIBLE
            // Linear 0 to 360 degrees every 2000 ms. A repeatCount of -1 repeats forever, so the
            // spin runs until the animator is cancelled.
            valueAnim?.cancel()
            valueAnim = ValueAnimator.ofFloat(0f, 360f)
            valueAnim?.interpolator = LinearInterpolator()
            valueAnim?.duration = 2000
            valueAnim?.repeatCount = -1
            valueAnim?.addUpdateListener {
                val value = it.animatedValue as Float
                t10e_loading_iv.rotation = value
            }
            valueAnim?.start()
        }
    }

    /**
     * Hides the loading image and stops its rotation; if no animator was ever started, the cancel
     * call does nothing.
     */
    private fun dismissAdjustDialog() {
        runOnUiThread {
            t10e_loading_iv.visibility = View.GONE
            valueAnim?.cancel()
        }
    }

    private lateinit var t10Type: T10Type
    /**
     * Full duration of the running adjustment as reported by onAdjustStart; 0 means none is timed,
     * which makes elapsedPercent 0.
     */
    private var hisAdjustTime: Long = 0L
    /**
     * Remaining units of that duration, lowered once per countdown tick and never below 1.
     */
    private var currentAdjustTime: Long = 0L
    /**
     * Countdown timer, cancelled before each new countdown, at onAdjustEnd and in onDestroy.
     */
    private var timer: Timer? = null
    private var progressDialog2: ProgressDialog2? = null

    private val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {

        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {


        }

        // Moves the pager to the tapped tab and tells every registered listener the new index (0
        // left, 1 right); tab is assumed non-null.
        override fun onTabSelected(tab: TabLayout.Tab?) {
            viewPager.currentItem = tab!!.position
            for (onCurrentPositionListener in onCurrentPositionListeners) {
                onCurrentPositionListener.onCurrentPosition(tab.position)
            }
        }

    }

    /**
     * Lets fragments learn which side's page is current; they register through
     * addOnCurrentPositionListener.
     */
    interface OnCurrentPositionListener {
        fun onCurrentPosition(position: Int)
    }

    companion object {

        const val MACHINECODE = "machineCode"
        const val ADJUST_WAY = "ADJUST_WAY"

        const val LEFT_OR_RIGHT = "LEFT_OR_RIGHT"

        const val INDEX = "INDEX"
        const val DEVICE_TYPE = "DEVICE_TYPE"
    }

    /**
     * Copy-on-write, so listeners can be added or removed while a tab change or the resume timer
     * is iterating over them.
     */
    private val onCurrentPositionListeners = CopyOnWriteArrayList<OnCurrentPositionListener>()

    private val fragments = ArrayList<Fragment>()
    private var machineCode = ""

    private var deviceType: Int = 0
    private var leftOrRight = ""
    /**
     * Reads the extras before initView, which depends on deviceType, t10Type, adjustWay and
     * t10LeftOrRight; a missing machineCode, t10Type or leftOrRight extra throws here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_black_adjust)
        machineCode = intent.getStringExtra(MACHINECODE)!!
        adjustWay = intent.getIntExtra(ADJUST_WAY, 0)
        deviceType = intent.getIntExtra(DEVICE_TYPE, 0)
        t10Type =
            intent.getSerializableExtra("t10Type") as T10Type
        t10LeftOrRight =
            intent.getSerializableExtra("leftOrRight") as T10LeftOrRight
        initView()
        setListener()
    }

    private lateinit var t10LeftOrRight: T10LeftOrRight
    private var adjustWay = 0
    /**
     * Builds one fragment per side whose arguments differ only in side and index. For example,
     * deviceType 1 gives two T10EAdjustFragment pages that report back to this activity. Any
     * deviceType other than 0 or 1 adds no fragments, which leaves the pager empty while both tabs
     * still appear.
     */
    private fun initView() {
        when (deviceType) {
            0 -> {
                val fragment = T10AdjustFragment()
                val bundle = Bundle()
                bundle.putString(LEFT_OR_RIGHT, "left")
                bundle.putString(MACHINECODE, machineCode)
                bundle.putInt(INDEX, 0)
                bundle.putSerializable("t10Type", t10Type)
                bundle.putInt("ADJUST_WAY", adjustWay)
                fragment.arguments = bundle


                val fragment2 = T10AdjustFragment()
                val bundle2 = Bundle()
                bundle2.putString(LEFT_OR_RIGHT, "right")
                bundle2.putString(MACHINECODE, machineCode)
                bundle2.putInt(INDEX, 1)
                bundle2.putSerializable("t10Type", t10Type)
                bundle2.putInt("ADJUST_WAY", adjustWay)
                fragment2.arguments = bundle2

                fragments.add(fragment)
                fragments.add(fragment2)
            }
            1 -> {
                val listener: OnAdjustListener = this
                val fragment = T10EAdjustFragment(listener)
                val bundle = Bundle()
                bundle.putString(LEFT_OR_RIGHT, "left")
                bundle.putString(MACHINECODE, machineCode)
                bundle.putInt(INDEX, 0)
                bundle.putSerializable("t10Type", t10Type)
                bundle.putInt("ADJUST_WAY", adjustWay)
                fragment.arguments = bundle


                val fragment2 = T10EAdjustFragment(listener)
                val bundle2 = Bundle()
                bundle2.putString(LEFT_OR_RIGHT, "right")
                bundle2.putString(MACHINECODE, machineCode)
                bundle2.putInt(INDEX, 1)
                bundle2.putSerializable("t10Type", t10Type)
                bundle2.putInt("ADJUST_WAY", adjustWay)
                fragment2.arguments = bundle2

                fragments.add(fragment)
                fragments.add(fragment2)
            }


        }

        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }

        }
        tabLayout.addTab(tabLayout.newTab().setText(R.string.mattress_left))
        tabLayout.addTab(tabLayout.newTab().setText(R.string.mattress_right))
        tabLayout.addOnTabSelectedListener(onTabSelectedListener)
        // Makes the tab indicator follow swipes, while the tab listener carries taps into the
        // pager.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))

        // Opens on the right page when launched for RIGHT; otherwise the pager stays on page 0.
        if (t10LeftOrRight == T10LeftOrRight.RIGHT)
            viewPager.currentItem = 1
    }

    override fun onResume() {
        super.onResume()
        // Re-announces the visible page's side 200 ms after each resume.
        timer(200L) {
            onCurrentPositionListeners.forEach {

                it.onCurrentPosition(viewPager.currentItem)
            }

        }
    }



    private fun setListener() {
        iftv_back.setOnClickListener { popFragment() }
        // An empty listener makes the loading image clickable, so taps on it are taken by the
        // image while the spinner shows.
        t10e_loading_iv.setOnClickListener {  }
    }


    override fun setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null)
        StatusBarUtil.setDarkMode(this)
    }

    /**
     * Releases what can outlive the view: the tab listener, the spinner animator, the countdown
     * timer and the position listeners.
     */
    override fun onDestroy() {
        super.onDestroy()
        tabLayout.removeOnTabSelectedListener(onTabSelectedListener)
        valueAnim?.cancel()
        timer?.cancel()
        onCurrentPositionListeners.clear()

    }

    fun addOnCurrentPositionListener(onCurrentPositionListener: OnCurrentPositionListener) {
        onCurrentPositionListeners.add(onCurrentPositionListener)
    }

    fun removeOnCurrentPositionListener(onCurrentPositionListener: OnCurrentPositionListener) {
        onCurrentPositionListeners.remove(onCurrentPositionListener)
    }

    // Elapsed share of the adjustment in percent, capped at 99
    private val elapsedPercent: Int
        get() = if (hisAdjustTime == 0L || currentAdjustTime == 0L)
            /**
             * Either time at 0 means nothing is being timed, so the result is 0 percent. With
             * hisAdjustTime 60 and currentAdjustTime 45, 100/60*15 gives 25. With 200 and the
             * final 1, the result is 99.5, which truncates to 99.
             */
            0
        else
            (100f / hisAdjustTime * (hisAdjustTime - currentAdjustTime)).toInt().coerceAtMost(99)

    /**
     * Called by the fragments; the spinner is shown even when the start belongs to the side that
     * is not on screen.
     */
    override fun onAdjustStart(leftOrRight: String, adjustTime: Long) {
        showAdjustDialog()
        // Both pages hear the device's start; only the shown page's side holds the duration.
        if (leftOrRight != if (viewPager.currentItem == 0) "left" else "right") return
        // Resets both times to the new duration and replaces any earlier countdown, so a repeated
        // start begins again from 0 percent.
        adjusting = true
        hisAdjustTime = adjustTime
        currentAdjustTime = adjustTime
        timer?.cancel()
        countdown()
    }

    private fun countdown() {

        // Ticks once a second with no initial delay. It stops once currentAdjustTime is 1, so
        // elapsedPercent tops out below 100.
        timer = timer(0, 1000) {
            // The decrement and the UI updates run on the main thread; the timer thread only
            // checks the remaining time.
            if (currentAdjustTime > 1L) {
                runOnUiThread {
                    currentAdjustTime--
                    progress_view1.setCountdown(elapsedPercent)
                    progressDialog2?.setPercent(elapsedPercent)
                }
            } else {
                timer?.cancel()

            }
        }
    }

    /**
     * Stops the spinner and countdown without resetting the times, so elapsedPercent keeps its
     * last value.
     */
    override fun onAdjustEnd() {
        dismissAdjustDialog()
        adjusting = false
        timer?.cancel()

    }
}
