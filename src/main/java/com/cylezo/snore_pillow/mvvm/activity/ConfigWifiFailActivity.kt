/*
 * Shows the network-setup failure screen: retry just closes it, and the error button opens the
 * feedback route with a fixed error type and message prefilled.
 */
package com.cylezo.snore_pillow.mvvm.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.snore_pillow.R
import kotlinx.android.synthetic.main.config_wifi_fail_activity.*

/**
 * 类描述：配网失败界面
 */
@Route(path = "/snore_pillow/ConfigWifiFailActivity")
class ConfigWifiFailActivity : BaseActivity() {
    override fun getContentLayout(): Int? = R.layout.config_wifi_fail_activity

    override fun onCreated(savedInstanceState: Bundle?) {
        titleView.setTitle("配网失败")
        titleView.setLeftIvResAndOnClick { finish() }
        // Retry only finishes this screen, returning to whichever screen is beneath it.
        reTry.setOnClickListener { finish() }
        submit_error.setOnClickListener { ARouter.getInstance().build("/moduleMyCenter/FeedbackActivity").withString("errorType","设备绑定").withString("errorTips","酣睡枕设备添加失败\n详情：").navigation() }
    }

    override fun onClick(v: View?) {
    }

    companion object{
        /**
         * Any caller can open this screen through its router path without needing a Context.
         */
        fun actionStart(){
            ARouter.getInstance().build("/snore_pillow/ConfigWifiFailActivity").navigation()
        }
    }
}
