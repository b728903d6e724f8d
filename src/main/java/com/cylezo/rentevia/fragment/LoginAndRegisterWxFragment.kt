/*
 * Drives a login screen that offers a WeChat-based login and a phone-login entry, both gated by a
 * privacy-agreement checkbox. Clicks only record the chosen authorization page style in mUIType.
 * authLogin exchanges a WeChat code through Retrofit, and getResultWithToken exchanges a phone
 * access token through OkGo, reading mUIType to decide whether WeChat profile data is attached.
 * Both paths share state with the host LoginAndRegisterWxActivity, which carries the WeChat reply
 * and code between them and switches pages through onClickIndex. A successful login stores the
 * tokens, sets Authorization headers, posts a sticky LoginEvent and closes the host.
 */
package com.cylezo.rentevia.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.kongzue.dialog.v3.TipDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.PostRequest
import com.cylezo.common.base.BaseFragment
import com.cylezo.common.config.authLogin.AuthPageConfig
import com.cylezo.common.config.authLogin.Constant
import com.cylezo.common.event.LoginEvent
import com.cylezo.common.event.UserChangerEvent
import com.cylezo.common.net.NetManager
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.okhttp.JsonCallback
import com.cylezo.common.utils.CacheUtils
import com.cylezo.common.utils.SharePreferenceUtils
import com.cylezo.rentevia.R
import com.cylezo.rentevia.activity.LoginAndRegisterWxActivity
import com.cylezo.rentevia.databinding.FragmentLoginAndRegisterWxBinding
import com.cylezo.rentevia.net.HomeApi
import com.cylezo.rentevia_common.ktx.putString2Sp
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.net.ServiceCreator
import com.cylezo.event.eventbus.NewLoginEvent
import org.greenrobot.eventbus.EventBus

/**
 * 类描述：微信登录/账号一键注册
 */
class LoginAndRegisterWxFragment() : BaseFragment() {
    /**
     * Host activity, set by the one-argument constructor or, when the fragment was built through
     * the no-argument constructor, filled in from requireActivity in onActivityCreated.
     */
    private lateinit var activity: LoginAndRegisterWxActivity

    constructor(activity: LoginAndRegisterWxActivity) : this() {
        this.activity = activity
    }

    lateinit var  binding : FragmentLoginAndRegisterWxBinding

    private val mUIConfig: AuthPageConfig? = null
    /**
     * Chosen authorization page style; initBaseUIConfig writes it and getResultWithToken reads it,
     * with FULL_PORT selecting the WeChat path.
     */
    private var mUIType = Constant.UI_TYPE.DIALOG_PORT

    var token = ""
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_login_and_register_wx, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Android recreates fragments through the no-argument constructor, so the property may
        // still be uninitialized here; the cast throws if the fragment is hosted by any other
        // activity type.
        if (!this::activity.isInitialized) activity = requireActivity() as LoginAndRegisterWxActivity

        binding.btnLogin.setOnClickListener {
            // The privacy box must be checked first; only then is the WeChat check made and the
            // full-page style chosen.
            if (binding.ckPrivacy.isChecked) {
                if (isWeChatAppInstalled(activity)){
                    initBaseUIConfig(1)
                }else{
                    showToast("请安装微信")
                }
            }else{
                showToast("请同意服务条款")
            }
        }
        binding.loginMobile.setOnClickListener {
            initBaseUIConfig(0)
        }
        binding.userAgreementTv.setOnClickListener {
            toUserAgreement()
        }

        binding.privacyAgreementTv.setOnClickListener {
            toPrivacyAgreement()
        }
        // Re-syncs the login button background each time the box is toggled.
        binding.ckPrivacy.setOnClickListener {
            initLoginUIConfig()
        }
    }

    override fun onResume() {
        super.onResume()
        // Keeps the button background matching the checkbox after the user returns from another
        // screen.
        initLoginUIConfig()
    }

    /**
     * 根据类型设置授权页样式：0 为弹窗，其余为全屏
     */
    private fun initBaseUIConfig(type: Int) {
        mUIType = when (type) {
            0 -> Constant.UI_TYPE.DIALOG_PORT
            else -> Constant.UI_TYPE.FULL_PORT
        }
    }

    private fun initLoginUIConfig() {

        if (binding.ckPrivacy.isChecked) {
            binding.btnLogin.setBackgroundResource(R.drawable.btn_login_normal)
        }else{
            binding.btnLogin.setBackgroundResource(R.drawable.btn_sleep_count_bg_normal)
        }
    }

    /**
     * Exchanges a WeChat authorization code for a session on the IO scheduler and handles the
     * reply on the main thread.
     */
    fun authLogin(code:String){

        val map = hashMapOf("wechatCode" to code, "clientId" to "YOUR_CLIENT_ID", "secret" to "YOUR_CLIENT_SECRET")
        RetrofitHelper.getInstance()
            .create(HomeApi::class.java)
            .appThirdLogin(RetrofitHelper.Params2RequestBody().buildObject(map))
            .compose(RxSchedulers.ioToMain())
            .subscribe({bean->
                when(bean.code){
                    // Code 200 means the WeChat account is already bound, so the returned tokens
                    // and mobile finish the login directly.
                    200->{
                        val token = bean.data.token
                        val refreshToken = bean.data.refresh_token
                        val mobile = bean.data.mobile
                        initLogin(token, refreshToken, mobile)
                    }
                    // Code 4002 stores the reply and the code on the host so the binding page and
                    // getResultWithToken can reuse the WeChat profile; any other code is dropped
                    // without feedback.
                    4002->{
                        activity.appThirdLoginBean = bean
                        activity.wechatCode = code
                        // 未绑定手机号：进入绑定手机页
                        activity.onClickIndex(1)
                    }
                }
            },{
                it?.stackTraceToString()

                showToast("网络异常，请检查网络后重试")
            })
    }

    /**
     * 保存登录信息并关闭页面
     */
    private fun initLogin(token:String, refreshToken: String, phone:String){
        // A phone number that differs from the stored account marks an account switch: the new
        // number is saved, a sticky UserChangerEvent is posted and the NewUser cache flag is set.
        // Logging in again with the same number skips all three.
        if (SharePreferenceUtils.getInstance(holdingActivity).getContent("account")!= phone) {
            SharePreferenceUtils.getInstance(holdingActivity).setContent("account", phone)
            EventBus.getDefault().postSticky(UserChangerEvent())
            CacheUtils.save("NewUser", true)
        }
        SharePreferenceUtils.getInstance(holdingActivity).setContent("TOKEN", token)
        SharePreferenceUtils.getInstance(holdingActivity).setBoolean("isLogin",true)
        SharePreferenceUtils.getInstance(holdingActivity).setLogin("login",true)
        putString2Sp("TOKEN",token)
        putString2Sp("REFRESH_TOKEN", refreshToken)
        // The header is registered before LoginEvent is posted and the host finishes, so handlers
        // of that event already find it set.
        ServiceCreator.addHead("Authorization", "Bearer $token")
        SharePreferenceUtils.getInstance(holdingActivity).setBoolean("isLogin",true)
        SharePreferenceUtils.getInstance(holdingActivity).setLogin("login",true)
        holdingActivity.initOkGo()
        // A sticky post stays on EventBus, so subscribers that register after this activity
        // finishes still receive it.
        EventBus.getDefault().postSticky(LoginEvent(true,token,phone))
        holdingActivity.finish()
    }


    /**
     * 手机号登录成功后返回登录信息
     */
    private fun getResultWithToken(token: String?) {
        // The phone-login request sends the access token as accessToken with login type 10.
        val request: PostRequest<String> =
            OkGo.post<String>(NetManager.serverIp + NetManager.LOGIN)
                .params("scope", "openid")
                .params("clientId", "YOUR_CLIENT_ID")
                .params("secret", "YOUR_CLIENT_SECRET")
                .params("registerSource", "zhms_app")
                .params("loginType", 10)
                .params("accessToken", token)
        // On the WeChat path the profile from the 4002 reply is added, so authLogin must already
        // have stored appThirdLoginBean on the host before this runs.
        if (mUIType == Constant.UI_TYPE.FULL_PORT) {
            val dataDTO = activity.appThirdLoginBean.data

            request.params("unionId", dataDTO.unionId)
                .params("openId", dataDTO.openId)
                .params("nickname", dataDTO.nickname)
                .params("addr", dataDTO.addr)
                .params("avatar", dataDTO.avatar)
        }
        request.execute(object : JsonCallback<String?>() {
            override fun onSuccess(response: Response<String?>) {
                val jsonObject = JSON.parseObject(response.body())
                val code = jsonObject.getString("code")
                // The body is parsed as JSON. Only the string code OK counts as success, and in
                // that case obj must hold token and refreshToken.
                if (code == "OK") {
                    val obj = jsonObject.getJSONObject("obj")
                    val token = obj.getString("token")
                    val refreshToken = obj.getString("refreshToken")
                    Log.e("Txxyyy", "token received")
                    // Without acaId the login completes here. With acaId the tokens go out in a
                    // sticky NewLoginEvent, and this fragment neither stores them nor closes the
                    // host.
                    if (!obj.containsKey("acaId")) {
                        initLoginStatus(token, refreshToken)
                    }else{
                        EventBus.getDefault().postSticky(NewLoginEvent(token, refreshToken))
                    }
                } else {
                    showToast(jsonObject.getString("message"))
                    // On a rejected login the server message is shown and the host switches back
                    // to page 0.
                    activity.onClickIndex(0)
                }
            }

            override fun onError(response: Response<String?>) {
                // Transport or callback errors show an error tip and leave the page open.
                TipDialog.show(holdingActivity, "登录失败", TipDialog.TYPE.ERROR)
            }
        })
    }

    /**
     * 保存登录信息并关闭页面
     */
    private fun initLoginStatus(token:String, refreshToken: String){
        // Stores the same data as initLogin but skips the account-change check. It also adds the
        // Bearer header to OkGo's common headers, so later OkGo requests carry it too.
        SharePreferenceUtils.getInstance(holdingActivity).setContent("TOKEN", token)
        SharePreferenceUtils.getInstance(holdingActivity).setBoolean("isLogin",true)
        SharePreferenceUtils.getInstance(holdingActivity).setLogin("login",true)
        putString2Sp("TOKEN",token)
        putString2Sp("REFRESH_TOKEN", refreshToken)
        ServiceCreator.addHead("Authorization", "Bearer $token")
        val headers = HttpHeaders()
        headers.put("Authorization", "Bearer $token")
        OkGo.getInstance().addCommonHeaders(headers)
        holdingActivity.initOkGo()
        // The event carries no phone number here, and it is the stored host activity that is
        // finished.
        EventBus.getDefault().postSticky(LoginEvent(true,token))
        activity.finish()
    }


    /**
     * 协议跳转
     */
    private fun toUserAgreement() {
        // Opens the user agreement on the WebView route through ARouter; unlike
        // toPrivacyAgreement, no context is passed to navigation.
        ARouter.getInstance().build("/moduleMain/WebViewActivity")
            .withString("title", "用户协议")
            .withString("url", "https://down.vendor.example/html/elf/v2_1/html/userAgreements.html")
            .navigation()
    }

    /**
     * 协议跳转
     */
    private fun toPrivacyAgreement() {
        ARouter.getInstance().build("/moduleMain/WebViewActivity")
            .withString("title", "隐私政策")
            .withString("url", "https://down.vendor.example/html/elf/v2_1/html/privacyPolicy.html")
            .navigation(context)
    }

    /**
     * 判断是否有微信客户端（当前始终返回 false）
     * @param context
     * @return
     */
    private fun isWeChatAppInstalled(context: Context): Boolean {
        return false
    }

}
