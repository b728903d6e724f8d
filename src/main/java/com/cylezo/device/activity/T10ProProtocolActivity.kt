/*
 * Presents an add-device screen for a device type supplied by the caller, titled with that type's
 * name. The protocol text is chosen by type. The add button starts the Wi-Fi scan screen for that
 * type and then closes this screen. Toggling the protocol checkbox enables or disables the button.
 * Both the tv view and the tappable phrase that getSSB marks in the protocol text call toweb,
 * which opens the agreement page through its route path.
 */
package com.cylezo.device.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.config_wifi.activity.ScanWifiListActivity
import com.cylezo.common.widget.DRTextView
import com.cylezo.configdevice.cons.DeviceType
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.device.R
import com.cylezo.uikit.UITitleView

@Route(path = "/moduleDevice/T10ProProtocolActivity")
class T10ProProtocolActivity : BaseActivity() {

    lateinit var deviceType: DeviceType

    /**
     * updateDrawState is not overridden here, so the phrase keeps ClickableSpan's default
     * underline.
     */
    private val clickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            toweb()
        }
    }

    override fun getContentLayout(): Int? {
        return R.layout.activity_t10_pro_protocol
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        // The starting intent must carry a DeviceType under "deviceType". A missing extra is null,
        // and the cast to a non-null type then throws.
        deviceType = intent.getSerializableExtra("deviceType") as DeviceType

        findViewById<UITitleView>(R.id.titleView).setLeftIvResAndOnClick {
            finish()
        }
        findViewById<UITitleView>(R.id.titleView).setTitle(deviceType.deviceName)

        findViewById<DRTextView>(R.id.btn_add_device).setOnClickListener {
            // The listener itself does not read the checkbox; only the button's enabled state
            // gates it. That state changes only when the box is toggled, so until then it comes
            // from the layout.
            ScanWifiListActivity.actionStart(
                deviceType.deviceName,
                deviceType
            )
            // Finishing right after the start removes this screen from the back stack, so leaving
            // the scan screen does not return here.
            finish()
        }

        findViewById<TextView>(R.id.tv).setOnClickListener {
            toweb()
        }

        //协议
        val protocolStr = if (deviceType == DeviceType.T10_PRO) {
            // T10_PRO gets its own protocol string, and every other DeviceType uses the
            // fncd_protocol resource.
            getString(R.string.t10_pro_protocol)
        } else {
            getString(R.string.fncd_protocol)
        }
        // Without this movement method, taps on the phrase would not reach clickableSpan.
        findViewById<TextView>(R.id.tv_protocol).movementMethod =
            LinkMovementMethod.getInstance()
        // The same phrase is searched for in whichever resource was chosen, so both strings must
        // contain it.
        findViewById<TextView>(R.id.tv_protocol).text =
            getSSB("《智慧慕思睡眠服务协议》", protocolStr)

        // 勾选协议后才能添加设备
        findViewById<CheckBox>(R.id.cb_protocol).setOnCheckedChangeListener { _, isChecked ->
            findViewById<DRTextView>(R.id.btn_add_device).isEnabled = isChecked
        }
    }

    /**
     * Colours and makes tappable the first occurrence of clickStr in str. If clickStr is found at
     * index 5 with length 12, both spans cover 5 to 17. clickStr must be present, because a -1
     * from indexOf gives a range that setSpan rejects.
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
        // The route path and the keys URL and TITLE match ProtocolWebActivity's @Route and the
        // extras it reads.
        ARouter.getInstance().build("/moduleDevice/ProtocolWebActivity")
            .withString("URL", "https://oss.sleepvendor.example/html/elf/v2_1/html/sleepServicePolicy.html").withString("TITLE", "智慧慕思睡眠服务协议").navigation()
    }

    override fun onClick(v: View?) {

    }

}
