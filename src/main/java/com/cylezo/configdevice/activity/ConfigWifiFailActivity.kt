/*
 * Shows the setup failure screen. Retry closes it, returning the user to the screen that opened
 * it. Submit opens the feedback screen with a device-binding error type and a prefilled message
 * that includes the error detail.
 */
package com.cylezo.configdevice.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.cylezo.configdevice.R
import com.cylezo.rentevia_common.base.BaseActivity
import kotlinx.android.synthetic.main.config_wifi_fail_activity_1.*

@Route(path = "/configdevice/ConfigWifiFailActivity")
class ConfigWifiFailActivity
    : BaseActivity() {
    private var errorDetail: String = ""

    override fun getContentLayout(): Int? = R.layout.config_wifi_fail_activity_1
    override fun onCreated(savedInstanceState: Bundle?) {
        // A missing extra becomes empty, so the feedback text then has an empty detail line.
        errorDetail = intent.getStringExtra("errorDetail") ?: ""
        titleView.setTitle("配网失败")
        titleView.setLeftIvResAndOnClick {
            finish()
        };

        reTry.setOnClickListener {
            finish()
        }

        submit_error.setOnClickListener {
            ARouter.getInstance().build("/moduleMyCenter/FeedbackActivity")
                .withString("errorType", "设备绑定")
                .withString("errorTips", "设备添加失败\n详情：$errorDetail")
                .navigation()
        }
    }

    override fun onClick(v: View?) {
    }

    companion object {
        private var requestCode = 11
        /**
         * Opens this screen for a result with request code 11, so the calling Activity receives
         * onActivityResult for 11 when it closes.
         */
        fun actionStart(errorDetail: String, context: Activity) {
            ARouter.getInstance().build("/configdevice/ConfigWifiFailActivity")
                .withString("errorDetail", errorDetail)
                .navigation(context, requestCode)
        }
    }
}
