/*
 * Shows the message groups with group codes 2, 3 and 6, and refetches them from the view model on
 * every resume. The rows live in `items`, which is the same list the adapter draws from. The
 * observer therefore refills it in place and then notifies the adapter. Tapping a group opens that
 * group's screen, and for codes 3 and 6 it also asks the view model to mark the group read and
 * zeroes its count locally. The clear button does the same for every group shown.
 */
package com.cylezo.message_center.mvvm.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.message_center.R
import com.cylezo.message_center.adapter.AdapterMessageGroup
import com.cylezo.message_center.bean.MessageGroupBean
import com.cylezo.message_center.mvvm.vm.VMMessageCenterMain
import com.cylezo.uikit.UITitleView

@Route(path = "/message_center/MessageCenterMainActivity")
class MessageCenterMainActivity : BaseActivity() {

    private val vm: VMMessageCenterMain by viewModels()

    /**
     * The adapter holds this exact instance, so only mutate it in place and then notify; replacing
     * it would detach the adapter from the data.
     */
    private val items: ArrayList<MessageGroupBean.DataBean> = ArrayList()
    /**
     * Assigned in initRecyclerView, which onCreated runs before subData so the observers can
     * notify it.
     */
    private lateinit var adapterMessageGroup: AdapterMessageGroup

    override fun getContentLayout(): Int? {
      return  R.layout.activity_message_center_main
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        initTitleView()
        initRecyclerView()
        subData()

        findViewById<TextView>(R.id.tv_clear_no_read).setOnClickListener {
            val messageType = arrayListOf<Int>()
            // Collects each shown group's code, e.g. rows 2, 3, 6 give [2, 3, 6]; with no rows an
            // empty list is sent.
            items.forEach { messageType.add(it.groupCode) }
            vm.markerAllRead(messageType)
            // Counts are zeroed right after the request is issued, without waiting for its result.
            items.forEach { it.count = 0 }
            adapterMessageGroup.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetching on each resume brings back counts changed in screens opened from here.
        vm.fetchMessageGroup()
    }

    private fun subData() {
        vm.messageGroup.observe(this, {
            // A response that is not ok leaves the current rows untouched.
            if (it.isOk) {
                items.clear()
                // Only codes 2, 3 and 6 are kept, e.g. a response with codes 1, 2, 3, 6 yields
                // three rows, so every row has a branch in the click handler.
                items.addAll(
                    it.data.filter { dataBean ->
                        dataBean.groupCode == 2 ||
                                dataBean.groupCode == 3 ||
                                dataBean.groupCode == 6
                    })
                adapterMessageGroup.notifyDataSetChanged()
            }
        })

        // Each value emitted by vm.base is shown as a toast with its message.
        vm.base.observe(this, {
            showToast(it.message)
        })
    }

    private fun initTitleView() {
        findViewById<UITitleView>(R.id.titleView).setTitle("消息")
        findViewById<UITitleView>(R.id.titleView).setLeftIvResAndOnClick {
            finish()
        }
    }

    private fun initRecyclerView() {
        adapterMessageGroup = AdapterMessageGroup(R.layout.item_message, items)
        findViewById<RecyclerView>(R.id.rv_message_group).adapter = adapterMessageGroup
        // The position indexes items directly, so the adapter must show items in list order.
        adapterMessageGroup.setOnItemClickListener { adapter, view, position ->
            val groupCode = items[position].groupCode
            val groupName = items[position].groupName
            when (groupCode) {
                //投诉建议
                2 -> {
                    // Code 2 navigates with position 0 and leaves the unread count unchanged.
                    ARouter.getInstance().build("/message_center/MessageTuCaoActivity")
                        .withInt("messageGroupCode", groupCode).withInt("position", 0)
                        .withString("messageTitle", groupName)
                        .navigation()
                }
                //告警
                6 -> {
                    //将未读数量全部设置已读
                    vm.markerAllRead(arrayListOf(groupCode))
                    // The local count is zeroed before the warning screen starts, so the row shows
                    // no unread items on return even before the refetch.
                    items[position].count = 0
                    WarningActivity.actionStart(groupCode, groupName)
                    adapter.notifyDataSetChanged()
                }
                // Code 3 works like 6, but it routes to the diary screen with position 1.
                3 -> {
                   //将未读数量全部设置已读
                    vm.markerAllRead(arrayListOf(groupCode))
                    items[position].count = 0
                    ARouter.getInstance().build("/message_center/DiaryActivity")
                        .withInt("messageGroupCode", groupCode).withInt("position", 1)
                        .withString("messageTitle", groupName)
                        .navigation()
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Click handling is done by listeners, so this override does nothing.
     */
    override fun onClick(v: View?) {

    }
}
