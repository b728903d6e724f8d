/*
 * Shows the alarm lists for the left and right bed as two pages of a ViewPager2, with a tab strip
 * above them, and opens the add-alarm screen for whichever bed's page is showing. BaseActivity
 * calls setLayout first, then create, then setListener. create fills items before initNavigator
 * reads them. initAlarmClockFragment builds the fragments list before the pager adapter reads it.
 * Index 0 means the left bed and index 1 the right bed in items, fragments and the add-button
 * check alike.
 */
package com.cylezo.t11.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.cylezo.common.widget.ScaleTransitionPagerTitleView
import com.cylezo.t11.utils.bind
import com.cylezo.t11.R
import com.cylezo.t11.cons.Cons
import com.cylezo.t11.fragment.AlarmClockListFragment
import kotlinx.android.synthetic.main.activity_alarm_clock.*

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * 闹钟列表
 */
@Route(path = "/t11/AlarmClockActivity")
class AlarmClockActivity : BaseActivity() {

    companion object {

        fun actionStart() {
            ARouter.getInstance().build("/t11/AlarmClockActivity").navigation()
        }
    }

    override fun setLayout() = R.layout.activity_alarm_clock

    override fun setListener() {
        titleView.setTitle("提醒我")
        fbtn_add_alarm_clock.setOnClickListener {
            // Page 0 holds the fragment built with Cons.leftMac, so the current page decides which
            // device the new alarm is added for.
            if (view_pager.currentItem == 0) {
                AddAlarmClockActivity.actionStart(null, Cons.leftMac)
            } else {
                AddAlarmClockActivity.actionStart(null, Cons.rightMac)
            }
        }
        titleView.setOnClickLeft {
            finish()
        }
    }

    lateinit var items: ArrayList<String>
    override fun create(savedInstanceState: Bundle?) {
        // Titles are read by index in getTitleView, so their order must match the fragments list:
        // left bed first, right bed second.
        items = arrayListOf(getString(R.string.left_bed), getString(R.string.right_bed))
        initAlarmClockFragment()
        clock_indicator.navigator = initNavigator()
        clock_indicator.bind(view_pager)
    }

    lateinit var fragments: ArrayList<Fragment>

    private fun initAlarmClockFragment() {
        // With only two pages, a limit of 2 keeps the other page alive while one is shown, so
        // neither list is rebuilt on each swipe.
        view_pager.offscreenPageLimit = 2
        fragments = arrayListOf<Fragment>()
        fragments.add(AlarmClockListFragment().apply {
            val bundle = Bundle()
            // Each fragment gets its bed's device code as an argument under the key DEVICE_CODE.
            bundle.putString("DEVICE_CODE", Cons.leftMac)
            arguments = bundle
        })
        fragments.add(AlarmClockListFragment().apply {
            val bundle = Bundle()
            bundle.putString("DEVICE_CODE", Cons.rightMac)
            arguments = bundle
        })
        // activity is the field BaseActivity sets before calling create, so it is already
        // initialised here.
        view_pager.adapter = object : FragmentStateAdapter(activity) {
            override fun getItemCount(): Int {
                return fragments.size
            }

            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }

        }
    }

    private fun initNavigator(): CommonNavigator {
        val commonNavigator = CommonNavigator(activity)
        // Adjust mode spreads the titles evenly across the width of the strip.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                // Fixed at 2 to match the two entries in items and fragments; a third bed would
                // need all three changed together.
                return 2
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = items[index]
                simplePagerTitleView.textSize = 16f
                simplePagerTitleView.normalColor = Color.parseColor("#D3A76D")
                // Normal and selected colours are the same, so the colour of a title does not
                // change when its page is selected.
                simplePagerTitleView.selectedColor = Color.parseColor("#D3A76D")
                // Tapping a title moves the pager to that page, which in turn moves the indicator.
                simplePagerTitleView.setOnClickListener { view_pager.currentItem = index }
                return simplePagerTitleView
            }


            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth instead of the width of the
                // title. dip2px turns dp into pixels: at a density of 3, the 2 dp height becomes 6
                // px and the 80 dp width becomes 240 px.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 80.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#D3A76D"))
                return indicator
            }
        }
        return commonNavigator
    }
}
