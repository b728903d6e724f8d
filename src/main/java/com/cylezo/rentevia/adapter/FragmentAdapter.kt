/*
 * getItem returns the list entry at the position and getCount returns the list size, so page order
 * is list order; the list is held as passed, not copied.
 */
package com.cylezo.rentevia.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 登录、注册等分步页面的 ViewPager 适配器，页面为传入的碎片
 */
class FragmentAdapter(fm: FragmentManager, private val fragments: List<Fragment>) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
