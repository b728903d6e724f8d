/*
 * Shows one family's details and lets the user rename it, browse its members and rooms, or delete
 * or leave it. The family arrives as a serialized list entry through ARouter, and its id is copied
 * into the shared Const.familyId. Every resume asks VMFamilyDetail for fresh details. The detail
 * observer stores them, writes the user's role into Const.currentUserRoleType, and labels the
 * title-right button "删除" or "退出" by Const.isCreator(). The click handler then branches on that
 * label.
 */
package com.rentevia.family_group.mvvm.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.family_group.R
import com.rentevia.family_group.bean.FamilyDetailBean
import com.rentevia.family_group.bean.FamilyListBean
import com.rentevia.family_group.bean.event.RefreshFamilyId
import com.rentevia.family_group.cons.Const
import com.rentevia.family_group.mvvm.vm.VMFamilyDetail
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.putIntToSp
import com.cylezo.rentevia_common.ktx.putString2Sp
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.uikit.UIButton
import com.cylezo.uikit.UITitleView
import com.cylezo.uikit.dialog.DRTipsDialog
import org.greenrobot.eventbus.EventBus

@Route(path = "/FamilyGroup/family_group/FamilyDetailActivity")
class FamilyDetailActivity : BaseActivity() {

    private val vm: VMFamilyDetail by viewModels()
    /**
     * Set in onCreated from the intent extra and read by onResume and the click handlers, so it
     * must be assigned before any of them run.
     */
    private lateinit var data: FamilyListBean.DataBean
    /**
     * Null until the first detail response arrives; until then initUi shows blank fields and the
     * rename click falls back to data.name.
     */
    private var familyDetailBean: FamilyDetailBean.DataBean? = null

    companion object {
        private const val FAMILY_DETAIL_DATA = "data"

        fun actionStart(data: FamilyListBean.DataBean) {
            ARouter
                .getInstance()
                .build("/FamilyGroup/family_group/FamilyDetailActivity")
                .withSerializable(FAMILY_DETAIL_DATA, data)
                .navigation()
        }

    }

    override fun getContentLayout(): Int? = R.layout.activity_family_detail

    override fun onCreated(savedInstanceState: Bundle?) {
        initTitleView()
        // The cast throws if the activity is opened without this extra, for example through the
        // bare route path.
        data = intent.getSerializableExtra(FAMILY_DETAIL_DATA) as FamilyListBean.DataBean
        Const.familyId = data.id
        // No details exist yet at this point, so the three fields are blank until the detail
        // observer calls initUi again.
        initUi()
        findViewById<LinearLayout>(R.id.ll_family_name).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_family_member_num).setOnClickListener(this)
        findViewById<UIButton>(R.id.btn_title_right).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_room_member_num).setOnClickListener(this)
        subData()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume picks up changes made in the rename, member or room screens
        // when the user returns.
        vm.getFamilyDetail(data.id.toString())
    }

    private fun subData() {
        // The server message is shown either way; only on success is a sticky RefreshFamilyId
        // posted and this screen closed.
        vm.deleteOrQuitFamily.observe(this) {
            it.msg.showToast()
            if (it.isOk) {
                EventBus.getDefault().postSticky(RefreshFamilyId())
                finish()
            }
        }
        vm.familyDetail.observe(this) {
            familyDetailBean = it.data
            Const.currentUserRoleType = it.data.currentUserRoleType
            if (Const.isCreator()) {
                findViewById<UIButton>(R.id.btn_title_right).text = "删除"
            } else {
                findViewById<UIButton>(R.id.btn_title_right).text = "退出"
            }
            initUi()
        }
        // For each entry flagged selected == 1, stores its id and code in shared preferences and
        // posts a sticky RefreshFamilyId carrying that id.
        vm.familyList.observe(this) {
            if (it.isOk) {
                for (bean in it.data) {
                    if (bean.selected == 1) {
                        putIntToSp("FAMILY_ID", bean.id)
                        putString2Sp("FAMILY_CODE", bean.code)
                        EventBus.getDefault().postSticky(RefreshFamilyId(bean.id))
                    }
                }
            }
        }
    }

    private fun initUi() {
        findViewById<TextView>(R.id.tv_family_name).text = familyDetailBean?.name
        findViewById<TextView>(R.id.tv_family_member_num).text = familyDetailBean?.userNum?.toString()
        findViewById<TextView>(R.id.tv_room_member_num).text = familyDetailBean?.roomNum?.toString()
    }

    private fun initTitleView() {
        findViewById<UITitleView>(R.id.titleView).setTitle("家庭详情")
        findViewById<UITitleView>(R.id.titleView).setLeftIvResAndOnClick { finish() }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            findViewById<LinearLayout>(R.id.ll_family_name).id -> {
                // A role of -1 shows a fetch error and only role 1 may rename; any other value
                // gets a no-permission toast.
                when (Const.currentUserRoleType) {
                    -1 -> "数据获取错误".showToast()
                    1 -> {
                        val name = familyDetailBean?.name ?: data.name
                        EditNameActivity.actionStart(name, data.id)
                    }
                    else -> "无编辑权限".showToast()
                }
            }
            findViewById<LinearLayout>(R.id.ll_family_member_num).id -> {
                FamilyMemberActivity.actionStart(data)
            }
            findViewById<UIButton>(R.id.btn_title_right).id -> {
                // The action follows the label set by the detail observer: "删除" deletes the family
                // and "退出" leaves it. Both sit behind a confirmation dialog and confirm to the
                // same deleteOrQuitFamily call with the family id.
                if (findViewById<UIButton>(R.id.btn_title_right).text == "删除") {
                    val dialog = DRTipsDialog.Builder(this)
                        .setTitle("确定要删除家庭吗？")
                        .setMessage("点击确定即解散家庭")
                        .setNegativeButton("取消") {}
                        .setPositiveButton("确定") {
                            vm.deleteOrQuitFamily(data.id.toString())
                        }
                        .build()
                    dialog.show(supportFragmentManager, "")
                } else if (findViewById<UIButton>(R.id.btn_title_right).text == "退出") {
                    val dialog = DRTipsDialog.Builder(this)
                        .setTitle("确定要退出家庭吗？")
                        .setMessage("退出后将无法查看和使用家庭内的设备")
                        .setNegativeButton("取消") {}
                        .setPositiveButton("确定") {
                            vm.deleteOrQuitFamily(data.id.toString())
                        }
                        .build()
                    dialog.show(supportFragmentManager, "")
                }
            }
            findViewById<LinearLayout>(R.id.ll_room_member_num).id -> {
                RoomManagerActivity.actionStart(data)
            }
        }
    }
}
