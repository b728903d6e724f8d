/*
 * Builds the menu dialog's callback for a typed server address. If the text contains "http", it
 * stores the address and the chosen index in the network layers and shared preferences, shows the
 * label, and rebuilds the Retrofit clients. It then logs the user out by clearing the token,
 * posting a logged-out event and dropping MQTT. Any other text only shows a toast.
 */
package com.cylezo.rentevia.fragment

import com.cylezo.common.event.LoginEvent
import com.cylezo.common.net.NetManager
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.utils.SharePreferenceUtils
import com.cylezo.common.widget.DRTextView
import com.cylezo.rentevia.R
import com.cylezo.rentevia_common.ktx.putIntToSp
import com.cylezo.rentevia_common.ktx.putString2Sp
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.mqtt.MqttManager
import com.cylezo.rentevia_common.net.NetUrl
import com.cylezo.rentevia_common.net.ServiceCreator

import org.greenrobot.eventbus.EventBus

/**
 * MenuDialog的点击事件：切换服务器地址并清除登录状态
 */
fun NewHomeFragment.MenuDialogServerAction(index: Int, text: String): (String) -> Unit = fun(str: String) {
    if (str.contains("http")) {
        NetUrl.customUrl = str
        NetManager.setCustomUrl(str)
        putString2Sp("custom_ip", str)

        NetManager.SERVICE_TYPE = index
        NetUrl.SERVICE_TYPE = index
        // Throws if the fragment has no view when the callback runs.
        view!!.findViewById<DRTextView>(R.id.test_tv).text = text
        putIntToSp("service_ip", index)
        //retrofit也需要重新创建了
        ServiceCreator.reset()
        RetrofitHelper.reset()
        putString2Sp("TOKEN","")
        // Sticky, so subscribers that register later still get the logged-out state.
        EventBus.getDefault().postSticky(LoginEvent(false, ""))
        SharePreferenceUtils.getInstance(activity).setContent("TOKEN","")
        NetManager.cleanMqttInfo()
        MqttManager.disconnect()

    } else {
        showToast("请输入正确的服务器地址，需包含http")
    }
}
