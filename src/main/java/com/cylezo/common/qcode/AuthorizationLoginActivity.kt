/*
 * Handles the confirming side of a QR-code login. It reads uuid and codeType from the launching
 * intent, shows the uuid, and reports the scan at once through ComminNet.postUUID. Authorize sends
 * only the uuid and, on success, closes the screen once the success tip is dismissed; on failure
 * it shows the server's msg. Cancel sends the uuid and codeType and closes right away. Every
 * request runs inside launchTryCatch on the main scope.
 */
package com.cylezo.common.qcode

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.jaeger.library.StatusBarUtil
import com.kongzue.dialog.v3.TipDialog
import com.cylezo.common.R
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.getMainScope
import com.cylezo.rentevia_common.ktx.launchTryCatch
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.net.ServiceCreator
import com.cylezo.uikit.UIButton

class AuthorizationLoginActivity : BaseActivity() {

    /**
     * Both default to empty when the intent lacks the extra, and requests are still sent with
     * those empty values.
     */
    private var uuid = ""
    private var codeType = ""

    override fun setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null)
        StatusBarUtil.setLightMode(this)
    }

    override fun getContentLayout(): Int? {
        return R.layout.activity_authorization_login
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        uuid = intent.getStringExtra("uuid") ?: ""
        codeType = intent.getStringExtra("codeType") ?: ""
        findViewById<TextView>(R.id.uuid_tv).text = uuid
        // The scan report's response is only logged; the screen does not depend on it.
        getMainScope().launchTryCatch {
            val jsonObject = JSONObject()
            jsonObject["uuid"] = uuid
            jsonObject["codeType"] = codeType
            myLog(ComminNet.postUUID(ServiceCreator.Params2RequestBody().buildObject(jsonObject)))
        }

        findViewById<UIButton>(R.id.authorize_btn).setOnClickListener {
            getMainScope().launchTryCatch {
                val jsonObject = JSONObject()
                jsonObject["uuid"] = uuid
                ComminNet.authorizeLogin(ServiceCreator.Params2RequestBody().buildObject(jsonObject)).apply {
                    // isOk and msg come from the NewBaseBean returned by authorizeLogin.
                    if (isOk()) {
                        TipDialog.show(activity, "授权成功", TipDialog.TYPE.SUCCESS).setOnDismissListener {
                            finish()
                        }
                    } else {
                        TipDialog.show(activity, msg, TipDialog.TYPE.ERROR)
                    }
                }
            }
        }

        findViewById<UIButton>(R.id.authorize_cancel).setOnClickListener {
            getMainScope().launchTryCatch {
                val jsonObject = JSONObject()
                jsonObject["uuid"] = uuid
                jsonObject["codeType"] = codeType
                ComminNet.cancelAuthorizeLogin(ServiceCreator.Params2RequestBody().buildObject(jsonObject))
            }
            // finish runs right after the cancel request is launched, without waiting for its
            // result.
            finish()
        }
    }

    override fun onClick(v: View) {
    }
}
