/*
 * Shows one device user's profile and lets a bound account remove that user, replace them or add
 * one. actionStart packs the user bean, machine code, part and two flags into router extras.
 * onCreated reads them back, sets button visibility from IS_BIND_USER and whether the user id is
 * -1, and fills the profile views. Delete asks VMDeviceClaim to drop the relation, and the
 * observer of relieveDeviceUseBean reacts to the answer. Change and add both open
 * ChangeUserActivity.
 */
package com.rentevia.device_claim.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.device_claim.R
import com.rentevia.device_claim.bean.DeviceUserInfoBean
import com.rentevia.device_claim.vm.VMDeviceClaim
import com.cylezo.common.event.RefreshFlutterEvent
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.filteringTime
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.rentevia_common.ktx.postEvent
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.net.ServiceCreator
import com.cylezo.rentevia_common.utils.GlideUtils
import com.cylezo.uikit.UITitleView
import com.cylezo.uikit.dialog.DRTipsDialog
import de.hdodenhof.circleimageview.CircleImageView

/**
 * This path must match the one built in actionStart, or navigation finds no screen.
 */
@Route(path = "/DeviceClaim/DeviceUserInfoActivity")
class DeviceUserInfoActivity : BaseActivity() {
    var userInfo: DeviceUserInfoBean.DataBean.DeviceUseListBean? = null
    var machineCode = ""
    private var part = ""
    private var deviceUseRelationId = 0
    private var isBindUser = false
    private val vmDeviceClaim: VMDeviceClaim by viewModels()
    /**
     * Starts true, which is also the fallback used when the extra is absent.
     */
    private var isHaveReport: Boolean = true
    override fun getContentLayout(): Int? = R.layout.activity_device_user_info
    override fun onCreated(savedInstanceState: Bundle?) {

        findViewById<UITitleView>(R.id.title_view).setTitle("使用人信息")
        findViewById<UITitleView>(R.id.title_view).apply {
            setLeftIvResAndOnClick {
                finish()
            }

        }
        // The cast is to a non-null type, so USER_INFO must be present. This is why the later
        // userInfo!! uses hold once onCreated has passed this line.
        userInfo = intent.getSerializableExtra("USER_INFO") as DeviceUserInfoBean.DataBean.DeviceUseListBean
        part = intent.getStringExtra("PART_CODE") ?: ""
        machineCode = intent.getStringExtra("MACHINE_CODE") ?: ""
        isBindUser = intent.getBooleanExtra("IS_BIND_USER", false)
        isHaveReport = intent.getBooleanExtra("IS_HAVE_REPORT", true)
        // These defaults are refined below. For example, with isBindUser true and id -1, change
        // becomes invisible and only add remains shown.
        findViewById<RelativeLayout>(R.id.change_user_btn).visibility = if (isBindUser) View.VISIBLE else View.GONE
        findViewById<RelativeLayout>(R.id.add_user_btn).visibility = if (isBindUser) View.VISIBLE else View.GONE

        userInfo?.apply {
            // An id of -1 marks an entry with no actual user. INVISIBLE keeps the change button's
            // space in the layout, while GONE removes the member section entirely.
            if (id == -1) {
                findViewById<RelativeLayout>(R.id.change_user_btn).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.member_ll).visibility = View.GONE
            } else {
                findViewById<RelativeLayout>(R.id.add_user_btn).visibility = View.GONE
                // Delete is offered only to a bound account and only for a real user.
                findViewById<TextView>(R.id.delete_btn).visibility = if (isBindUser) View.VISIBLE else View.GONE
                GlideUtils.loadImageView(findViewById<CircleImageView>(R.id.head_iv), avatar, R.mipmap.head_default)
                findViewById<TextView>(R.id.top_nickname_tv).text = nikeName
                findViewById<TextView>(R.id.sex_tv).text = if (isSex) "男" else "女"
                // A null or empty birthday shows the fixed "none" text instead of a formatted
                // date.
                if (!birthday.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.birth_tv).text = birthday.filteringTime()
                } else {
                    findViewById<TextView>(R.id.birth_tv).text = "无"
                }
            }

        }
        findViewById<TextView>(R.id.delete_btn).setOnClickListener {
            DRTipsDialog.Builder(activity)
                .setTitle("确定解除使用人关系吗")
                .apply {
                    // The warning about report ownership is added only when reports exist, and it
                    // quotes the current nickname.
                    if (isHaveReport) {
                        setMessage("解除更换人关系后，该侧报告的所属人不再是\"${userInfo?.nikeName}\"")
                    }
                }
                .setNegativeButton("取消") {
                }
                .setPositiveButton("确定") {
                    // The relation id comes from userInfo.id, the family from the FAMILY_ID
                    // preference, and deviceId from machineCode. The response is handled by the
                    // observer below.
                    vmDeviceClaim.relieveDeviceUse(
                        ServiceCreator.Params2RequestBody()
                            .addParams("deviceUseRelationId", userInfo?.id)
                            .addParams("familyId", getIntBySp("FAMILY_ID"))
                            .addParams("deviceId", machineCode)
                            .buildParams()
                    )
                }
                .build()
                .show(supportFragmentManager, "")
        }
        findViewById<RelativeLayout>(R.id.change_user_btn).setOnClickListener {
            // Leaves the fourth argument at its default, while the add button passes true there.
            ChangeUserActivity.actionStart(machineCode, part, userInfo!!, isHaveReport = isHaveReport)
        }
        findViewById<RelativeLayout>(R.id.add_user_btn).setOnClickListener {
            ChangeUserActivity.actionStart(machineCode, part, userInfo!!, true, isHaveReport)
        }
        // Only OK responses post the refresh, toast and close the screen. Other responses are not
        // handled here.
        vmDeviceClaim.relieveDeviceUseBean.observe(this, Observer { newBaseBean ->
            if (newBaseBean.isOk) {
                postEvent(RefreshFlutterEvent("refreshDeviceUser"))
                showToast(newBaseBean.messageStr)
                finish()
            }

        })

    }

    override fun onClick(v: View?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Fires on every destroy, so a successful removal posts this event once here and once in
        // the observer.
        postEvent(RefreshFlutterEvent("refreshDeviceUser"))
    }

    companion object {
        /**
         * isHaveReport defaults to true, matching the fallback read in onCreated.
         */
        fun actionStart(isBindUser: Boolean, userInfo: DeviceUserInfoBean.DataBean.DeviceUseListBean, machineCode: String, part: String, isHaveReport: Boolean = true) {
            ARouter.getInstance().build("/DeviceClaim/DeviceUserInfoActivity")
                .withString("MACHINE_CODE", machineCode)
                .withString("PART_CODE", part)
                .withBoolean("IS_BIND_USER", isBindUser)
                .withSerializable("USER_INFO", userInfo)
                .withBoolean("IS_HAVE_REPORT",isHaveReport)
                .navigation()
        }
    }

}
