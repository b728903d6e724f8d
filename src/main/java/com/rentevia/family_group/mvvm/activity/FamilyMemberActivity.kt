/*
 * Lists the members of one family, which is passed in as a serialized extra, and opens the
 * invitation screen or a member's detail screen from it. On every resume the view model fetches
 * the family detail, and its observer refills the shared member list and the current user's role.
 * The activity stays registered on the event bus from onCreated until onDestroy, so a member name
 * edited on another screen updates the matching row in place without a refetch.
 */
package com.rentevia.family_group.mvvm.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.family_group.R
import com.rentevia.family_group.adapter.AdapterFamilyMember
import com.rentevia.family_group.bean.FamilyDetailBean
import com.rentevia.family_group.bean.FamilyListBean
import com.rentevia.family_group.bean.event.EditFamilyMemberName
import com.rentevia.family_group.mvvm.vm.VMFamilyMember
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.registerThisToEventBus
import com.cylezo.rentevia_common.ktx.unregisterThisToEventBus
import kotlinx.android.synthetic.main.activity_family_member.*
import org.greenrobot.eventbus.Subscribe

/**
 * This path must match the string built in actionStart.
 */
@Route(path = "/FamilyGroup/family_group/FamilyMemberActivity")
class FamilyMemberActivity : BaseActivity() {
    private val vm: VMFamilyMember by viewModels()

    private var items: ArrayList<FamilyDetailBean.DataBean.UsersBean> = ArrayList()
    /**
     * This value is copied from each detail response. Only the value 1 makes the flag passed to
     * the member detail screen true; before the first response it stays 0, so the flag is false.
     */
    private var currentUserRoleType = 0     //当前用户在家庭中的角色
    private lateinit var familyDataBean: FamilyListBean.DataBean
    private lateinit var adapterFamilyMember: AdapterFamilyMember

    companion object {
        fun actionStart(data: FamilyListBean.DataBean) {
            ARouter.getInstance().build("/FamilyGroup/family_group/FamilyMemberActivity")
                .withSerializable("data", data)
                .navigation()
        }
    }

    override fun getContentLayout(): Int? {
        return R.layout.activity_family_member
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        // The activity registers first and stays registered until onDestroy, so name-edit events
        // posted while the member detail screen covers this one are still received.
        registerThisToEventBus(this)

        initTitleView()

        // This extra is required: a launch without a serializable under "data", which actionStart
        // supplies, fails this cast. It must be set here because onResume reads it.
        familyDataBean = intent.getSerializableExtra("data") as FamilyListBean.DataBean
        initRecycleView()
        subData()

        btn_title_right.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        vm.getFamilyDetail(familyDataBean.id.toString())
    }

    private fun initTitleView() {
        titleView.setTitle("家庭成员")
        titleView.setLeftIvResAndOnClick { finish() }
    }

    private fun subData() {
        vm.familyDetail.observe(this) {
            // Each response replaces all the rows, so the fetched remarks overwrite any that were
            // patched in from events.
            items.clear()
            items.addAll(it.data.users)
            currentUserRoleType = it.data.currentUserRoleType
            adapterFamilyMember.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            btn_title_right.id -> { //传入家庭id
                InvitationActivity.actionStart(familyDataBean.id)
            }
        }
    }

    private fun initRecycleView() {
        adapterFamilyMember = AdapterFamilyMember(R.layout.item_family_member, items)
        rv_family_member.adapter = adapterFamilyMember
        adapterFamilyMember.setOnItemClickListener { adapter, view, position ->
            val bean = items[position]
            //传入家庭信息和对应成员信息
            FamilyMemberDetailActivity.actionStart(familyDataBean, bean, currentUserRoleType == 1)
        }
    }

    @Subscribe
    fun editFamilyMemberNameResult(editFamilyMemberName: EditFamilyMemberName) {
        // The event is matched by member id and only the first match is updated; an event for a
        // user who is not in the list changes nothing.
        items.firstOrNull { it.id==editFamilyMemberName.userId }?.apply {
            remarks = editFamilyMemberName.memberName
            adapterFamilyMember.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        // This pairs with the registration in onCreated. Without it the bus would keep delivering
        // events to a destroyed activity.
        super.onDestroy()
        //用于更改家庭成员姓名事件传递
        unregisterThisToEventBus(this)
    }

}
