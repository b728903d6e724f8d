/*
 * Hosts the routed two-tab screen that pages between a diary list and an invitation list. Creation
 * reads the group code, the title and the starting tab from intent extras, sets up the title bar,
 * then binds the fragments to a ViewPager2 with a TabLayout. The pager counts tabs from tableList
 * but fetches fragments from mFragments by index, so both lists must keep the same order and
 * length. subData updates the local items list from the view model's list and delete results.
 */
package com.cylezo.message_center.mvvm.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.cylezo.common.utils.showToast
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.message_center.R
import com.cylezo.message_center.adapter.AdapterMessageDiary
import com.cylezo.message_center.bean.MessageListBean
import com.cylezo.message_center.mvvm.fragment.DiaryFragment
import com.cylezo.message_center.mvvm.fragment.InviteFragment
import com.cylezo.message_center.mvvm.vm.VMMessageDiary
import com.cylezo.uikit.UITitleView

/**
 * 描述：日记页面
 */
@Route(path = "/message_center/DiaryActivity")
class DiaryActivity : BaseActivity(){
    override fun getContentLayout(): Int? = R.layout.activity_diary
    private lateinit var adapterMessageDiary: AdapterMessageDiary //日记列表适配器
    private var items = arrayListOf<MessageListBean.DataBean.ContentBean>()//日记数据源

    private val vm: VMMessageDiary by viewModels()//逻辑处理
    private var messageGroupCode = -1 //消息中心首页 消息类型
    private var messageTitle = "" //消息中心首页 消息标题
    /**
     * The delete observer removes the item at this index, so it must be set before a delete result
     * arrives.
     */
    private var deletePosition = -1 //删除的位置
    private var position = 0 //初始选中的页签
    private var tableList = arrayListOf<String>("日记", "邀请")
    private val mFragments = ArrayList<Fragment>()

    override fun onCreated(savedInstanceState: Bundle?) {
        // A missing messageGroupCode extra falls back to 0, not to the field's initial value of
        // -1.
        messageGroupCode = intent.getIntExtra("messageGroupCode", 0) //消息类型
        messageTitle = intent.getStringExtra("messageTitle") ?: "" //页面标题
        position = intent.getIntExtra("position", 0) //初始选中的页签
        initTitleView(messageTitle)
        initTableLayout()

    }

    private fun initTableLayout() {
        mFragments.add(
            DiaryFragment(
                messageGroupCode
            )
        )
        // InviteFragment gets the fixed value 5, while DiaryFragment receives the group code from
        // the intent.
        mFragments.add(InviteFragment(5))

        findViewById<ViewPager2>(R.id.view_pager).orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // With the limit equal to the page count, both fragments stay alive once created, so
        // switching tabs does not rebuild them.
        findViewById<ViewPager2>(R.id.view_pager).offscreenPageLimit = mFragments.size
        findViewById<ViewPager2>(R.id.view_pager).isUserInputEnabled = false//禁止ViewPager滑动
        findViewById<ViewPager2>(R.id.view_pager).adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun createFragment(position: Int): Fragment {
                return mFragments[position]
            }

            override fun getItemCount(): Int {
                return tableList.size
            }
        }
        // This runs after the adapter is set and jumps to the starting tab without animation; for
        // example, position 1 opens the invitation tab.
        findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(position, false)
        TabLayoutMediator(
            findViewById<TabLayout>(R.id.tabLayout), findViewById<ViewPager2>(R.id.view_pager)
        ) { tab: TabLayout.Tab, position: Int ->
            tab.text = tableList[position]
        }.attach()
    }

    private fun initTitleView(title: String) {
        findViewById<UITitleView>(R.id.titleView).setTitle(title)
        findViewById<UITitleView>(R.id.titleView).setLeftIvResAndOnClick {
            finish()
        }
    }

    /**
     * 请求数据处理
     */
    private fun subData() {
        vm.messageList.observe(this) { bean: MessageListBean ->
            if (bean.isOk) {
                // The list is replaced as a whole: it is cleared, then refilled with the response
                // content before the adapter redraws.
                items.clear()
                items.addAll(bean.data.content)
                adapterMessageDiary.notifyDataSetChanged()
                items.isEmpty()
            }
        }
        //删除
        vm.delete.observe(this) { bean ->
            showToast(this, bean.msg)
            if (bean.isOk) {
                items.removeAt(deletePosition)
                adapterMessageDiary.notifyDataSetChanged()
            }
        }
    }

    override fun onClick(v: View) {
    }
}
