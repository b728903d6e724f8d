/*
 * Shows one family's rooms in a list and lets creators add rooms through a name dialog. The family
 * arrives as a serializable "data" extra, which actionStart puts and onCreated reads, so both must
 * use the same key. Room data flows from the view model's newRoomData into roomList and then the
 * adapter. onResume requests the list each time the screen comes back, and a successful createRoom
 * result triggers another request plus a RefreshRoomList event. roomList is shared by the observer
 * and the item click handler, so adapter positions index straight into it.
 */
package com.rentevia.family_group.mvvm.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.family_group.R
import com.rentevia.family_group.bean.FamilyListBean
import com.rentevia.family_group.bean.NewRoomBean
import com.rentevia.family_group.bean.event.RefreshRoomList
import com.rentevia.family_group.cons.Const
import com.rentevia.family_group.mvvm.adapter.RoomListAdapter
import com.rentevia.family_group.mvvm.vm.VMRoomManager
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.postEvent
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.uikit.dialog.DREditDialog
import kotlinx.android.synthetic.main.activity_room_manager.*

/*
 * 房间管理
 * */
@Route(path = "/FamilyGroup/family_group/RoomManagerActivity")
class RoomManagerActivity : BaseActivity() {

    companion object {
        fun actionStart(data: FamilyListBean.DataBean) {
            ARouter.getInstance().build("/FamilyGroup/family_group/RoomManagerActivity")
                .withSerializable("data", data).navigation()
        }
    }

    private val vm: VMRoomManager by viewModels()


    private val roomList: MutableList<NewRoomBean.DataBean> = mutableListOf()

    private lateinit var familyDataBean: FamilyListBean.DataBean
    private lateinit var roomListAdapter: RoomListAdapter
    override fun getContentLayout(): Int = R.layout.activity_room_manager

    override fun onCreated(savedInstanceState: Bundle?) {
        titleView.setTitle("房间管理")
        initRecyclerView()

        // The add button is hidden for non-creators, so only creators can reach the new-room
        // dialog.
        btn_title_right.visibility = if (Const.isCreator()) View.VISIBLE else View.GONE

        titleView.setLeftIvResAndOnClick { finish() }

        familyDataBean = (intent.getSerializableExtra("data") as FamilyListBean.DataBean)

        vm.newRoomData.observe(this, {
            // A null data list is ignored and the previous rooms stay on screen; otherwise the
            // contents are replaced rather than appended, so reloads never duplicate rooms.
            it?.data?.let {
                roomList.clear()
                roomList.addAll(it)
                roomListAdapter.setNewData(roomList)
                roomListAdapter.notifyDataSetChanged()
            }
        })
        vm.createRoom.observe(activity, {
            showToast(it.msg)
            // On success, other screens are told to refresh and this list is fetched again; on
            // failure only the message is shown.
            if (it.isOk) {
                postEvent(RefreshRoomList(true))
                vm.getRoomList(familyDataBean.id)
            }
        })
        btn_title_right.setOnClickListener {
            val dialog = DREditDialog.Builder(activity)
                .setTitle("新建房间")
                .setHintText("请输入房间名称")
                .setWaringText("请输入房间名称")
                .setNegativeButton("取消") {}
                .setPositiveButton("确定") { createRoom(it) }
                .build()

            dialog.show(supportFragmentManager, "")
        }
    }

    override fun onClick(v: View?) {

    }

    internal fun createRoom(roomName: String) {
        vm.createRoom(roomName)

    }

    private fun initRecyclerView() {
        roomListAdapter = RoomListAdapter()
        room_list.adapter = roomListAdapter
        room_list.layoutManager = LinearLayoutManager(this)
        roomListAdapter.notifyDataSetChanged()
        roomListAdapter.setOnItemClickListener { adapter, view, position ->
            myLog("roomId:" + roomList[position].id + "---" + "roomName:" + roomList[position].name
                + "---" + "isDefaultX:" + roomList[position].defaultRoom)

            when {
                // Default rooms cannot be opened for editing; only the toast appears.
                roomList[position].defaultRoom -> {
                    showToast("默认房间不可修改")
                }
                else -> {
                    RoomDetailActivity.actionStart(
                        familyDataBean.id,
                        roomList[position].id,
                        roomList[position].name
                    )
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Reloading here also picks up changes made in RoomDetailActivity after returning from it;
        // familyDataBean must already be set, or the lateinit access throws.
        vm.getRoomList(familyDataBean.id)
    }

}
