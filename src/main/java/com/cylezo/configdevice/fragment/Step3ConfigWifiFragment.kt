/*
 * Shows the Wi-Fi step of device setup. It takes the device type from the fragment arguments and
 * uses it to show a hint about which network to join. It also shows the SSID of the current
 * connection. On each resume it passes the permission-checked SSID read to
 * RequestPermissionDialog.showRequestLocationDialog. WifiHelper callbacks update the name between
 * onCreate and onDestroyView. Next hands the shown SSID to onStepNextListener, or shows a toast if
 * the field is empty.
 */
package com.cylezo.configdevice.fragment

import android.content.Intent
import android.os.Bundle

import com.cylezo.common.utils.RequestPermissionDialog
import com.cylezo.configdevice.R
import com.cylezo.configdevice.cons.DeviceType
import com.cylezo.configdevice.listener.OnStepNextListener
import com.cylezo.configdevice.utils.WifiHelper
import com.cylezo.rentevia_common.ktx.showToast
import kotlinx.android.synthetic.main.fragment_step3_config_wifi.*

class Step3ConfigWifiFragment(deviceType: DeviceType = DeviceType.OTHER) : BaseFragment(), WifiHelper.OnWifiStateListener {
    // deviceType goes in the arguments, so the step the system re-creates shows the same network hint.
    init {
        arguments = Bundle().apply { putSerializable("deviceType", deviceType) }
    }
    // Read from the arguments on each access, so it depends on the init block having stored the
    // value there.
    private val deviceType get() = requireArguments().getSerializable("deviceType") as DeviceType

    var onStepNextListener: OnStepNextListener? = null

    override fun setLayout(): Int = R.layout.fragment_step3_config_wifi

    override fun create(savedInstanceState: Bundle?) {
        // Device types without a branch leave step3_msg_tv2 unchanged.
        when (deviceType) {
            DeviceType.T11 -> step3_msg_tv2.text = "网络: DR_TM11开头"
            DeviceType.SMART_BEDSIDE -> step3_msg_tv2.text = "网络: DR_HB开头"
            DeviceType.GREE -> step3_msg_tv2.text = getString(R.string.step3_hint2)
            DeviceType.ELECTRIC_BED -> step3_msg_tv2.text = "网络：DR-EB开头"
            else -> {
            }
        }
        // Paired with the removal in onDestroyView, so onWifiConnected writes to the views only
        // while they exist.
        WifiHelper.addWifiStateListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs again on each resume, so the name is refreshed after returning from the picker that
        // gotoWifiSetting opens.
        request()
    }

    private fun request() {
        RequestPermissionDialog.showRequestLocationDialog(requireActivity()) { getWifiNameWithPermissionCheck() }
    }

    fun getWifiName() {
        // A null or empty SSID, or "<unknown ssid>", is skipped and leaves the shown name as it
        // was.
        var ssid = WifiHelper.getConnectedWifiInfo().ssid
        if (null != ssid && ssid.isNotEmpty()) {
            // Strips the surrounding quotes, so "\"Home\"" becomes Home.
            ssid = ssid.replace("\"", "")
            if (ssid != "<unknown ssid>") {
                setWifiName(ssid)
            }
        }
    }

    fun onDenied() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }

    fun onNever() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }

    private fun setWifiName(ssid: String) {
        tv_sel_ap.text = ssid
    }

    override fun setListener() {
        ll_sel_ap.setOnClickListener { gotoWifiSetting() }
        tv_next.setOnClickListener {
            // Blocks onNext until a network name has been shown, either from getWifiName or from
            // onWifiConnected.
            if (tv_sel_ap.text.toString().isEmpty()) {
                showToast(getString(R.string.pls_sel_device_ap))
                return@setOnClickListener
            }
            onStepNextListener?.onNext(tv_sel_ap.text.toString())
        }
    }

    private fun gotoWifiSetting() {
        startActivity(Intent().apply {
            // Opens the system Wi-Fi picker by its action string.
            action = "android.net.wifi.PICK_WIFI_NETWORK"
        })
    }

    override fun onWifiConnected(ssid: String) {
        super.onWifiConnected(ssid)
        setWifiName(ssid)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        WifiHelper.removeWifiStateListener(this)
    }
}
