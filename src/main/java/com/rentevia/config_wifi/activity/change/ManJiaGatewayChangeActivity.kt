/*
 * Shows the outcome of one step of a gateway change and sends the user on. The caller passes a
 * step code (1 scene copy, 2 channel change, 3 final step) and a success flag. onCreated turns
 * them into the icon, text and button state. onClick then opens the next step, reruns the failed
 * step, or just closes. The retry flag set in onClick is read by finish, which on step 3 refreshes
 * the bound-device list and closes the main screens.
 */
package com.rentevia.config_wifi.activity.change

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.config_wifi.R
import com.rentevia.manjia.activity.ManJiaMainActivity
import com.rentevia.manjia.activity.ManJiaMainSetting
import com.cylezo.common.event.RefreshBindDeviceEvent
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.utils.ActivityAndFragmentStack
import com.cylezo.uikit.dialog.DRTipsDialog
import kotlinx.android.synthetic.main.activity_man_jia_gateway_change.*

import org.greenrobot.eventbus.EventBus

@Route(path = "/config_wifi/ManJiaGatewayChangeActivity")
class ManJiaGatewayChangeActivity : BaseActivity() {

    companion object {
        fun actionStart(type: Int, status: Boolean, newGateway: String, machineCode: String) {
            ARouter.getInstance()
                .build("/config_wifi/ManJiaGatewayChangeActivity")
                .withInt("CODE", type)
                .withBoolean("STATUS", status)
                .withString("GATEWAY_CODE", newGateway)
                .withString("MACHINE_CODE", machineCode)
                .navigation()
        }

    }

    private var status = false
    /**
     * Defaults to 0 when CODE is absent. That value matches no branch in onCreated or onClick, so
     * the layout defaults stay and the button only closes the screen.
     */
    private var type = 0
    /**
     * Set only when a failed step is relaunched. finish reads it to skip the end-of-change
     * cleanup.
     */
    private var retry = false

    private var machineCode = ""
    private var mNewGateway = ""

    override fun getContentLayout(): Int? = R.layout.activity_man_jia_gateway_change

    override fun onCreated(savedInstanceState: Bundle?) {
        titleView.setTitle(getString(R.string.change_gateway))
        mNewGateway = intent.getStringExtra("GATEWAY_CODE") ?: ""
        machineCode = intent.getStringExtra("MACHINE_CODE") ?: ""
        type = intent.getIntExtra("CODE", 0)
        status = intent.getBooleanExtra("STATUS", false)
        btn_next.setOnClickListener(this)
        if (status) {
            btn_next.isEnabled = true
            ck_reset.visibility = View.GONE
            status_iv.setImageResource(R.mipmap.ic_succeed)
            when (type) {
                1 -> {
                    btn_next.text = "下一步"
                    describe_status.text = "场景数据复制成功"
                    type_status.visibility = View.GONE
                }
                2 -> {
                    btn_next.text = "下一步"
                    describe_status.text = "网关信道更换成功"
                    type_status.visibility = View.GONE
                }
                3 -> {
                    btn_next.text = "完成"
                    describe_status.text = "网关更换成功"
                    type_status.visibility = View.VISIBLE
                    // The Done button starts disabled. The checkbox listener below copies its
                    // checked state into isEnabled, so unticking disables the button again.
                    btn_next.isEnabled = false
                    ck_reset.visibility = View.VISIBLE
                }
            }
        } else {
            status_iv.setImageResource(R.mipmap.ic_fail)
            btn_next.text = "重试"
            type_status.visibility = View.GONE
            btn_next.isEnabled = true
            ck_reset.visibility = View.GONE
            when (type) {
                1 -> {
                    describe_status.text = "场景数据复制失败，请重试"
                }
                2 -> {
                    describe_status.text = "网关信道更换失败，请重试"
                }
                3 -> {
                    describe_status.text = "网关数据初始化失败，请重试"
                }
            }
        }

        // The back arrow and the system back key share the same confirmation dialog.
        titleView.setLeftIvResAndOnClick {
            isQuit()
        }
        //重置出厂
        ck_reset.setOnCheckedChangeListener { _, onCheck ->
            btn_next.isEnabled = onCheck
        }
    }

    /**
     * Step 1 success opens Step2 and step 2 success opens Step3. Step 3 success matches no branch
     * and only finishes, which then runs the cleanup. On failure, step N reopens StepN. Every path
     * ends in finish.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.btn_next) {
            if (status) {
                when (type) {
                    1 -> {
                        ManJiaGatewayChangeStep2Activity.actionStart(mNewGateway, machineCode)
                    }
                    2 -> {
                        ManJiaGatewayChangeStep3Activity.actionStart(mNewGateway, machineCode)
                    }
                }
            } else {
                // A retry starts the step again, so the change is not over yet.
                retry = true
                when (type) {
                    1 -> {
                        ManJiaGatewayChangeStep1Activity.actionStart(mNewGateway, machineCode)
                    }
                    2 -> {
                        ManJiaGatewayChangeStep2Activity.actionStart(mNewGateway, machineCode)
                    }
                    3 -> {
                        ManJiaGatewayChangeStep3Activity.actionStart(mNewGateway, machineCode)
                    }
                }
            }
            finish()
        }
    }

    /**
     * Does not call super, so back never closes the screen by itself; only the dialog's confirm
     * does.
     */
    override fun onBackPressed() {
        isQuit()
    }

    /**
     * The cleanup depends only on type and retry, not on status. So a failed step 3 that is left
     * through the dialog also posts the refresh.
     */
    override fun finish() {
        //type = 3表示更换结束，刷新绑定设备列表并关闭设置页和主页
        super.finish()
        // This runs on every finish while type is 3, including the back dialog, but not on a retry.
        // The post is sticky, so a subscriber that registers later still gets the refresh.
        if (type == 3 && !retry) {
            EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
            ActivityAndFragmentStack.finishActivity(ManJiaMainSetting::class.java)
            ActivityAndFragmentStack.finishActivity(ManJiaMainActivity::class.java)
        }
    }

    private fun isQuit() {
        // Cancel only dismisses. Confirm goes through the overridden finish.
        val dialog = DRTipsDialog.Builder(this.getActivity())
            .setTitle("提示")
            .setMessage("现在退出将会中断配网，导致设备绑定失效，确定要退出吗？")
            .setNegativeButton(R.string.cancel) {}
            .setPositiveButton(R.string.confirm) {
                finish()
            }
            .build()
        dialog.show(supportFragmentManager, "")
    }
}
