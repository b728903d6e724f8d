/*
 * Runs a three-step Wi-Fi setup wizard for a device. The three step fragments sit in a ViewPager2
 * that the user cannot swipe, and the pager is linked to a TabLayout. Each fragment reports
 * completion through its onStepNextListener: step 2 gives the home Wi-Fi name and password, and
 * step 3 gives the device Wi-Fi name. gotoConnectDeviceActivity then passes everything to
 * ConnectDeviceActivity. For GREE devices, a token request starts in create and has to succeed
 * before step 3 can finish.
 */
package com.cylezo.configdevice.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.cylezo.common.net.NetManager
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.configdevice.R
import com.cylezo.configdevice.cons.Cons
import com.cylezo.configdevice.cons.DeviceType
import com.cylezo.configdevice.fragment.BaseFragment
import com.cylezo.configdevice.fragment.Step1ConfigWifiFragment
import com.cylezo.configdevice.fragment.Step2ConfigWifiFragment
import com.cylezo.configdevice.fragment.Step3ConfigWifiFragment
import com.cylezo.configdevice.listener.OnStepNextListener
import com.cylezo.configdevice.net.ConfigWifiApi
import com.cylezo.configdevice.utils.WifiHelper
import com.cylezo.configdevice.widget.HintDialog
import kotlinx.android.synthetic.main.activity_config_device.*

@Route(path = "/configdevice/ConfigWifiActivity")
class ConfigWifiActivity : BaseActivity() {

    // These are assigned in create, either reused from the fragment manager or newly built, and
    // the pager adapter hands out these same instances.
    private lateinit var step1ConfigWifiFragment: Step1ConfigWifiFragment
    private lateinit var step2ConfigWifiFragment: Step2ConfigWifiFragment
    private lateinit var step3ConfigWifiFragment: Step3ConfigWifiFragment
    // Mirrors the pager position set in onPageSelected, and the title-bar back button reads it.
    private var step = 0
    private var title: String = ""
    private var homeWifiSsid: String = ""
    private var homeWifiPsw: String = ""
    // Set by step 3 and compared with homeWifiSsid before moving on.
    private var deviceWifiSsid: String = ""
    // Set from the device type in create; types other than the three listed keep it empty.
    private var deviceWifiPsw: String = ""
    // Stays null until a getGreeToken response reports isOk.
    private var greeToken: String? = null
    private var greeAccessToken: String? = null


    override fun setLayout(): Int = R.layout.activity_config_device
    override fun create(savedInstanceState: Bundle?) {
        // Cons.deviceType is shared and is also passed to the step fragments; the non-null cast
        // fails if the DEVICE_TYPE extra is missing, so this screen should be opened through
        // actionStart.
        Cons.deviceType = intent.getSerializableExtra("DEVICE_TYPE") as DeviceType
        title = intent.getStringExtra("TITLE")!!
        // The home Wi-Fi of step 2 comes back on a re-created screen, so step 3 still hands it on.
        homeWifiSsid = savedInstanceState?.getString("HOME_WIFI_SSID") ?: ""
        homeWifiPsw = savedInstanceState?.getString("HOME_WIFI_PSW") ?: ""
        // A re-created screen takes the steps the system restored, as the pager shows those and not
        // new ones, so the listeners set in setListener reach the shown steps.
        step1ConfigWifiFragment = supportFragmentManager.fragments.filterIsInstance<Step1ConfigWifiFragment>()
            .firstOrNull() ?: Step1ConfigWifiFragment(Cons.deviceType)
        step2ConfigWifiFragment = supportFragmentManager.fragments.filterIsInstance<Step2ConfigWifiFragment>()
            .firstOrNull() ?: Step2ConfigWifiFragment()
        step3ConfigWifiFragment = supportFragmentManager.fragments.filterIsInstance<Step3ConfigWifiFragment>()
            .firstOrNull() ?: Step3ConfigWifiFragment(Cons.deviceType)
        // Must run before the WifiHelper.openWifi call at the end of create.
        WifiHelper.init(activity.application)
        NetManager.initMqttInfo()
        when (Cons.deviceType) {
            DeviceType.GREE -> {
                deviceWifiPsw = "12345678"
                // Starting the request here gives it time to finish before the user reaches step
                // 3.
                getGreeToken()
            }
            DeviceType.SMART_BEDSIDE -> {
                deviceWifiPsw = "12345678"
            }
            DeviceType.T11 -> {
                deviceWifiPsw = "12345678"

            }
            else -> {
            }
        }


        titleView.setTitle(title)
        initViewPagerAndTab()
        WifiHelper.openWifi()
    }

    // Uses the lateinit fragment fields, so it must run after create has assigned them.
    override fun setListener() {
        titleView.setOnClickLeft {
            // Back goes one page down, for example from page 2 to page 1; on page 0 it closes the
            // screen.
            when (step) {
                1 -> viewPager.setCurrentItem(0)
                2 -> viewPager.setCurrentItem(1)
                else -> finish()
            }
        }

        step1ConfigWifiFragment.onStepNextListener = object : OnStepNextListener {
            override fun onNext(vararg value: String) {
                viewPager.setCurrentItem(1)
            }
        }

        step2ConfigWifiFragment.onStepNextListener = object : OnStepNextListener {
            override fun onNext(vararg value: String) {
                // Step 2 must send at least two values, the SSID first and the password second, or
                // indexing throws.
                homeWifiSsid = value.get(0)
                homeWifiPsw = value.get(1)
                viewPager.setCurrentItem(2)
            }
        }

        step3ConfigWifiFragment.onStepNextListener = object : OnStepNextListener {
            override fun onNext(vararg value: String) {
                deviceWifiSsid = value.get(0)
                gotoConnectDeviceActivity()
            }
        }

        // Called whenever the page changes, including programmatic setCurrentItem calls, so step
        // and the dot indicators stay in line with the shown page.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                step = position
                when (step) {
                    0 -> {
                        step1_point_check.visibility = View.VISIBLE
                        step2_point_check.visibility = View.INVISIBLE
                        step3_point_check.visibility = View.INVISIBLE
                    }
                    1 -> {
                        step2_point_check.visibility = View.VISIBLE
                        step1_point_check.visibility = View.INVISIBLE
                        step3_point_check.visibility = View.INVISIBLE
                    }
                    2 -> {
                        step3_point_check.visibility = View.VISIBLE
                        step2_point_check.visibility = View.INVISIBLE
                        step1_point_check.visibility = View.INVISIBLE
                    }
                }
            }
        })
    }

    // Only the home Wi-Fi is kept; the GREE token is fetched again by create when the screen is
    // re-created.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("HOME_WIFI_SSID", homeWifiSsid)
        outState.putString("HOME_WIFI_PSW", homeWifiPsw)
    }

    companion object {
        /**
         * Sets the TITLE and DEVICE_TYPE extras that create requires.
         */
        fun actionStart(title: String, deviceType: DeviceType) {
            ARouter.getInstance().build("/configdevice/ConfigWifiActivity")
                .withString("TITLE", title)
                .withSerializable("DEVICE_TYPE", deviceType)
                .navigation()
        }
    }

    /**
     *  跳转到连接设备页面
     */
    private fun gotoConnectDeviceActivity() {
        // For example, if both SSIDs are "Home", a dialog appears and the user stays on step 3.
        if (homeWifiSsid == deviceWifiSsid) {
            HintDialog.Builder(getActivity())
                .setTitle(getString(R.string.hint))
                .setMessage("检测到您选择的家庭WIFI与设备WIFI相同，请重新正确选择。")
                .setPositiveButton(getString(R.string.confirm))
                .show()
            return
        }
        if (Cons.deviceType == DeviceType.GREE) {
            // Both tokens are required, and neither is set unless a response reports isOk.
            if (greeToken != null && greeAccessToken != null) {
                ConnectDeviceActivity.actionStart(
                    homeWifiSsid,
                    homeWifiPsw,
                    deviceWifiSsid,
                    deviceWifiPsw,
                    title,
                    greeToken,
                    greeAccessToken
                )
            } else {
                // Retry only re-requests the token; the user then has to finish step 3 again to
                // reach this check.
                HintDialog.Builder(getActivity())
                    .setMessage("获取格力空调的token失败，请检查您的网络")
                    .setNeutralButton(getString(R.string.cancel))
                    .setNeutralButton(
                        getString(R.string.retry),
                        object : HintDialog.Builder.OnButtonClickListener {
                            override fun onClick(view: View, etView: EditText?) {
                                getGreeToken()
                            }
                        })
                    .show()
                // Returning here keeps the wizard open so the user can try again.
                return
            }
        } else {
            ConnectDeviceActivity.actionStart(
                homeWifiSsid,
                homeWifiPsw,
                deviceWifiSsid,
                deviceWifiPsw,
                title
            )
        }
        // Reached only after ConnectDeviceActivity was started, so the wizard leaves the back
        // stack.
        finish()
    }

    private fun initViewPagerAndTab() {
        val fragments =
            arrayListOf<BaseFragment>(
                step1ConfigWifiFragment,
                step2ConfigWifiFragment,
                step3ConfigWifiFragment
            )
        // Pages change only through setCurrentItem in the listeners and the back button.
        viewPager.isUserInputEnabled = false
        // A limit of 3 covers all pages, so no step fragment is dropped while the user moves
        // between steps.
        viewPager.offscreenPageLimit = 3
        // createFragment returns the held instances, so the listeners set in setListener belong to
        // the fragments on screen.
        viewPager.adapter = object : FragmentStateAdapter(activity) {
            override fun getItemCount(): Int = fragments.size
            override fun createFragment(position: Int): Fragment = fragments[position]
        }
        TabLayoutMediator(tabLayout, viewPager, object : TabLayoutMediator.TabConfigurationStrategy {
            override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                when (position) {
                    0 -> {
                        // For GREE the first step shows the Wi-Fi reset text; other types show the
                        // power connection text.
                        tab.setText(
                            if (Cons.deviceType == DeviceType.GREE) R.string.reset_wifi
                            else R.string.connected_power
                        )
                    }
                    1 -> {
                        tab.setText(R.string.connect_home_wifi)
                    }
                    2 -> {
                        tab.setText(R.string.connect_device_wifi)
                    }
                }
            }
        }).attach()

    }

    // ioToMain delivers the result on the main thread; a failed or non-ok response only prints or
    // skips, so the tokens stay as they were.
    private fun getGreeToken() {
        RetrofitHelper.getInstance().create(ConfigWifiApi::class.java)
            .getGreeToken()
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.isOk) {
                    greeToken = it.obj.token
                    greeAccessToken = it.obj.access_token
                }
            }, {
                it.printStackTrace()
            })

    }

}
