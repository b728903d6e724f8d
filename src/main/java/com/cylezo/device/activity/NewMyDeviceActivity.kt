/*
 * Shows two swipeable tabs, each backed by a NewMyDeviceFragment, under a title bar whose back
 * icon closes the screen. onCreated sets the title and then calls initTableLayout. initTableLayout
 * builds the fragments, installs a FragmentStateAdapter on the ViewPager2 and links the TabLayout
 * to the pager. The title list and the fragment list are both read by position, so they must keep
 * the same length and order.
 */
package com.cylezo.device.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayoutMediator
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.base.BaseFragment
import com.cylezo.device.R
import com.cylezo.device.bean.NewUserBindDeviceBean1
import com.cylezo.device.fragment.NewMyDeviceFragment
import com.cylezo.device.model.DeviceForBindViewModel
import com.cylezo.uikit.UITitleView

@Route(path = "/moduleDevice/NewMyDeviceActivity")
class NewMyDeviceActivity : BaseActivity() {

    private var mFragments: MutableList<BaseFragment> = mutableListOf()
    private var type: Int = 0
    /**
     * Tab titles in page order. getItemCount uses the size of this list and the mediator uses its
     * entries, so it must stay in step with mFragments.
     */
    private var tableList: MutableList<String> = arrayListOf("我使用的设备", "我绑定的设备")
    private lateinit var mViewModel: DeviceForBindViewModel
    private val arouterPath = "/moduleDevice/DeviceActivity"

    private var datas = arrayListOf<NewUserBindDeviceBean1.DataBean.ContentBean>()

    override fun getContentLayout(): Int? {
        return R.layout.new_my_device_list_fragment
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        mViewModel = ViewModelProviders.of(this).get(DeviceForBindViewModel::class.java)
        findViewById<UITitleView>(R.id.title_view).setTitle("我的设备")
        findViewById<UITitleView>(R.id.title_view).setLeftIvResAndOnClick {
            finish()
        }

        initTableLayout()

    }

    private fun initTableLayout() {
        // Fragments are built with 0 and 1 in tab order, so page n gets the fragment made with n.
        mFragments.add(NewMyDeviceFragment(0))
        mFragments.add(NewMyDeviceFragment(1))
        findViewById<ViewPager2>(R.id.view_pager).orientation =
            ViewPager2.ORIENTATION_HORIZONTAL
        // The limit equals the page count, 2, so the page not on screen stays created while the
        // other one is shown.
        findViewById<ViewPager2>(R.id.view_pager).offscreenPageLimit = mFragments.size
        findViewById<ViewPager2>(R.id.view_pager).isUserInputEnabled = true
        findViewById<ViewPager2>(R.id.view_pager).adapter = object : FragmentStateAdapter(
            supportFragmentManager, lifecycle
        ) {
            override fun getItemCount(): Int {
                // The count comes from the titles, not from mFragments, so a title without a
                // matching fragment would make createFragment index past the list.
                return tableList.size
            }

            override fun createFragment(position: Int): Fragment {
                return mFragments[position]
            }

        }

        // attach needs the pager's adapter to be set already, which is why this runs after the
        // adapter assignment. It then creates one tab per page and labels it from tableList.
        TabLayoutMediator(
            findViewById(R.id.tabLayout),
            findViewById<ViewPager2>(R.id.view_pager)
        ) { tab, position ->
            tab.text = tableList[position]

        }.attach()
    }

    override fun onClick(v: View?) {
    }

}
