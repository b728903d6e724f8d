/*
 * Lets the user rename either a family or one member's note in that family, depending on whether a
 * userId extra was passed. actionStart puts familyId, userId and defName into the intent, and
 * onCreated reads them to prefill the text field and set the hint and title. Tapping the title's
 * right button checks the text and calls the view model. The edit LiveData result shows a toast
 * and, on success, posts a sticky refresh and a rename event, then closes the screen.
 */
package com.rentevia.family_group.mvvm.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.family_group.R
import com.rentevia.family_group.bean.event.EditFamilyMemberName
import com.rentevia.family_group.bean.event.EditFamilyName
import com.rentevia.family_group.bean.event.RefreshFamilyId
import com.rentevia.family_group.mvvm.vm.VMEditName
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.postEvent
import com.cylezo.rentevia_common.ktx.showToast
import kotlinx.android.synthetic.main.activity_eidit_name.*
import org.greenrobot.eventbus.EventBus

@Route(path = "/FamilyGroup/family_group/EditNameActivity")
class EditNameActivity : BaseActivity() {
    override fun getContentLayout(): Int? = R.layout.activity_eidit_name
    /**
     * defValue (-1000) marks "not supplied"; a userId equal to it means the screen edits the
     * family name rather than a member.
     */
    private var familyId = defValue
    private var userId = defValue
    private var defName = ""
    /**
     * Holds the submitted text so the success observer can put it in the posted event once the
     * view model reports back.
     */
    private var name = ""
    private val vm: VMEditName by viewModels()
    override fun onCreated(savedInstanceState: Bundle?) {
        familyId = intent.getIntExtra("familyId", defValue)
        userId = intent.getIntExtra("userId", defValue)
        defName = intent.getStringExtra("defName") ?: ""
        et.setText(defName)
        if (userId != defValue) {
            et.hint = "请输入成员备注"
            initTitleView("成员备注")
        } else {
            et.hint = "请输入家庭名称"
            initTitleView("家庭名称")
        }
        subData()
        btn_title_right.setOnClickListener(this)
    }

    private fun initTitleView(title: String) {
        titleView.setTitle(title)
        titleView.setLeftIvResAndOnClick {
            finish()
        }
    }

    private fun subData() {
        // Registered once in onCreated and tied to this activity's lifecycle.
        vm.edit.observe(this) {
            showToast(it.msg)
            if (it.isOk) {
                // Sticky, so a subscriber that registers later still receives the refreshed family
                // id.
                EventBus.getDefault().postSticky(RefreshFamilyId(familyId))
                if (userId != defValue){
                    postEvent(
                        EditFamilyMemberName(
                            memberName = name,
                            familyId = familyId,
                            userId = userId
                        )
                    )
                }else{
                    postEvent(
                        EditFamilyName(name,familyId)
                    )
                }
                finish()
            }
        }
    }

    private fun edit(){
        name = et.text.toString()
        // Empty input is rejected and the current hint is reused as the toast message;
        // whitespace-only text still passes.
        if (name.isEmpty()){
            showToast(et.hint.toString())
            return
        }
        if (userId != defValue) {
            editFamilyMember(name)
        } else {
            editFamily(name)
        }
    }

    private fun editFamily(name:String){
        // Ids are sent as strings, so familyId 12 becomes "12".
        vm.editFamily(familyId.toString(),name)
    }

    private fun editFamilyMember(name:String){
        vm.editFamilyMember(familyId.toString(), userId.toString(),name)
    }

    override fun onClick(v: View?) {
        if (v?.id == btn_title_right.id) {
            edit()
        }
    }
    companion object{
        private const val defValue = -1000
        /**
         * userId defaults to defValue, so passing only a name and family id opens family-name
         * mode.
         */
        fun actionStart(defName:String,familyId: Int,userId:Int = defValue){
            ARouter.getInstance().build("/FamilyGroup/family_group/EditNameActivity")
                .withInt("familyId",familyId)
                .withInt("userId",userId)
                .withString("defName",defName)
                .navigation()
        }
    }
}
