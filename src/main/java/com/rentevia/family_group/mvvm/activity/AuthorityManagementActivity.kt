/*
 * Lets a user set a family member's role to admin or non-admin and save it. The family and member
 * beans arrive as serializable extras from actionStart. Two radio buttons act as an exclusive
 * pair, and the title's right button sends the chosen role through the view model. When the result
 * observed on vm.edit is ok, the role is posted as an EditAuthority event and the screen closes.
 */
package com.rentevia.family_group.mvvm.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.family_group.R
import com.rentevia.family_group.bean.FamilyDetailBean
import com.rentevia.family_group.bean.FamilyListBean
import com.rentevia.family_group.bean.event.EditAuthority
import com.rentevia.family_group.mvvm.vm.VMEditAuthority
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.postEvent
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.uikit.UIButton
import com.cylezo.uikit.UITitleView

@Route(path = "/FamilyGroup/family_group/AuthorityManagementActivity")
class AuthorityManagementActivity : BaseActivity(){
    private val vm by viewModels<VMEditAuthority>()

    /**
     * Role code last sent for saving (2 admin, 3 non-admin). The edit observer posts this value,
     * so editAuthority sets it before the request.
     */
    private var roleType: Int = 0

    private lateinit var data1: FamilyListBean.DataBean
    private lateinit var data2: FamilyDetailBean.DataBean.UsersBean

    companion object {
        fun actionStart(data1: FamilyListBean.DataBean, data2: FamilyDetailBean.DataBean.UsersBean) {
            ARouter.getInstance()
                .build("/FamilyGroup/family_group/AuthorityManagementActivity")
                .withSerializable("data1", data1)
                .withSerializable("data2", data2)
                .navigation()
        }
    }

    override fun getContentLayout(): Int? = R.layout.activity_authority_management

    override fun onCreated(savedInstanceState: Bundle?) {
        // These casts throw if the screen was opened without both extras.
        data1 = intent.getSerializableExtra("data1") as FamilyListBean.DataBean
        data2 = intent.getSerializableExtra("data2") as FamilyDetailBean.DataBean.UsersBean

        initTitleView("权限管理")
        findViewById<LinearLayout>(R.id.ll_room_authority).setOnClickListener(this)
        findViewById<UIButton>(R.id.btn_title_right).setOnClickListener(this)

        // Each listener unchecks the other button, which keeps the pair exclusive.
        findViewById<RadioButton>(R.id.rb_admin).setOnCheckedChangeListener { _, checked ->
            if (checked) {
                findViewById<RadioButton>(R.id.rb_no_admin).isChecked = false
            }
            // The room authority entry is hidden while admin is chosen and shown otherwise.
            findViewById<LinearLayout>(R.id.ll_room_authority).visibility = if(checked) View.GONE else View.VISIBLE
        }

        findViewById<RadioButton>(R.id.rb_no_admin).setOnCheckedChangeListener { _, checked ->
            if (checked) {
                findViewById<RadioButton>(R.id.rb_admin).isChecked = false
            }
        }

        vm.edit.observe(this) {
            showToast(it.msg)
            if(it.isOk()) {
                postEvent(EditAuthority(roleType))
                finish()
            }
        }

        // Creator (1) and admin (2) both start on the admin button, and member (3) on the
        // non-admin one. Any other code leaves both unchecked. Because this runs after the
        // listeners are set, the starting state also hides or shows the room authority row.
        findViewById<RadioButton>(R.id.rb_admin).isChecked = when(data2.roleType) { 1 -> { true } 2 -> { true } else -> { false } }
        findViewById<RadioButton>(R.id.rb_no_admin).isChecked = when(data2.roleType) { 3 -> { true } else -> { false } }
    }

    private fun initTitleView(title: String) {
        findViewById<UITitleView>(R.id.titleView).setTitle(title)
        findViewById<UITitleView>(R.id.titleView).setLeftIvResAndOnClick {finish()}
    }

    private fun editAuthority() {
        // Example: with admin checked this sends 2. Otherwise it sends 3, even when neither button
        // is checked.
        roleType = if (findViewById<RadioButton>(R.id.rb_admin).isChecked) 2 else 3

        vm.editAuthority(data1.id.toString(), data2.id.toString(), roleType.toString())
    }

    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            // Opens room-level permissions for the same family and member.
            R.id.ll_room_authority -> {
                RoomAuthorityActivity.actionStart(data1,data2)
            }

            findViewById<UIButton>(R.id.btn_title_right).id -> {
                editAuthority()
            }
        }
    }
}
