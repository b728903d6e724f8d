/*
 * Presents an add-device screen for one fixed device type, with a protocol checkbox and a protocol
 * text containing a tappable phrase. A tap on the add button first reads the checkbox. If it is
 * unchecked, a toast asks the user to agree; otherwise the Wi-Fi scan screen starts with
 * DeviceType.SLEEP_MONITOR_MATTRESS. getSSB builds the protocol text from a string resource and
 * attaches clickableSpan, whose taps call toweb, which navigates by route path to the protocol web
 * screen.
 */
package com.cylezo.device.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.config_wifi.activity.ScanWifiListActivity
import com.cylezo.common.utils.showToast
import com.cylezo.common.widget.DRTextView
import com.cylezo.configdevice.cons.DeviceType
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.device.R
import com.cylezo.uikit.UITitleView

@Route(path = "/moduleDevice/SleepMonitorMattressActivity")
class SleepMonitorMattressActivity : BaseActivity() {

    override fun getContentLayout(): Int? {
        return R.layout.activity_sleep_monitor_mattress
    }

    override fun onCreated(savedInstanceState: Bundle?) {

        findViewById<UITitleView>(R.id.titleView).setLeftIvResAndOnClick {
            finish()
        }
        findViewById<UITitleView>(R.id.titleView).setTitle("慕思睡眠管理床垫")

        findViewById<DRTextView>(R.id.btn_add_device).setOnClickListener {

            // The check happens at tap time, so the button stays clickable and only the toast
            // stops the flow.
            if (!findViewById<CheckBox>(R.id.cb_protocol).isChecked) {
                showToast(this, "请先阅读并同意《智慧慕思睡眠服务协议》")
                return@setOnClickListener
            }

            ScanWifiListActivity.actionStart(
                "慕思睡眠管理床垫",
                DeviceType.SLEEP_MONITOR_MATTRESS
            )
        }

        //协议
        val protocolStr = getString(R.string.sleep_monitor_mattress)
        // LinkMovementMethod is what delivers taps to a ClickableSpan; without it the phrase would
        // only be coloured.
        findViewById<TextView>(R.id.tv_protocol).movementMethod =
            LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_protocol).text =
            getSSB("《智慧慕思睡眠服务协议》", protocolStr)

    }

    /**
     * This is a property initialised when the activity is constructed, so it already exists when
     * onCreated calls getSSB.
     */
    private val clickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            toweb()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // This drops the underline that ClickableSpan draws by default, so the phrase stands
            // out only by colour.
            ds.isUnderlineText = false
        }
    }

    /**
     * Both spans cover the first occurrence of clickStr in str. For example, with clickStr of
     * length 12 found at index 10, both cover 10 to 22. clickStr must appear in str, because if it
     * is absent indexOf returns -1 and setSpan rejects the range.
     */
    private fun getSSB(
        clickStr: String,
        str: String,
    ): SpannableStringBuilder {
        val ssb = SpannableStringBuilder()
        ssb.append(str)

        ssb.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.themeColor)),
            str.indexOf(clickStr),
            str.indexOf(clickStr) + clickStr.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssb.setSpan(
            clickableSpan,
            str.indexOf(clickStr),
            str.indexOf(clickStr) + clickStr.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return ssb

    }

    private fun toweb() {
        // The route path matches the @Route of ProtocolWebActivity, and the keys URL and TITLE
        // match the extras it reads in onCreated.
        ARouter.getInstance().build("/moduleDevice/ProtocolWebActivity")
            .withString("URL", "https://oss.sleepvendor.example/html/elf/v2_1/html/sleepServicePolicy.html").withString("TITLE", "智慧慕思睡眠服务协议").navigation()
    }

    override fun onClick(v: View?) {

    }


}
