/*
 * Adapts the shared mall web view to this app by supplying the native login screen, a Flutter
 * login route, the stored token, the backend environment and an app ID.
 */
package com.cylezo.rentevia.fragment

import android.content.Intent
import android.text.TextUtils
import com.rentevia.deruccimallwebview.config.KeyConfig
import com.rentevia.deruccimallwebview.webview.MallWebViewFragment
import com.idlefish.flutterboost.FlutterBoost
import com.cylezo.common.net.NetManager
import com.cylezo.rentevia.activity.LoginAndRegisterWxActivity
import com.cylezo.rentevia_common.ktx.getStringBySp

class MallFragment : MallWebViewFragment() {
    override fun getLoginIntent(): Intent {
        return Intent(activity, LoginAndRegisterWxActivity::class.java)
    }

    override fun toFlutterLogin() {
        val params: MutableMap<String, Any> = HashMap()
        params["source"] = "mall"
        FlutterBoost.instance().open("/LoginEntryPage", params)
    }

    override fun getToken(): String {
        // An empty stored token is replaced by KeyConfig.NULL_TOKEN, so the web view receives that
        // constant rather than an empty string.
        val token: String = getStringBySp("TOKEN")
        return if (!TextUtils.isEmpty(token)) {
            token
        } else {
            KeyConfig.NULL_TOKEN
        }
    }

    override fun getENV(): KeyConfig.ENV {
        // Maps the numeric service type to an environment. For example, 5 gives TEST and 8 gives
        // HW, and any unlisted value falls back to PROD.
        return when (NetManager.SERVICE_TYPE) {
            0 -> KeyConfig.ENV.PROD
            1 -> KeyConfig.ENV.UAT
            2 -> KeyConfig.ENV.DEV
            3,4,5,6,7 -> KeyConfig.ENV.TEST
            8 -> KeyConfig.ENV.HW
            9 -> KeyConfig.ENV.HT
            else  ->  KeyConfig.ENV.PROD
        }
    }

    override fun getAppId(): String {
        return "YOUR_WECHAT_APP_ID"
    }
}
