/*
 * Shows real-time monitoring for one machine as two swipeable pages, one for the left bed and one
 * for the right bed, each a RealTimeMonitoringFragment. Both pages get the same MACHINE_CODE from
 * Cons.mac, and each gets its own PART_MAC from Cons.leftMac or Cons.rightMac. The radio group and
 * the ViewPager2 follow each other in both directions. A long press on the title bar posts a
 * VoltageUISwitch event on the default EventBus.
 */
package com.cylezo.t11.activity

import android.os.Bundle
import android.widget.RadioButton

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.cylezo.t11.R
import com.cylezo.t11.bean.event.VoltageUISwitch
import com.cylezo.t11.cons.Cons
import com.cylezo.t11.fragment.RealTimeMonitoringFragment

import kotlinx.android.synthetic.main.activity_real_time_monitoring.*

import org.greenrobot.eventbus.EventBus

/**
 *desc 实时监测页面
 */
@Route(path = "/t11/RealTimeMonitoringActivity")
class RealTimeMonitoringActivity : BaseActivity() {
    /**
     * Holds the pages in display order: index 0 is the left bed and index 1 is the right bed,
     * matching the radio mapping.
     */
    lateinit var fragments: ArrayList<Fragment>

    companion object {
        fun actionStart() {
            // Navigates by the same path declared in @Route, so the two strings must stay
            // identical.
            ARouter.getInstance().build("/t11/RealTimeMonitoringActivity").navigation()
        }
    }

    override fun setLayout(): Int = R.layout.activity_real_time_monitoring

    override fun create(savedInstanceState: Bundle?) {
        titleView.setTitle(getString(R.string.real_time_monitoring))
        initFragment()
    }

    /**
     * Page-to-radio sync: when a swipe lands on page 1, rb_right_bed becomes checked. The loop
     * with the radio listener ends because re-checking a button that is already checked changes no
     * state.
     */
    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            when (position) {
                0 -> findViewById<RadioButton>(R.id.rb_left_bed).isChecked = true
                1 -> findViewById<RadioButton>(R.id.rb_right_bed).isChecked = true
            }
        }
    }

    override fun setListener() {
        titleView.setOnClickLeft {
            finish()
        }
        // Radio-to-page sync: checking rb_left_bed moves the pager to page 0.
        rg_bed.setOnCheckedChangeListener { radioGroup, i ->
            when (i) {
                R.id.rb_left_bed -> viewPager.setCurrentItem(0)
                R.id.rb_right_bed -> viewPager.setCurrentItem(1)
            }
        }
        // Registered here and removed in onDestroy, so the callback is not kept after the activity
        // is destroyed.
        viewPager.registerOnPageChangeCallback(onPageChangeCallback)

        ll_title.setOnLongClickListener {
            EventBus.getDefault().post(VoltageUISwitch())
            // Returning true consumes the long press.
            true
        }
    }

    private fun initFragment() {
        val leftFragment = RealTimeMonitoringFragment()
        leftFragment.arguments = Bundle().apply {
            putString("MACHINE_CODE", Cons.mac)
            putString("PART_MAC", Cons.leftMac)
        }
        val rightFragment = RealTimeMonitoringFragment()
        rightFragment.arguments = Bundle().apply {
            putString("MACHINE_CODE", Cons.mac)
            putString("PART_MAC", Cons.rightMac)
        }
        fragments = arrayListOf(leftFragment, rightFragment)
        // The adapter hands back the prebuilt fragments, so getItemCount is 2 and
        // createFragment(1) returns the right-bed fragment.
        viewPager.adapter = object : FragmentStateAdapter(activity) {
            override fun getItemCount(): Int = fragments.size
            override fun createFragment(position: Int): Fragment = fragments[position]
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in setListener.
        viewPager.unregisterOnPageChangeCallback(onPageChangeCallback)
    }
}
