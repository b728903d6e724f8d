/*
 * Lets a user invite someone to a family group by phone number and, when the server reports the
 * number has no account, register it for them through an SMS code and then give it a remark. Each
 * step is a view-model call whose observer, registered in onCreated, starts the next step: the
 * invite response, then the code request, the code check, the registration and finally the remark
 * edit. The fields mobile, verifierCode, userId and familyId carry values between these steps, so
 * they must be set before the later calls read them.
 */
package com.rentevia.family_group.mvvm.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.family_group.R
import com.rentevia.family_group.bean.InviteRegisterBean
import com.rentevia.family_group.mvvm.dialog.FamilyTipsDialog
import com.rentevia.family_group.mvvm.dialog.FamilyTipsDialog.TipType
import com.rentevia.family_group.mvvm.vm.VMFamilyManagement
import com.google.android.material.textfield.TextInputEditText
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.base.BaseBean
import com.cylezo.rentevia_common.base.NewBaseBean
import com.cylezo.rentevia_common.ktx.isPhoneNo
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.uikit.UIButton
import com.cylezo.uikit.UITitleView
import com.cylezo.uikit.dialog.DREditDialog
import com.cylezo.uikit.dialog.DRTipsDialog
import com.cylezo.uikit.dialog.DRVerificationCodeDialog
import com.cylezo.uikit.dialog.DRVerificationCodeDialog.OnDRVerificationCallBack

@Route(path = "/FamilyGroup/InvitationActivity")
class InvitationActivity : BaseActivity() {

    // 由 ARouter 注入
    @JvmField
    var familyId = 0

    /**
     * Assigned on every invite click; the code request, resend, check and registration all read
     * it, and none of these can start before a click has set it.
     */
    lateinit var mobile: String
    /**
     * Holds the entered code so the checkVerification success handler can pass the same code to
     * inviteRegister.
     */
    private var verifierCode = ""
    /**
     * Stays -1 until a registration succeeds, after which the remark dialog sends it as a string.
     */
    private var userId = -1
    /**
     * Non-null only while the code dialog is open; showVerification tests for null so a second
     * successful code request does not open a second dialog.
     */
    private var drVerificationCodeDialog: DRVerificationCodeDialog? = null

    /**
     * 获取布局id
     */
    override fun getContentLayout(): Int = R.layout.activity_invitation

    private val vm by viewModels<VMFamilyManagement>()

    override fun onCreated(savedInstanceState: Bundle?) {
        // Fills familyId from the intent before any handler uses it; without this it stays 0.
        ARouter.getInstance().inject(this)
        findViewById<UITitleView>(R.id.title_view).setLeftIvResAndOnClick {
            finish()
        }
        //标题
        findViewById<UITitleView>(R.id.title_view).setTitle("邀请他人")

        vm.mInviteFamilyMember.observe(this) {
            //邀请成功
            if (it.isOk()) {
                showFamilyTipsDialog(TipType.SUCCESS)
            } else {
                //没有该账号
                if (it.code == "4070") {
                    val msg = it.msg
                    showDRTipsDialog("没有该账号", msg, "好的", "帮TA注册")
                } else {
                    showFamilyTipsDialog(TipType.WARNING, it.msg)
                }
            }
        }

        vm.getVerification.observe(this) {
            if (it.isOk()) {
                showVerification()
            } else {
                showToast(it.message)
            }
        }

        vm.checkVerification.observe(this) {
            if (it.isOk()) {
                drVerificationCodeDialog?.dismiss()
                drVerificationCodeDialog = null
                // Closing and clearing the dialog first lets a later code request open a new one.
                vm.inviteRegister(mobile, verifierCode, familyId)
            } else {
                showToast(it.message)
            }
        }

        // A failed registration is ignored here, so no message is shown.
        vm.inviteRegisterBean.observe(this) {
            if (it.isOk()) {
                userId = it.data.userId
                //注册成功
                showInputRemark()
            }
        }

        vm.edit.observe(this) {
            if (it.isOk()) {
                showToast("设置成功")
            }
        }

        findViewById<UIButton>(R.id.invite_btn).setOnClickListener {
            mobile = findViewById<TextInputEditText>(R.id.input_phone_et).text.toString()
            myLog("mobile:$mobile---familyId:$familyId")
            // Only input that passes isPhoneNo is sent; anything else shows a toast and makes no
            // request.
            if (isPhoneNo(mobile)) {
                vm.inviteFamilyMember(
                    familyId,
                    findViewById<TextInputEditText>(R.id.input_phone_et).text.toString(),
                    true
                )
            } else {
                showToast("请输入正确手机号码")
            }
        }

    }

    companion object {
        //跳转到该Activity
        fun actionStart(familyId: Int) {
            // Passes familyId as an intent extra, which onCreated reads back through inject.
            ARouter.getInstance().build("/FamilyGroup/InvitationActivity")
                .withInt("familyId", familyId)
                .navigation()
        }

    }

    /**
     * 提示弹窗
     */
    private fun showFamilyTipsDialog(tipType: TipType, tips: String = "") {
        val dialog = FamilyTipsDialog(tipType, tips)
        dialog.show(supportFragmentManager, "")
    }

    /**
     * 显示用户没有账号的框
     */
    private fun showDRTipsDialog(
        tittle: String,
        msg: String,
        negativeStr: String,
        positiveStr: String
    ) {
        val dialog = DRTipsDialog.Builder(activity)
            .setTitle(tittle)
            .setMessage(msg)
            .setNegativeButton(negativeStr) {}
            .setPositiveButton(positiveStr) {
                // The positive action is keyed on the button label, so only the "help register"
                // button requests a code; the negative button does nothing.
                if ("帮TA注册" == positiveStr) {
                    //获取验证码
                    vm.getVerification(mobile)
                }
            }.build()
        dialog.show(supportFragmentManager, "")
    }

    /**
     * 显示输入验证码
     */
    private fun showVerification() {
        // A resend that succeeds while the dialog is open keeps the existing dialog.
        if (drVerificationCodeDialog == null) {
            val back = object : OnDRVerificationCallBack {
                override fun onInputComplete(content: String) {
                    super.onInputComplete(content)
                    myLog("onComplete :$content")
                    verifierCode = content!!
                    vm.checkVerification(mobile, verifierCode)
                }

                override fun onResendVerificationCallback() {
                    super.onResendVerificationCallback()
                    vm.getVerification(mobile)
                }

                // Clearing the reference on dismiss lets the next successful code request open the
                // dialog again.
                override fun onDismiss() {
                    super.onDismiss()
                    drVerificationCodeDialog = null
                }

            }
            drVerificationCodeDialog = DRVerificationCodeDialog(mobile, back)
            drVerificationCodeDialog!!.show(supportFragmentManager, "")
        }
    }


    /**
     * 显示输入备注
     */
    private fun showInputRemark() {
        val dialog = DREditDialog.Builder(activity)
            .setTitle("注册成功!")
            .setHintText("请输入家人专属备注吧")
            .setWaringText("请输入正确的备注名")
            .setNegativeButton("跳过") {}
            .setPositiveButton("确定") {
                // it is the remark typed into the dialog; both ids are sent as strings.
                vm.editFamilyMember(familyId.toString(), userId.toString(), it)
            }.build()
        dialog.show(supportFragmentManager, "")
    }

    override fun onClick(v: View?) {

    }
}
