/*
 * Lists the messages of one group, whose code and title arrive as intent extras, and loads them
 * once in onCreated. Each successful response replaces every row in the list the adapter shares.
 * Tapping a row opens its detail screen with the row's extra id. The row is then marked read
 * locally at once and the read state is reported through the view model.
 */
package com.cylezo.message_center.mvvm.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.message_center.R
import com.cylezo.message_center.adapter.AdapterMessageList
import com.cylezo.message_center.bean.MessageListBean
import com.cylezo.message_center.mvvm.vm.VMMessageTuCao
import com.cylezo.uikit.UITitleView

@Route(path = "/message_center/MessageTuCaoActivity")
class MessageTuCaoActivity : BaseActivity() {
    /**
     * The adapter holds this same instance, so rows are changed in place and then followed by a
     * notify.
     */
    private val items: ArrayList<MessageListBean.DataBean.ContentBean> = ArrayList()
    private lateinit var adapterMessageList: AdapterMessageList
    /**
     * onCreated overwrites the -1 with the extra, which falls back to 0 when it is absent.
     */
    private var messageGroupCode: Int = -1
    private var messageTitle: String = ""
    /**
     * Sent as the page argument with the single request in onCreated.
     */
    private var page: Int = 0

    private val vm: VMMessageTuCao by viewModels()


    override fun getContentLayout(): Int? {
        return R.layout.activity_tucao
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        messageGroupCode = intent.getIntExtra("messageGroupCode", 0)
        messageTitle = intent.getStringExtra("messageTitle") ?: ""
        initTitleView()
        initRecyclerView()
        subData()
        // Loaded only here, so read states set locally stay until the activity is recreated.
        vm.getMessageList(messageGroupCode, page)
    }

    private fun subData() {
        vm.messageList.observe(this, {
            if (it.isOk) {
                items.clear()
                items.addAll(it.data.content)
                adapterMessageList.notifyDataSetChanged()
                // The empty-state view is only hidden; an empty result leaves its visibility as it
                // was.
                if (items.isNotEmpty()) {
                    findViewById<TextView>(R.id.tv_no_message).visibility = View.GONE
                }
            }
        })
    }

    private fun initTitleView() {
        findViewById<UITitleView>(R.id.titleView).setTitle(messageTitle)
        findViewById<UITitleView>(R.id.titleView).setLeftIvResAndOnClick {
            finish()
        }
    }

    private fun initRecyclerView() {
        adapterMessageList = AdapterMessageList(R.layout.item_message, items)
        findViewById<RecyclerView>(R.id.rv_message_group).adapter = adapterMessageList
        adapterMessageList.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/message_center/MessageTuCaoDetailActivity")
                .withString("id", items[position].extra.id)
                .navigation()
            // Navigation starts first, and marking read follows in the same click.
            markerRead(position)
        }
    }

    private fun markerRead(position: Int) {
        // Setting readStatus to 1 locally updates the row immediately; the server call then passes
        // the numeric id as a string with "1".
        items[position].readStatus = 1
        adapterMessageList.notifyDataSetChanged()
        vm.markerRead(items[position].id.toString(), "1")
    }

    /**
     * Clicks are handled by listeners, so this override does nothing.
     */
    override fun onClick(v: View?) {

    }
}
