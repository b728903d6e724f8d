/*
 * Hosts a vertical two-page pager (header and footer fragments) and overlays gesture hints when a
 * cached "NewUser" flag is set. Both page fragments are built once in init and handed to a
 * FragmentStateAdapter in initView. initView runs from onActivityCreated, after onCreateView, so
 * the inflated view exists. EventBus registration happens there and is undone in onDestroy, and a
 * sticky logout event sets newUser.
 */
package com.cylezo.rentevia.fragment

import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.cylezo.common.base.BaseFragment
import com.cylezo.common.event.UserChangerEvent
import com.cylezo.common.utils.CacheUtils
import com.cylezo.rentevia.R
import kotlinx.android.synthetic.main.module_fragment_home.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseFragment() {
    private var newUser = false
    /**
     * Keys are pager positions, so the adapter looks pages up by position and returns the stored
     * instance rather than building a new one.
     */
    val fragments = SparseArray<BaseFragment>()

    init {
        fragments.put(PAGE_HOME_HEADER,HomeHeaderFragment())
        fragments.put(PAGE_HOME_FOOTER,HomeFooterFragment())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.module_fragment_home,container,false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView() {
        //设置为竖直轮播方向
        view!!.vp2View.orientation = ViewPager2.ORIENTATION_VERTICAL
        // Passing this ties the pages to this fragment's child fragment manager and lifecycle.
        view!!.vp2View.adapter = object : FragmentStateAdapter(this){

            override fun createFragment(position: Int): Fragment {
                // With an item count of 2, positions are 0 and 1, matching PAGE_HOME_HEADER and
                // PAGE_HOME_FOOTER.
                return fragments[position]
            }

            override fun getItemCount(): Int {
                return fragments.size()
            }

        }
        // The check avoids a second registration of the same subscriber, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
    }

    override fun onResume() {
        super.onResume()
        Log.e("Txxyyy","isNewUser:"+CacheUtils.getBoolean("NewUser"))
        // The flag is written back as false before the hints are added, so they appear on one
        // resume only.
        if (CacheUtils.getBoolean("NewUser")!!){
            CacheUtils.save("NewUser",false)
            // Inflated against the pager's parent to get layout params but not attached; rlRoot
            // receives it below.
            val viewGestureUp = view!!.vp2View.parent.let {
               layoutInflater.inflate(R.layout.info_gravity_gesture_up,it as ViewGroup,false)
            }
            val viewGestureDown = view!!.vp2View.parent.let {
                layoutInflater.inflate(R.layout.info_gravity_gesture_down,it as ViewGroup,false)
            }
            viewGestureDown.setOnClickListener { view!!.rlRoot.removeView(viewGestureDown) }
            // Tapping the up hint swaps it for the down hint, and tapping the down hint removes
            // it, so two taps clear both.
            viewGestureUp.setOnClickListener {
                view!!.rlRoot.removeView(viewGestureUp)
                view!!.rlRoot.addView(viewGestureDown) }
            view!!.rlRoot.addView(viewGestureUp)
            newUser = false
        }

    }

    /**
     * 用户登出事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    fun logoutEvent(event: UserChangerEvent){
        // The subscription is sticky, so a logout posted before register runs in initView is still
        // delivered, on the main thread.
        newUser = true
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * These values are both the SparseArray keys and the pager positions.
     */
    companion object{
        const val PAGE_HOME_HEADER = 0
        const val PAGE_HOME_FOOTER = 1
    }
}
