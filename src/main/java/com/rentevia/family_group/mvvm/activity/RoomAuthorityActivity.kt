/*
 * Edits which rooms a family member may access. On create it reads two serialized beans from the
 * intent, registers view-model observers and builds the list, then requests the rooms for the
 * family and member ids. Room responses replace the shared items list the adapter shows, and
 * checkbox taps write each room's isHasPermission in place. The title's right button sends the
 * checked room ids with the member's role type, and the edit response shows a toast and closes the
 * screen on success.
 */
package com.rentevia.family_group.mvvm.activity

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.family_group.R
import com.rentevia.family_group.adapter.AdapterRoom
import com.rentevia.family_group.bean.FamilyDetailBean
import com.rentevia.family_group.bean.FamilyListBean
import com.rentevia.family_group.bean.RoomBean
import com.rentevia.family_group.mvvm.vm.VMEditAuthority
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.uikit.UIButton
import com.cylezo.uikit.UITitleView

/**
 * This path must match the string built in actionStart.
 */
@Route(path = "/FamilyGroup/family_group/RoomAuthorityActivity")
class RoomAuthorityActivity : BaseActivity() {

    private lateinit var data1: FamilyListBean.DataBean
    private lateinit var data2: FamilyDetailBean.DataBean.UsersBean

    private val vm: VMEditAuthority by viewModels<VMEditAuthority>()

    /**
     * The adapter holds this same list, so it is cleared and refilled rather than reassigned.
     */
    private val items = ArrayList<RoomBean.DataBean>()

    private lateinit var adapterRoom: AdapterRoom

    override fun getContentLayout() = R.layout.activity_room_authority

    override fun onCreated(savedInstanceState: Bundle?) {
        // Both extras must be present under these keys with these types, as actionStart supplies
        // them, or the cast fails.
        data1 = intent.getSerializableExtra("data1") as FamilyListBean.DataBean
        data2 = intent.getSerializableExtra("data2") as FamilyDetailBean.DataBean.UsersBean
        initTitleView("房间权限")
        subData()
        initRecycleView()

        vm.getRoomList(data1.id.toString(), data2.id.toString())
        findViewById<UIButton>(R.id.btn_title_right).setOnClickListener(this)
    }

    private fun subData() {
        vm.room.observe(this) {
            // A failed response keeps the previously shown rooms.
            if (it.isOk) {
                items.clear()
                items.addAll(it.data)
                adapterRoom.notifyDataSetChanged()
            }

        }
        vm.edit.observe(this) {
            showToast(it.msg)
            if (it.isOk) {
                finish()
            }
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_title_right -> {
                editAuthority()
            }
        }
    }

    private fun editAuthority() {
        // For example, rooms 3 and 7 with only 7 checked give auths = ["7"].
        val auths = ArrayList<String>()
        for (bean in items) {
            if (bean.isHasPermission) {
                auths.add(bean.id.toString())
            }
        }
        vm.editAuthority(
            data1.id.toString(),
            data2.id.toString(),
            data2.roleType.toString(), auths
        )
    }

    private fun initTitleView(title: String) {
        val titleView: UITitleView = findViewById(R.id.titleView)
        titleView.setTitle(title)
        findViewById<UITitleView>(R.id.titleView).setLeftIvResAndOnClick {
            finish()
        }
    }

    private fun initRecycleView() {
        adapterRoom = AdapterRoom(R.layout.item_room_authority, items)
        findViewById<RecyclerView>(R.id.rv_room).adapter = adapterRoom
        adapterRoom.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.cb_is_sel -> {
                    val checkBox = view as CheckBox
                    // The choice is stored on the bean that editAuthority reads, and the checkbox
                    // already shows it, so no refresh is made.
                    items[position].isHasPermission = checkBox.isChecked
                }
            }
        }
    }

    companion object {

        /**
         * The extra keys "data1" and "data2" match those read in onCreated.
         */
        fun actionStart(
            data1: FamilyListBean.DataBean,
            data2: FamilyDetailBean.DataBean.UsersBean
        ) {
            ARouter.getInstance()
                .build("/FamilyGroup/family_group/RoomAuthorityActivity")
                .withSerializable("data1", data1)
                .withSerializable("data2", data2)
                .navigation()
        }
    }
}
