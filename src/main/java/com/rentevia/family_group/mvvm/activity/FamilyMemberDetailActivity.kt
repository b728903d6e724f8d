/*
 * Shows one family member's settings and lets the user edit them. The family and member come in
 * through the launch intent, and the view model is asked for the member's info, which then fills
 * the screen. Sex, birthday and remark are held in fields and changed locally by dialogs. Save
 * sends all three at once. Replies arrive through three observers registered in onCreated: a
 * successful edit posts a sticky refresh event and a name event, and a successful delete closes
 * the screen and posts a delete event.
 */
package com.rentevia.family_group.mvvm.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.family_group.R
import com.rentevia.family_group.bean.FamilyDetailBean
import com.rentevia.family_group.bean.FamilyListBean
import com.rentevia.family_group.bean.MemberUserInfoBean
import com.rentevia.family_group.bean.event.DeleteFamilyMember
import com.rentevia.family_group.bean.event.EditFamilyMemberName
import com.rentevia.family_group.bean.event.EditFamilyName
import com.rentevia.family_group.bean.event.RefreshFamilyId
import com.rentevia.family_group.mvvm.vm.VMFamilyManagement
import com.kongzue.dialog.v3.TipDialog
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.getDateString
import com.cylezo.rentevia_common.ktx.filteringTime
import com.cylezo.rentevia_common.ktx.postEvent
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.utils.GlideUtils
import com.cylezo.uikit.dialog.DREditDialog
import com.cylezo.uikit.dialog.DRListDialog
import com.cylezo.uikit.dialog.DRTipsDialog
import com.cylezo.uikit.utils.NewTimePickerUtils
import kotlinx.android.synthetic.main.activity_family_member_detail.*
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus

@Route(path = "/FamilyGroup/family_group/FamilyMemberDetailActivity")
class FamilyMemberDetailActivity : BaseActivity(), View.OnClickListener {
    /**
     * The view model is scoped to this activity, so its LiveData outlives configuration changes.
     */
    private val vm by viewModels<VMFamilyManagement>()
    companion object {
        // Compared against the parsed userId in the edit observer. When the two match, an
        // EditFamilyName event is posted instead of EditFamilyMemberName.
        private const val defValue = -1000
        // The keys "data1", "data2" and "isShowDelete" must match the ones onCreated reads back.
        fun actionStart(
            data1: FamilyListBean.DataBean,
            data2: FamilyDetailBean.DataBean.UsersBean,
            isShowDelete: Boolean = false
        ) {
            ARouter.getInstance().build("/FamilyGroup/family_group/FamilyMemberDetailActivity")
                .withSerializable("data1", data1)
                .withSerializable("data2", data2)
                .withBoolean("isShowDelete", isShowDelete)
                .navigation()
        }
    }

    /**
     * Passed to the birthday picker in place of a direct activity reference.
     */
    private lateinit var reference: WeakReference<Context>
    private var familyId:String=""
    private var userId:String=""
    private var remark=""
    /**
     * True stands for "男" and false for "女", both here and in showSexDialog. It stays true if the
     * loaded data has no sex.
     */
    private var sex:Boolean=true
    /**
     * Stays null until a birthday is loaded or picked, and is sent as null in that case.
     */
    private var birthday:String?=null
    private lateinit var data1: FamilyListBean.DataBean
    private lateinit var data2: FamilyDetailBean.DataBean.UsersBean
    private var isShowDelete:Boolean=false

    override fun getContentLayout(): Int {
        return R.layout.activity_family_member_detail
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        // The activity must be started with both serializable extras, as actionStart does, or
        // these casts fail.
        data1= intent.getSerializableExtra("data1") as FamilyListBean.DataBean
        data2=intent.getSerializableExtra("data2") as FamilyDetailBean.DataBean.UsersBean
        isShowDelete=intent.getBooleanExtra("isShowDelete",false)

        familyId=data1.id.toString()
        userId=data2.id.toString()
        vm.getFamilyUserInfo(userId,familyId)
        title_view.setTitle("成员设置")
        title_view.setLeftIvResAndOnClick(onClick = {
            finish()
        })
        this.reference= WeakReference<Context>(this.getActivity())

        nickname_rl.setOnClickListener(this)
        account_rl.setOnClickListener(this)
        sex_rl.setOnClickListener(this)
        birth_rl.setOnClickListener(this)
        remark_rl.setOnClickListener(this)
        save_btn.setOnClickListener(this)
        btn_title_right.setOnClickListener(this)

        vm.edit.observe(this){
            if (it.isOk()) {
                TipDialog.show(getActivity(),"修改成功", TipDialog.TYPE.SUCCESS)
                // Sticky, so a subscriber that registers after this post still receives the latest
                // refresh.
                EventBus.getDefault().postSticky(
                    RefreshFamilyId(familyId.toInt())
                )
                // For example, a userId of "-1000" posts EditFamilyName carrying the remark shown
                // in the label.
                if (userId.toInt()!=defValue){
                    postEvent(EditFamilyMemberName(remark_tv.text.toString(),familyId.toInt(),userId.toInt()))

                }else{
                    postEvent(EditFamilyName(remark_tv.text.toString(),familyId.toInt()))

                }
            }else{
                showToast(it.msg)
            }

        }
        vm.mMemberUserInfoBean.observe(this){
            if (it.isOk()) {
                // A successful reply is assumed to carry data.
                initView(it.data!!)
            }else{
                showToast(it.msg)
            }
        }
        vm.delete.observe(this){
        showToast(it.msg)
            if (it.isOk()) {
                finish()
                // The event carries the string ids, and it is posted after finish() has been
                // requested.
                postEvent(DeleteFamilyMember(familyId,userId))
            }else{
                showToast(it.msg)
            }
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.nickname_rl->{


            }
            R.id.account_rl->{


            }
            R.id.sex_rl->{
                showSexDialog()
            }
            R.id.birth_rl->{
                // The picker opens at the birthday currently shown. The callback updates both the
                // label and the pending birthday field.
                NewTimePickerUtils.getInstance().showBirthday(reference,
                    { date, v ->
                       var  birthdayText=getDateString(date)
                        birth_tv.text=birthdayText
                        birthday= birthdayText
                    }, supportFragmentManager,birth_tv.text.toString(),this)

            }
            R.id.remark_rl->{


                showRemarkDialog()

            }
            R.id.save_btn->{
                editMemberInfo()
            }
            R.id.btn_title_right->{
                DRTipsDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("确定要从家庭移出此家人吗？")
                    .setNegativeButton("取消",{})
                    .setPositiveButton("确定",{
                        // The member is removed only after the user confirms in this dialog.
                        vm.deleteUser(familyId,userId)
                    }).build().show(supportFragmentManager,"")
            }
        }
    }

    private fun initView(data: MemberUserInfoBean.DataBean) {

        GlideUtils.loadImageView(head_iv,data.avatar)

        top_nickname_tv.text=data.nickname
        nickname_tv.text=data.nickname
        account_tv.text=data.account
        // A null remarks value keeps the current remark. A blank one updates the field but leaves
        // the label untouched.
        data.remarks?.let{
            remark=it

            if (remark.isNotBlank()) {
                remark_tv.text=data.remarks
            }
        }

        if (isShowDelete) {
            // The remove button appears only when the screen was opened with isShowDelete and the
            // member's userFlag is not 4.
            this.btn_title_right.visibility=if (data.userFlag!=4) View.VISIBLE else View.GONE
        }else{
            this.btn_title_right.visibility=View.GONE
        }

        // An empty birthday leaves the birthday field null, so save sends null.
        if (data.birthday.length>0) {
            birth_tv.text= filteringTime(data.birthday)
            birthday=filteringTime(data.birthday)!!
        }
        data.sex?.let{
            sex_tv.text=if (it) "男" else "女"
            sex=it
        }







    }

    private fun showSexDialog() {
        var list:ArrayList<String> = arrayListOf("男","女")
        DRListDialog.Builder(getActivity())
            .setTitle("选择性别")
            .setOptionsItems(list)
            .setNextButton("确定",{
                // Here it is the chosen index: 0 gives "男" and true, 1 gives "女" and false.
                sex_tv.text=list[it]
                sex= it == 0
            }).build().show(supportFragmentManager,"")

    }

    private fun showRemarkDialog() {
        DREditDialog.Builder(getActivity())
            .setTitle("设置备注")
            .setHintText("请输入备注")
            .setWaringText("请输入正确的备注")
            .setLimitInputLength(12)
            .setNegativeButton {}
            .setPositiveButton {
              remark_tv.text=  it
                // The remark is read back from the label, so the field and the label stay the
                // same.
                remark=remark_tv.text.toString()
            }.build().show(supportFragmentManager,"")
    }


    private fun editMemberInfo() {
        // Sends the current remark, sex and birthday even if none of them changed. The outcome
        // comes back through the vm.edit observer.
        vm.editFamilyMember(familyId,userId,remark,sex,birthday)

    }
}
