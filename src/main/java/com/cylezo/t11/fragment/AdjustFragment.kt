/*
 * Shows two bed pages, left and right, in a horizontal ViewPager2 under a MagicIndicator tab
 * strip. create fills items with the two localized titles first, because the pager adapter and the
 * navigator's title views both read that list. It then builds the pager, sets the navigator, and
 * binds the indicator to the pager so that swipes move the tab line. Each page is an
 * AdjustBedFragment that receives its position.
 */
package com.cylezo.t11.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.cylezo.common.widget.ScaleTransitionPagerTitleView
import com.cylezo.t11.utils.bind
import com.cylezo.t11.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class AdjustFragment : BaseFragment() {


    /**
     * Tab titles indexed by page position. create sets this list before any adapter reads it, and
     * its size is the pager's page count.
     */
    lateinit var items: ArrayList<String>


    override fun setLayout(): Int {
        return R.layout.fragment_adjust
    }

    override fun create(savedInstanceState: Bundle?) {
        items = ArrayList(listOf(getString(R.string.left_bed), getString(R.string.right_bed)))
        initViewPager()
        requireView().findViewById<MagicIndicator>(R.id.magic_indicator)
            .setNavigator(initNavigator())
        requireView().findViewById<MagicIndicator>(R.id.magic_indicator)
            .bind(requireView().findViewById(R.id.view_pager))
    }


    private fun initNavigator(): CommonNavigator {
        return CommonNavigator(activity).apply {
            // Adjust mode spreads the two titles evenly across the strip instead of letting them
            // scroll.
            isAdjustMode = true
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    // Fixed at two, the same as the size of items, so tab index and page position
                    // stay aligned.
                    return 2
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    return ScaleTransitionPagerTitleView(context).apply {
                        text = items[index]
                        textSize = 16f
                        // Normal and selected colors are the same, so no color change marks the
                        // selected tab.
                        normalColor = Color.BLACK
                        selectedColor = Color.BLACK
                        // A tap on a title moves the pager. `bind` covers the
                        // other direction, from pager swipes to the indicator.
                        setOnClickListener {
                            requireView().findViewById<ViewPager2>(R.id.view_pager)
                                .setCurrentItem(index)
                        }
                    }
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    return LinePagerIndicator(context).apply {
                        // MODE_EXACTLY draws the line at lineWidth, here 80dp, whatever the title
                        // width. The accelerating start and decelerating end make the line stretch
                        // and then catch up as it moves between tabs.
                        mode = LinePagerIndicator.MODE_EXACTLY
                        lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                        lineWidth = UIUtil.dip2px(context, 80.0).toFloat()
                        startInterpolator = AccelerateInterpolator()
                        endInterpolator = DecelerateInterpolator(2.0f)
                        setColors(Color.parseColor("#D3A76D"))
                    }
                }
            }
        }
    }


    private fun initViewPager() {
        // A limit of 2 keeps both bed pages alive off screen, so switching tabs does not recreate
        // them.
        requireView().findViewById<ViewPager2>(R.id.view_pager).offscreenPageLimit = 2
        requireView().findViewById<ViewPager2>(R.id.view_pager).orientation =
            ViewPager2.ORIENTATION_HORIZONTAL;
        requireView().findViewById<ViewPager2>(R.id.view_pager).adapter =
            object : FragmentStateAdapter(this) {
                override fun getItemCount(): Int {
                    return items.size
                }

                // The argument 0 goes with the left page and 1 with the right, matching the order
                // of `items`.
                override fun createFragment(position: Int): Fragment {
                    return AdjustBedFragment(position)
                }
            }


    }



    /**
     * Nothing to wire here, because tab clicks are set up inside getTitleView.
     */
    override fun setListener() {


    }

}
