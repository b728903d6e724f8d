/*
 * Final account removal step: it takes the verification code passed from step two and sends a
 * removal request carrying that code when the confirm button is tapped. On a successful response
 * it resets the request helpers and blanks the OkGo Authorization header. It then posts sticky
 * logout and device-refresh events and finishes the earlier removal screens and the account safety
 * screen, together with itself. A response that is null or not ok leaves the screen open with no
 * message, while a request error shows a toast.
 */
package com.cylezo.mycenter.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpHeaders
import com.cylezo.common.bean.BaseBean
import com.cylezo.common.event.LoginEvent
import com.cylezo.common.event.RefreshBindDeviceEvent
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.utils.smartChairUtils.RxScheduler
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.net.ServiceCreator
import com.cylezo.rentevia_common.utils.ActivityAndFragmentStack
import com.cylezo.mycenter.R
import com.cylezo.mycenter.net.Api
import kotlinx.android.synthetic.main.activity_step3_remove_account.*
import org.greenrobot.eventbus.EventBus

/**
 * @className : RemoveAccountStep3Activity
 * @desc : 注销账号第三步界面
 */
@Route(path = "/moduleMyCenter/RemoveAccountStep3Activity")
class RemoveAccountStep3Activity : BaseActivity() {
    companion object {
        /**
         * 启动Activity
         * @param inputCode 第二步输入的验证码
         */
        fun actionStart(inputCode: String) {
            ARouter.getInstance().build("/moduleMyCenter/RemoveAccountStep3Activity")
                .withString("inputCode", inputCode).navigation()
        }
    }

    private var inputCode: String = ""

    override fun getContentLayout(): Int = R.layout.activity_step3_remove_account

    override fun onCreated(savedInstanceState: Bundle?) {

        // If the extra is missing, the code stays empty and the removal request is still sent with
        // it.
        inputCode = intent.getStringExtra("inputCode") ?: ""
        title_view.setTitle("用户注销")
        title_view.setLeftIvResAndOnClick {
            finish()
        }
        confirm_btn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.confirm_btn -> {
                removeAccount()
            }
        }
    }

    /**
     * 注销用户
     */
    private fun removeAccount() {
        val params = JSONObject()
        // The reason is always sent as an empty string; only the code from step two varies between
        // requests.
        params["closeReason"] = ""
        params["verifyCode"] = inputCode
        RetrofitHelper.getInstance().create(Api::class.java)
            .removeAccount(RetrofitHelper.Params2RequestBody().buildObject(params))
            .compose(RxScheduler.Obs_io_main())
            .subscribe({ baseBean: BaseBean? ->
                if (baseBean != null && baseBean.isOk()) {
                    //注销用户成功
                    RetrofitHelper.reset()
                    ServiceCreator.clearHead()
                    val headers = HttpHeaders()
                    // The OkGo common Authorization header is overwritten with an empty value, so
                    // later OkGo requests no longer carry the removed account's token.
                    headers.put("Authorization", "")
                    OkGo.getInstance().addCommonHeaders(headers)
                    //发送退出登录的事件
                    EventBus.getDefault().postSticky(LoginEvent(false, ""))
                    EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                    // The earlier steps and the account safety screen are closed by class, so
                    // after finish() the user does not land back on any of them.
                    ActivityAndFragmentStack.finishActivity(RemoveAccountStep1Activity::class.java)
                    ActivityAndFragmentStack.finishActivity(RemoveAccountStep2Activity::class.java)
                    ActivityAndFragmentStack.finishActivity(AccountSafeActivity::class.java)
                    finish()
                }
            }) { throwable: Throwable? ->
                showToast(R.string.net_error)
            }
    }
}
