/*
 * Shows two pages of massage controls, one for each side of the bed, in a ViewPager2 with a tab
 * indicator above it. create fills the tab titles first, then builds the two fragments and the
 * pager adapter, and then attaches the navigator. The order matters because the navigator's title
 * views read items by index. Both fragments get the same machine code and differ only in their
 * part MAC. The navigator's hard-coded count of 2 must stay equal to the sizes of items and
 * fragments.
 */
package com.cylezo.t11.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.cylezo.common.widget.ScaleTransitionPagerTitleView
import com.cylezo.t11.utils.bind
import com.cylezo.common.widget.TitleView
import com.cylezo.t11.R
import com.cylezo.t11.cons.Cons
import com.cylezo.t11.fragment.MassageFragment

import java.util.ArrayList

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

@Route(path = "/t11/MassageActivity")
class MassageActivity : BaseActivity() {

    companion object {
        fun actionStart() {
            ARouter.getInstance().build("/t11/MassageActivity").navigation()
        }
    }

    override fun setLayout() = R.layout.activity_massage

    private lateinit var fragments: ArrayList<Fragment>
    /**
     * Tab titles in page order: left bed at index 0 and right bed at index 1, matching the order
     * of fragments.
     */
    lateinit var items: ArrayList<String>

    override fun create(savedInstanceState: Bundle?) {
        findViewById<TitleView>(R.id.titleView).setTitle("按摩")
        items = arrayListOf(getString(R.string.left_bed), getString(R.string.right_bed))
        initFragment()
        // The navigator is attached first, and the indicator is then given the pager through the
        // module's bind helper.
        findViewById<MagicIndicator>(R.id.massage_indicator).navigator = initNavigator()
        findViewById<MagicIndicator>(R.id.massage_indicator).bind(findViewById(R.id.viewPager))
    }

    /**
     * Each MassageFragment reads its target from its arguments: MACHINE_CODE is always Cons.mac,
     * and PART_MAC chooses Cons.leftMac or Cons.rightMac.
     */
    private fun initFragment() {
        val leftMassageFragment = MassageFragment()
        val leftBundle = Bundle()
        leftBundle.putString("MACHINE_CODE", Cons.mac)
        leftBundle.putString("PART_MAC", Cons.leftMac)
        leftMassageFragment.arguments = leftBundle

        val rightMassageFragment = MassageFragment()
        val rightBundle = Bundle()
        rightBundle.putString("MACHINE_CODE", Cons.mac)
        rightBundle.putString("PART_MAC", Cons.rightMac)
        rightMassageFragment.arguments = rightBundle
        fragments = arrayListOf(leftMassageFragment, rightMassageFragment)
        // The adapter returns the fragment instances stored in fragments instead of making new
        // ones, and position 0 maps to the left bed.
        findViewById<ViewPager2>(R.id.viewPager).adapter = object : FragmentStateAdapter(activity) {
            override fun getItemCount() = fragments.size
            override fun createFragment(position: Int) = fragments[position]
        }
    }

    override fun setListener() {
        findViewById<TitleView>(R.id.titleView).setOnClickLeft {
            finish()
        }
    }


    private fun initNavigator(): CommonNavigator {
        val commonNavigator = CommonNavigator(activity)
        // Adjust mode spreads the two titles evenly across the indicator's width instead of
        // letting them scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // This is fixed rather than taken from items.size, so it must be changed together
                // with items and fragments.
                return 2
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val pagerTitleView = ScaleTransitionPagerTitleView(context)
                //标题
                pagerTitleView.text = items[index]
                // 文字大小
                pagerTitleView.textSize = 16f
                // 默认颜色
                pagerTitleView.setNormalColor(Color.parseColor("#D3A76D"))
                //    选中颜色
                pagerTitleView.setSelectedColor(Color.parseColor("#D3A76D"))
                // Tapping a title switches the pager to the page with the same index.
                pagerTitleView.setOnClickListener { findViewById<ViewPager2>(R.id.viewPager).currentItem = index }
                return pagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                //线的类型
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                //高度
                indicator.lineHeight = UIUtil.dip2px(context, 2.toDouble()).toFloat()
                //宽度
                indicator.lineWidth = UIUtil.dip2px(context, 80.toDouble()).toFloat()
                //开始的插值器
                indicator.startInterpolator = AccelerateInterpolator()
                //结束的插值器
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                //颜色
                indicator.setColors(Color.parseColor("#D3A76D"))
                return indicator
            }
        }
        return commonNavigator
    }
}
