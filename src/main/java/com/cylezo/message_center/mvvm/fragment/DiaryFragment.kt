/*
 * Lists the diary messages for `messageGroupCode` and lets the user delete one by clicking a child
 * view in its row. `onCreated` binds the adapter to `items`, subscribes to the view model and then
 * requests the list. A child click stores the row index in `deletePosition` before asking for
 * deletion, and the delete observer later uses that index to drop the row once the reply is OK.
 */
package com.cylezo.message_center.mvvm.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView

import com.cylezo.rentevia_common.base.BaseFragment
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.message_center.R
import com.cylezo.message_center.adapter.AdapterMessageDiary
import com.cylezo.message_center.bean.MessageListBean
import com.cylezo.message_center.mvvm.vm.VMMessageDiary

/**
 * 日志
 */
class DiaryFragment(private var messageGroupCode: Int = 0) : BaseFragment() {

    private lateinit var adapterMessageDiary: AdapterMessageDiary
    /**
     * The adapter is given this same list, so rows change by editing it in place and then
     * notifying the adapter.
     */
    private var items = ArrayList<MessageListBean.DataBean.ContentBean>()
    private val vm: VMMessageDiary by viewModels()
    private var messageTitle = ""
    /**
     * Stays -1 until the first child click, and is overwritten by each later click.
     */
    private var deletePosition = -1
    override fun getContentLayout(): Int? {
        return R.layout.fragment_diary
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        adapterMessageDiary= AdapterMessageDiary(R.layout.item_message_2, items)
        requireView().findViewById<RecyclerView>(R.id.diary_rv_device_exception).adapter = adapterMessageDiary
        subData()
        vm.getMessageList(messageGroupCode)
        adapterMessageDiary.setOnItemChildClickListener { _, _, position ->
            deletePosition=position
            items[position].apply {
                vm.deleteMessage(msgType.toString(), id.toString())
            }
        }
    }

    private fun subData() {
        // A reply that is not OK leaves the current rows untouched.
        vm.messageList.observe(this) {
            if (it.isOk) {
                items.clear()
                items.addAll(it.data.content)
                adapterMessageDiary.notifyDataSetChanged()
                // This only hides the empty-state text; nothing here makes it visible again.
                if (items.isNotEmpty()) {
                    requireView().findViewById<TextView>(R.id.diary_tv_no_message).visibility = View.GONE
                }
            }
        }
        vm.delete.observe(this) {
            // The server's message is shown whether the delete succeeded or not.
            showToast(it.msg)
            if (it.isOk) {
                // Removes the row recorded at click time; for example, clicking row 3 and then
                // getting an OK reply drops row 3.
                items.removeAt(deletePosition)
                adapterMessageDiary.notifyDataSetChanged()
            }
        }
    }

    override fun onClick(v: View) {
    }


}
