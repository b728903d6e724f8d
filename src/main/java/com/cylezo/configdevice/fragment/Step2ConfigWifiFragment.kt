/*
 * Second setup step: fills in the Wi-Fi name from the current connection and the password saved
 * for that name, then hands both to onStepNextListener. Each resume shows the location-permission
 * dialog, whose callback reads the SSID through the permission-check extension. WifiHelper
 * connection events also refresh the name. The WifiHelper listener is registered in create and
 * removed in onDestroyView, so those events reach the view only between the two. Passwords are
 * saved per SSID with putString2Sp before moving on.
 */
package com.cylezo.configdevice.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.cylezo.common.utils.RequestPermissionDialog
import com.cylezo.configdevice.R
import com.cylezo.configdevice.listener.OnStepNextListener
import com.cylezo.configdevice.utils.WifiHelper
import com.cylezo.configdevice.widget.HintDialog
import com.cylezo.rentevia_common.ktx.getStringBySp
import com.cylezo.rentevia_common.ktx.putString2Sp
import com.cylezo.rentevia_common.ktx.showToast

class Step2ConfigWifiFragment : BaseFragment(),WifiHelper.OnWifiStateListener {

    var onStepNextListener: OnStepNextListener? = null

    override fun setLayout(): Int {
        return R.layout.fragment_step2_config_wifi
    }
    override fun onWifiConnected(ssid: String) {
        super.onWifiConnected(ssid)
            setWifiName(ssid)
    }
    override fun create(savedInstanceState: Bundle?) {
        WifiHelper.addWifiStateListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the Wi-Fi settings screen reads the connected
        // network again.
        request()
    }

    private fun request() {
        RequestPermissionDialog.showRequestLocationDialog(requireActivity()) {
            getWifiNameWithPermissionCheck()
        }
    }

    fun getWifiName() {
        // The SSID may arrive in quotes, or as the placeholder <unknown ssid> when it cannot be
        // read. Quotes are stripped, and the placeholder leaves the current field text unchanged.
        val ssid: String?  =  WifiHelper.getConnectedWifiInfo().ssid
        if(!ssid.isNullOrEmpty()){
            val  newSsid = ssid.replace("\"","")
            if (newSsid != "<unknown ssid>"){
                setWifiName(newSsid)
            }
        }
    }

    fun onDenied() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }

    fun onNever() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards to the dispatcher's two-argument extension, which chooses the granted, denied
        // or never-ask-again path.
        onRequestPermissionsResult(requestCode,grantResults)
    }

    override fun setListener() {
        view!!.findViewById<TextView>(R.id.tv_change_wifi).setOnClickListener {
            gotoWifiSetting()
        }
        view!!.findViewById<TextView>(R.id.tv_next).setOnClickListener {
            checkWifiSsidAndPsw()
        }
    }

    private fun checkWifiSsidAndPsw() {
        val wifiSsid = view!!.findViewById<TextView>(R.id.tv_wifi_name).text.toString()
        val wifiPsw = view!!.findViewById<TextInputEditText>(R.id.et_wifi_psw).text.toString()
        // An empty name blocks moving on. An empty password only asks for confirmation, so open
        // networks can still be used.
        if (wifiSsid.isEmpty()) {
            showToast(getString(R.string.pls_sel_home_wifi))
        } else if (wifiPsw.isEmpty()) {
            HintDialog.Builder(requireActivity()).setTitle(getString(R.string.hint))
                .setMessage("没有密码的WIFI安全性较差，确定要连接吗？")
                .setNeutralButton(getString(R.string.cancel))
                .setPositiveButton(getString(R.string.confirm), object : HintDialog.Builder.OnButtonClickListener {
                    override fun onClick(v: View, etView: EditText?) {
                        putString2Sp(wifiSsid,wifiPsw)
                        onStepNextListener?.onNext(wifiSsid, wifiPsw)
                    }
                }).show()
        } else {
            putString2Sp(wifiSsid,wifiPsw)
            onStepNextListener?.onNext(wifiSsid, wifiPsw)
        }
    }

    private fun gotoWifiSetting() {
        val intent = Intent()
        //直接定向到wifi列表
        intent.action = "android.net.wifi.PICK_WIFI_NETWORK"
        startActivity(intent)
    }

    private fun setWifiName(ssid: String) {
        view!!.findViewById<TextView>(R.id.tv_wifi_name).text = ssid
        // Restores the password last saved under this SSID, so a known network is prefilled.
        view!!.findViewById<TextInputEditText>(R.id.et_wifi_psw).setText(getStringBySp(ssid))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        WifiHelper.removeWifiStateListener(this)
    }
}
