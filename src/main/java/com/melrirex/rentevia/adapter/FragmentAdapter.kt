/*
 * Serves a fixed list of fragments to ViewPager2, one page for each list entry.
 */
package com.melrirex.rentevia.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentAdapter(fragment: Fragment, private val fragments: ArrayList<Fragment>) :
    FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        // Returns the instance already held in the list rather than a new one, and the position
        // must be inside the list.
        return fragments[position]
    }

}
