/*
 * Shows one family member's account, display name and role, and lets the user open the role or
 * name editors or remove the member. The family and member beans arrive as router extras, are
 * rendered by initUi, and are re-rendered whenever EventBus delivers an edit result, which is
 * written into the member bean first. Removal goes through a confirmation dialog to the view
 * model, and a successful result closes the screen and posts a deletion event. EventBus
 * registration in onCreated is paired with unregistration in onDestroy.
 */
package com.rentevia.family_group.mvvm.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.family_group.R
import com.rentevia.family_group.bean.FamilyDetailBean
import com.rentevia.family_group.bean.FamilyListBean
import com.rentevia.family_group.bean.event.DeleteFamilyMember
import com.rentevia.family_group.bean.event.EditAuthority
import com.rentevia.family_group.bean.event.EditFamilyMemberName
import com.rentevia.family_group.cons.Const
import com.rentevia.family_group.mvvm.vm.VMFamilyMemberSetting
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.postEvent
import com.cylezo.rentevia_common.ktx.registerThisToEventBus
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.ktx.unregisterThisToEventBus
import com.cylezo.uikit.UIButton
import com.cylezo.uikit.UITitleView
import com.cylezo.uikit.dialog.DRTipsDialog
import org.greenrobot.eventbus.Subscribe

/**
 * 功能：成员信息
 */

@Route(path = "/FamilyGroup/family_group/FamilyMemberSettingActivity")
class FamilyMemberSettingActivity : BaseActivity() ,View.OnClickListener{

companion object {

    /**
     * Both beans travel as Serializable extras under the keys "data1" and "data2", which onCreated
     * reads back, so the keys must match.
     */
    fun actionStart(data1:FamilyListBean.DataBean,data2: FamilyDetailBean.DataBean.UsersBean){
        ARouter.getInstance().build("/FamilyGroup/family_group/FamilyMemberSettingActivity")
            .withSerializable("data1",data1)
            .withSerializable("data2",data2)
            .navigation()
    }
}
    override fun getContentLayout(): Int? {
        return R.layout.activity_family_member_setting
    }

    private val vm: VMFamilyMemberSetting by viewModels()

    private lateinit var data1:FamilyListBean.DataBean

    private lateinit var data2: FamilyDetailBean.DataBean.UsersBean

    override fun onCreated(savedInstanceState: Bundle?) {
        // Registration comes before the beans are read, and onDestroy releases it.
        registerThisToEventBus(this)
        initTitleView()
        // Start this screen through actionStart, because a missing extra makes this non-null cast
        // throw.
        data1 = intent.getSerializableExtra("data1") as FamilyListBean.DataBean
        data2 = intent.getSerializableExtra("data2") as FamilyDetailBean.DataBean.UsersBean
        initUi()
        findViewById<View>(R.id.ll_authority).setOnClickListener(this)
        findViewById<View>(R.id.ll_nickname).setOnClickListener(this)
        findViewById<View>(R.id.btn_title_right).setOnClickListener(this)
        // The toast is shown for every result, but only a successful one closes the screen and
        // posts the event with the family id and member id as strings.
        vm.delete.observe(this  ){
            showToast(it.msg)
            if (it.isOk){
                finish()
                postEvent(DeleteFamilyMember(data1.id.toString(),data2.id.toString()))
            }
        }
    }

    private fun initUi(){
        findViewById<TextView>(R.id.tv_account).text = data2.account
        // If remarks is null, the account is shown instead, so null remarks with account "abc"
        // shows "abc". An empty remarks string is shown as it is.
        findViewById<TextView>(R.id.tv_nickname).text = if (data2.remarks == null)data2.account else data2.remarks
        // Role 1 is the creator and role 2 is an admin. Any other value, including 0, is shown as
        // an ordinary member.
        findViewById<TextView>(R.id.tv_authority).text = when (data2.roleType) {
            1 -> "创建者"
            2 -> "管理员"
            else -> "普通成员"
        }
        // The remove button is shown only when Const.isCreator() returns true.
        findViewById<UIButton>(R.id.btn_title_right).visibility = if (Const.isCreator()) View.VISIBLE else View.GONE
    }

    private fun initTitleView(){
        findViewById<UITitleView>(R.id.titleView).setTitle("成员设置")
        findViewById<UITitleView>(R.id.titleView).setLeftIvResAndOnClick {
            finish()
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            // Each branch matches the id read from the same view, which is the same as matching
            // its R.id constant.
            findViewById<View>(R.id.ll_authority).id->{
                AuthorityManagementActivity.actionStart(data1,data2)
            }

            findViewById<View>(R.id.ll_nickname).id->{
                // The editor receives the current remarks, which may be null, along with the
                // family id and member id.
                EditNameActivity.actionStart(data2.remarks,data1.id,data2.id)
            }

            findViewById<UIButton>(R.id.btn_title_right).id->{
                DRTipsDialog.Builder(this@FamilyMemberSettingActivity)
                    .setTitle("提示").setMessage("确定要从家庭移出此家人吗？").setNegativeButton("取消"){}
                    .setPositiveButton("确定"){
                        // This runs only after confirmation, and its outcome comes back through
                        // the vm.delete observer.
                        vm.deleteUser(data1.id.toString(),data2.id.toString())
                    }
                    .build()
                    .show(supportFragmentManager,"")
            }
        }
    }

    @Subscribe
    fun editFamilyMemberNameResult(editFamilyMemberName: EditFamilyMemberName){
        // The bean from the intent is changed in place, and initUi then redraws every field from
        // it.
        data2.remarks = editFamilyMemberName.memberName
        initUi()
    }



    @Subscribe
    fun editAuthorityResult(editAuthority: EditAuthority){
        // The role label is worked out again by the mapping in initUi.
        data2.roleType = editAuthority.roleType
        initUi()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterThisToEventBus(this)
    }
}
