/*
 * Shows one room of a family for renaming and, for creators, deleting. The room id, name and
 * family id come in as intent extras set by actionStart. Edits and deletes go through the view
 * model, and the screen reacts to its observed LiveData results: each successful rename or removal
 * posts a RefreshRoomList event, and a removal also closes the screen. The device grid is set up
 * but given no data.
 */
package com.rentevia.family_group.mvvm.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.family_group.R
import com.rentevia.family_group.bean.event.RefreshRoomList
import com.rentevia.family_group.cons.Const
import com.rentevia.family_group.mvvm.adapter.DeviceForRoomAdapter
import com.rentevia.family_group.mvvm.vm.VMRoomManager
import com.example.resources.widget.LoadingEmptyView
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.postEvent
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.uikit.dialog.DRTipsDialog
import kotlinx.android.synthetic.main.activity_room_detail.*

@Route(path = "/FamilyGroup/family_group/RoomDetailActivity")
class RoomDetailActivity : BaseActivity() {
    private val vm: VMRoomManager by viewModels()

    private lateinit var loadingEmptyView: LoadingEmptyView
    private lateinit var deviceForRoomAdapter: DeviceForRoomAdapter
    private var deviceList = ArrayList<String>()
    // Stays -1 when the extra is missing, and is then passed unchanged to updateRoomInfo and
    // removeRoom.
    var roomId = -1
    // onCreated always replaces this default, with an empty string when the "roomName" extra is
    // absent.
    private var roomName = "默认房间"
    private var familyId = -1


    override fun getContentLayout(): Int? {
        return R.layout.activity_room_detail
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        roomId = intent.getIntExtra("roomId", -1)
        roomName = intent.getStringExtra("roomName") ?: ""
        familyId = intent.getIntExtra("familyId", -1)
        titleView.setTitle("房间管理")
        titleView.setLeftIvResAndOnClick { finish() }


        // The delete button shows only when Const.isCreator() is true, so other users cannot open
        // the confirmation dialog.
        btn_remove_room.visibility = if (Const.isCreator()) View.VISIBLE else View.GONE
        btn_remove_room.setOnClickListener {
            DRTipsDialog.Builder(activity)
                .setTitle("确定要删除房间吗？")
                .setMessage("删除后房间内的设备会移动到【默认房间】")
                .setNegativeButton("取消") { }
                .setPositiveButton("确定") {
                    vm.removeRoom(roomId)
                }.build()
                .show(supportFragmentManager, "")
        }
        et.setText(roomName)

        initRecyclerView()

        btn_title_right.setOnClickListener {
            // An empty field sends no request, but a whitespace-only name passes this check.
            if (et.text.isNullOrEmpty()) return@setOnClickListener
            roomName = et.text.toString()
            vm.updateRoomInfo(familyId, roomId, roomName)
        }

        // A rename toasts and refreshes only on success and leaves the screen open, while a
        // removal below toasts in every case and finishes only on success.
        vm.updateInfo.observe(this) {
            if (it.isOk()) {
                showToast(it.msg)
                postEvent(RefreshRoomList(true))
            }
        }
        vm.removeRoom.observe(activity) {
            showToast(it.msg)
            if (it.isOk()) {
                postEvent(RefreshRoomList(true))
                finish()
            }
        }
        vm.userBindDevices.observe(this) {
            it.isOk()
        }
    }

    private fun initRecyclerView() {
        deviceForRoomAdapter = DeviceForRoomAdapter()
        loadingEmptyView = LoadingEmptyView(this)
        loadingEmptyView.setEmptyText("一个设备也没有")
        deviceForRoomAdapter.emptyView = loadingEmptyView.contentView
        val gridLayoutManager = GridLayoutManager(this, 2)
        device_list.layoutManager = gridLayoutManager
        device_list.adapter = deviceForRoomAdapter
        // The adapter is given no device data anywhere in this class.
        deviceForRoomAdapter.setNewData(null)
        deviceForRoomAdapter.notifyDataSetChanged()
    }

    /**
     * view点击
     */
    override fun onClick(v: View) {
    }

    companion object {
        fun actionStart(familyId: Int, roomId: Int, roomName: String) {
            ARouter.getInstance().build("/FamilyGroup/family_group/RoomDetailActivity").withInt("roomId", roomId)
                .withInt("familyId", familyId).withString("roomName", roomName).navigation()
        }
    }

}
