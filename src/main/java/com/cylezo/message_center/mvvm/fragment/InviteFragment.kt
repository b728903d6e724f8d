/*
 * Shows the invite messages of one message group in a list and routes taps on them. The fragment
 * loads the list through VMMessageDiary, copies each successful reply into items, which the
 * adapter was built over, and then refreshes the rows. An InviteResultEvent from the event bus
 * reloads the list. Each resume asks VMMessageCenterMain to mark the group read on the server.
 */
package com.cylezo.message_center.mvvm.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.cylezo.common.event.InviteResultEvent
import com.cylezo.common.event.ShowInviteDialogEvent
import com.cylezo.rentevia_common.base.BaseFragment
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.postEvent
import com.cylezo.rentevia_common.ktx.registerThisToEventBus
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.message_center.R
import com.cylezo.message_center.adapter.AdapterMessageInvite
import com.cylezo.message_center.bean.MessageListBean
import com.cylezo.message_center.mvvm.vm.VMMessageCenterMain
import com.cylezo.message_center.mvvm.vm.VMMessageDiary
import org.greenrobot.eventbus.Subscribe

/**
 * messageGroupCode selects which group is loaded and marked read, and it defaults to 5 when no
 * argument is given.
 */
class InviteFragment(private var messageGroupCode: Int = 5) : BaseFragment(){

    private lateinit var adapterMessageInvite: AdapterMessageInvite
    /**
     * The backing list is handed to the adapter, so it is changed in place and each change is
     * followed by notifyDataSetChanged.
     */
    private var items = ArrayList<MessageListBean.DataBean.ContentBean>()
    /**
     * Both view models are scoped to this fragment by viewModels().
     */
    private val vm : VMMessageDiary by viewModels()
    private val mVMMessageCenterMain : VMMessageCenterMain by viewModels()
    private var messageTitle = ""
    private var deletePosition = -1

    override fun getContentLayout(): Int {
        return R.layout.fragment_diary
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        // Registering here lets inviteResult receive InviteResultEvent.
        registerThisToEventBus(this)
        // The adapter must exist before subData runs, because its observers call
        // notifyDataSetChanged on it.
        adapterMessageInvite = AdapterMessageInvite(R.layout.item_message_invite,items)
        requireView().findViewById<RecyclerView>(R.id.diary_rv_device_exception).adapter = adapterMessageInvite

        subData()

        // The list is requested after the observers are attached, so the reply reaches the
        // messageList observer.
        vm.getMessageList(messageGroupCode)

        adapterMessageInvite.setOnItemClickListener { _, _, position ->
            val bean = items[position]
            // Type 11 posts a ShowInviteDialogEvent carrying the message id, family id and
            // content; any other type only sets readStatus to 1 locally, with no request made
            // here.
            if (bean.msgType == 11) {
                postEvent(ShowInviteDialogEvent(
                    true,
                    bean.id,
                    bean.extra.familyId,
                    bean.extra.content
                ))
            } else {
                items[position].readStatus = 1
                adapterMessageInvite.notifyDataSetChanged()
            }
        }

    }

    private fun subData() {
        // The observers use the fragment as lifecycle owner, and replies that are not ok leave the
        // list unchanged.
        vm.messageList.observe(this) {
            if (it.isOk()){
                items.clear()
                items.addAll(it.data.content)
                adapterMessageInvite.notifyDataSetChanged()
                // The empty-state text is hidden only when the reply brought at least one item.
                if (items.isNotEmpty()){
                    requireView().findViewById<TextView>(R.id.diary_tv_no_message).visibility = View.GONE
                }
            }
        }

        vm.delete.observe(this){
            showToast(it.msg)
            if (it.isOk()){
                items.removeAt(deletePosition)
                adapterMessageInvite.notifyDataSetChanged()
            }
        }
    }

    override fun onClick(v: View?) {
    }

    @Subscribe
    fun inviteResult(result: InviteResultEvent) {
        myLog("--------------InviteResultEvent-----------------")
        // Once an invite is answered, the whole group is reloaded from the server rather than
        // patched locally.
        vm.getMessageList(messageGroupCode)
    }

    override fun onResume() {
        super.onResume()
        myLog("InviteFragment onResume")
        // This runs on every resume, so the group is marked read each time the screen returns to
        // the foreground; the reply goes to the base LiveData.
        mVMMessageCenterMain.markerAllRead(arrayListOf(messageGroupCode))
    }

}
