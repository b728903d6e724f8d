/*
 * Shows the about page: it sets the title bar and version label, decides whether the update button
 * shows, and wires rows that open routed pages for the introduction, agreements and privacy
 * policy. The update button's visibility is set first from Bugly's cached upgrade info and then
 * again by the UpdateManager callback, so the later callback wins. A hidden network speed test row
 * is revealed by a tap gesture on the logo, tracked in count and startTime.
 */
package com.cylezo.mycenter.activity

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.bugly.beta.Beta
import com.cylezo.common.update.UpdateManager
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.net.NetUrl
import com.cylezo.mycenter.R
import com.cylezo.uikit.UIButton
import com.cylezo.uikit.UITitleView
import java.util.Timer

@Route(path = "/moduleMyCenter/NewAboutUsActivity")
class NewAboutUsActivity :BaseActivity() {

    companion object{
        fun actionStart(){
            ARouter.getInstance().build("/moduleMyCenter/NewAboutUsActivity").navigation()
        }
    }


    /**
     * Number of presses on the logo in the current window; it is reset to 0 after every fifth
     * press, whether or not that press was fast enough.
     */
    private var count = 0

    private var timer: Timer? = null
    private var startTime: Long = 0
    private var endTime: Long = 0

    override fun getContentLayout() = R.layout.activity_new_about_us

    override fun onCreated(savedInstanceState: Bundle?) {
        findViewById<UITitleView>(R.id.title_view).setTitle("关于我们")
        findViewById<UITitleView>(R.id.title_view).setLeftIvResAndOnClick {
            finish()
        }
        // If getAppVersion returns null, the string template prints null after the prefix.
        findViewById<TextView>(R.id.app_version_tv).text = "版本号：${getAppVersion()?.versionName}"

        val upgradeInfo = Beta.getUpgradeInfo()
        // With no cached upgrade info, the button keeps its layout visibility; otherwise it shows
        // only when the offered versionCode is above the installed one, with a missing installed
        // version counted as 0.
        if (upgradeInfo != null) {
            if (upgradeInfo.versionCode > (getAppVersion()?.versionCode?:0)) {
                findViewById<UIButton>(R.id.check_version_tv).visibility = View.VISIBLE
            } else {
                findViewById<UIButton>(R.id.check_version_tv).visibility = View.GONE
            }
        }

        findViewById<RelativeLayout>(R.id.introduce_rl).setOnClickListener {
            myLog("url:https://downloads.example/html/elf/v2_1/html/aboutUs.html")
            ARouter.getInstance().build("/moduleMyCenter/AboutUsActivity")
                .withString("url","https://downloads.example/html/elf/v2_1/html/aboutUs.html")
                .navigation(this)
        }



        findViewById<RelativeLayout>(R.id.user_agreement_rl).setOnClickListener {
            myLog("url:${NetUrl.getHostUrl()}/html/elf/v2_1/html/aboutUs.html")
            ARouter.getInstance().build("/moduleMain/WebViewActivity")
                .withString("title","用户协议")
                .withString("url", "https://downloads.example/html/elf/v2_1/html/userAgreements.html")
                .navigation(this)
        }

        findViewById<RelativeLayout>(R.id.privacy_agreement_rl).setOnClickListener {
            ARouter.getInstance().build("/moduleMain/WebViewActivity")
                .withString("title","隐私政策")
                .withString("url", "https://downloads.example/html/elf/v2_1/html/privacyPolicy.html")
                .navigation(this)
        }


        // Checks for updates when the page opens; the callback hides the button only for code 3
        // and shows it for any other code, overriding the Bugly decision above.
        UpdateManager.checkAppUpdate(activity,true){ code ->
            findViewById<UIButton>(R.id.check_version_tv).visibility = if(code == 3) View.GONE else View.VISIBLE
        }


        findViewById<RelativeLayout>(R.id.update_rl).setOnClickListener {
            // Repeats the check without a result callback, so the button's visibility is not
            // changed here.
            UpdateManager.checkAppUpdate(activity,true)
        }

        findViewById<RelativeLayout>(R.id.wifi_test_rl).setOnClickListener {
            NetworkSpeedTestActivity.actionStart()
        }

        // Five taps on the logo within three seconds reveal the network speed test entry
        findViewById<ImageView>(R.id.rentevia_logo).setOnTouchListener { v, m ->
            when(m.action){
                // Only presses are counted. For example, presses at 0, 600, 1200, 1900 and 2800 ms
                // give 2800 ≤ 3000 and reveal the row; if the fifth press comes at 3200 ms, count
                // resets and the next press starts a new window.
                MotionEvent.ACTION_DOWN ->{
                    if(count == 0){
                        startTime = System.currentTimeMillis()
                    }
                    count++
                    if(count >= 5){
                        endTime = System.currentTimeMillis()
                        if(endTime - startTime <= 3 * 1000){
                            findViewById<ImageView>(R.id.wifi_test_line).visibility = View.VISIBLE
                            findViewById<RelativeLayout>(R.id.wifi_test_rl).visibility = View.VISIBLE
                            count = 0
                        } else {
                            count = 0
                        }
                    }
                    myLog("ACTION_DOWN:" + count)
                }
            }
            // Returning true consumes every touch on the logo.
            true
        }
    }

    override fun onClick(v: View?) {

    }

}
