/*
 * Lets the user choose a Wi-Fi network and password, then sends them to the provisioning screen
 * for the device type in Cons.deviceType. onCreated reads the fragment arguments, pre-fills the
 * SSID and password, and wires the click handlers. onResume refills the same fields whenever the
 * fragment comes back to the front. Remembered credentials live in shared preferences under the
 * SSID as key, with the value "ssid##password". The network list is reached through a
 * location-permission check in sortScaResult, and the chosen SSID is written back into the same
 * fields.
 */
package com.rentevia.config_wifi.fragment

import android.Manifest
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.config_wifi.R
import com.rentevia.config_wifi.activity.DeviceReadyWorkActivity
import com.rentevia.config_wifi.activity.SleepMonitorDeviceReadyWorkActivity
import com.rentevia.config_wifi.activity.manjia.ManJiaGatewayReadyWorkActivity
import com.rentevia.config_wifi.dialog.DRWifiListDialog
import com.google.android.material.textfield.TextInputEditText
import com.kongzue.dialog.util.DialogSettings
import com.kongzue.dialog.v3.MessageDialog
import com.cylezo.common.utils.RequestPermissionDialog
import com.cylezo.configdevice.cons.Cons
import com.cylezo.configdevice.cons.DeviceType
import com.cylezo.rentevia_common.Common
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.base.BaseFragment
import com.cylezo.rentevia_common.ktx.getStringBySp
import com.cylezo.rentevia_common.ktx.isContainChinese
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.putString2Sp
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.net.NetUrl
import com.cylezo.rentevia_common.utils.WifiHelper
import com.cylezo.t10blelibrary.ble.T10BleManager
import com.cylezo.uikit.UIButton
import com.cylezo.uikit.UITitleView
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class ScanWifiListFragment : BaseFragment() {

    override fun getContentLayout(): Int {
        return R.layout.fragment_scan_wifi_list
    }

    /**
     * The host activity, set in onCreated. It is needed for isLocationEnabled and packageManager
     * in the location flow.
     */
    private lateinit var baseActivity: BaseActivity

    /**
     * Read from the IS_CHANGE_WIFI argument and forwarded unchanged to the ready-work activities,
     * so they can tell re-provisioning apart from a first setup.
     */
    private var isChangeWifi = false

    /**
     * Read from IS_CHANGE_GATEWAY and passed on only in the MAN_JIA branch.
     */
    private var isChangeGateway = false

    /**
     * Hold the last parsed "ssid##password" entry; they are refreshed in onCreated, onResume and
     * the list-dialog callback.
     */
    private var cacheSSID = ""
    private var cachePsw = ""
    private var title = ""
    /**
     * Both default to an empty string when the argument is absent, and are passed only to
     * SleepMonitorDeviceReadyWorkActivity and ManJiaGatewayReadyWorkActivity.
     */
    private var machineCode = ""
    private var deviceId = ""
    override fun onCreated(savedInstanceState: Bundle?) {
        requireView().findViewById<UITitleView>(R.id.title_view).visibility =
            if (Cons.deviceType == DeviceType.SNORE_PILLOW) View.GONE else View.VISIBLE

        requireView().findViewById<UITitleView>(R.id.title_view)
            .setLeftIvResAndOnClick {
                activity?.finish()
            }
        // ADJUST_PAN pans the window instead of resizing it, so the password field stays visible
        // while the keyboard is open.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Requires the host to be a BaseActivity; any other host makes this cast throw.
        baseActivity = context as BaseActivity
        context?.let {
            // Both helpers must be initialised before the WifiHelper.getConnectedWifiSSID calls
            // below.
            Common.init(it)
            WifiHelper.init(it)
        }

        // The title argument is required, because !! throws when it is missing. The two boolean
        // flags below default to false.
        title = arguments?.getString("title")!!
        machineCode = arguments?.getString("machineCode") ?: ""
        deviceId = arguments?.getString("deviceId") ?: ""
        isChangeWifi = arguments?.getBoolean("IS_CHANGE_WIFI", false)!!
        isChangeGateway = arguments?.getBoolean("IS_CHANGE_GATEWAY", false)!!
        myLog("ScanWifiListFragment isChangeWifi:${isChangeWifi} && isChangeGateway: ${isChangeGateway} ")
        // The snore pillow flow hides both the title bar and the tips line; every other type shows
        // the passed title.
        when (Cons.deviceType) {
            DeviceType.SNORE_PILLOW -> {
                requireView().findViewById<UITitleView>(R.id.title_view).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.title_tips).visibility =
                    View.GONE
            }
            else -> {
                requireView().findViewById<UITitleView>(R.id.title_view).setTitle(title)
            }
        }

        requireView().findViewById<UITitleView>(R.id.title_view)
            .setLeftIvResAndOnClick {
                requireActivity().finish()
            }
        // Saved entries are stored as "ssid##password"
        if (!getStringBySp(WifiHelper.getConnectedWifiSSID()).isNullOrEmpty()) {
            // Only an entry that splits into exactly two parts fills the fields. For example,
            // password "p##q" stored as "Home##p##q" gives three parts, so both fields keep their
            // layout defaults.
            if (getStringBySp(WifiHelper.getConnectedWifiSSID()).split("##").size == 2) {
                cacheSSID = getStringBySp(WifiHelper.getConnectedWifiSSID()).split("##")[0]
                cachePsw = getStringBySp(WifiHelper.getConnectedWifiSSID()).split("##")[1]
                requireView().findViewById<TextView>(R.id.wifi_ssid)
                    .setText(cacheSSID)
                requireView().findViewById<TextInputEditText>(R.id.input_password)
                    .setText(cachePsw)
            }

        } else {
            // Android reports "<unknown ssid>" when the current network name can't be read, and
            // this placeholder is never shown in the field.
            if (WifiHelper.getConnectedWifiSSID() != "<unknown ssid>") {
                requireView().findViewById<TextView>(R.id.wifi_ssid)
                    .setText(WifiHelper.getConnectedWifiSSID())
            } else {
                requireView().findViewById<TextView>(R.id.wifi_ssid).setText("")
            }
        }

        // Underlines the help text so it looks like a link; its click handler is set further down.
        requireView().findViewById<TextView>(R.id.config_wifi_help_tv).paint
            .flags = Paint.UNDERLINE_TEXT_FLAG
        requireView().findViewById<TextView>(R.id.config_wifi_help_tv).paint
            .isAntiAlias = true

        requireView().findViewById<ConstraintLayout>(R.id.input_wifi_ssid_cl)
            .setOnClickListener {
                // With Wi-Fi off, the tap only turns Wi-Fi on, and the user must tap again to get
                // the network list. With Wi-Fi on, the location explanation dialog runs first,
                // then the permission check that leads to sortScaResult.
                if (WifiHelper.isWifiEnabled()) {
                    RequestPermissionDialog.showRequestLocationDialog(requireActivity()) {
                        sortScaResultWithPermissionCheck()
                    }
                } else {
                    WifiHelper.openWifi()
                }
            }

        requireView().findViewById<UIButton>(R.id.config_next_btn)
            .setOnClickListener {
                // The SSID comes from the on-screen field, not the connected network, so a network
                // picked from the list is what gets provisioned.
                if (requireView().findViewById<TextView>(R.id.wifi_ssid).text.isNullOrEmpty()) {
                    showToast("WIFI名不能为空")
                    return@setOnClickListener
                }
                val wifiSSID =
                    requireView().findViewById<TextView>(R.id.wifi_ssid).text.toString()
                var wifiPSW =
                    requireView().findViewById<TextInputEditText>(R.id.input_password).text.toString()
                if (wifiSSID.isNotEmpty()) {
                    // The remember box decides what is stored under the SSID key. A checked box
                    // stores "ssid##password", and an unchecked box stores an empty string, which
                    // the fill-in code treats as nothing saved.
                    if (requireView().findViewById<CheckBox>(R.id.ck_remember_psw).isChecked) {
                        putString2Sp(wifiSSID, "$wifiSSID##${wifiPSW}")
                    } else {
                        putString2Sp(wifiSSID, "")
                    }
                }
                // The substitution happens after the save above, so an empty password is stored as
                // empty while the fixed default is what gets sent on.
                if (wifiPSW.isEmpty()) {
                    wifiPSW = "12345678"
                }
                myLog("Cons.deviceType:${Cons.deviceType}")
                // Stored for every device type, including types that fall into the empty else
                // branch.
                putString2Sp("WIFI_SSID", wifiSSID)
                // Each device type picks its next screen. The pillow and electric bed types use
                // DeviceReadyWorkActivity, the mattress, air-conditioner remote and T10_PRO types
                // use SleepMonitorDeviceReadyWorkActivity with the change flag and identifiers,
                // and other types use router paths or the ManJia gateway flow.
                when (Cons.deviceType) {
                    DeviceType.SNORE_PILLOW -> {
                        ARouter.getInstance()
                            .build("/snore_pillow/ConfigDeviceWifiActivityStep2")
                            .withString("WIFI_SSID", wifiSSID)
                            .withString("WIFI_PSW", wifiPSW)
                            .navigation()
                    }
                    DeviceType.SMART_PILLOW -> {
                        DeviceReadyWorkActivity.actionStart(
                            wifiSSID,
                            wifiPSW,
                            DeviceType.SMART_PILLOW.wifiNameKey
                        )
                    }
                    DeviceType.SLEEP_MONITOR_MATTRESS -> {
                        SleepMonitorDeviceReadyWorkActivity.actionStart(
                            wifiSSID,
                            wifiPSW,
                            DeviceType.SLEEP_MONITOR_MATTRESS.wifiNameKey,
                            isChangeWifi,
                            machineCode,
                            deviceId
                        )
                    }
                    DeviceType.AIR_CONDITION_REMOTE -> {
                        SleepMonitorDeviceReadyWorkActivity.actionStart(
                            wifiSSID,
                            wifiPSW,
                            DeviceType.AIR_CONDITION_REMOTE.wifiNameKey,
                            isChangeWifi,
                            machineCode,
                            deviceId
                        )
                    }
                    DeviceType.T10_PRO -> {
                        SleepMonitorDeviceReadyWorkActivity.actionStart(
                            wifiSSID,
                            wifiPSW,
                            DeviceType.T10_PRO.wifiNameKey,
                            isChangeWifi,
                            machineCode,
                            deviceId
                        )
                    }
                    DeviceType.T10 -> {
                        // T10 provisioning goes over Bluetooth, so it goes ahead only while
                        // T10BleManager reports a connection; otherwise a toast is shown and
                        // nothing opens.
                        if (T10BleManager.getInstance().deviceConnectState) {
                            ARouter.getInstance()
                                .build("/moduleDevice/ConfigWifiStepActivity")
                                .withString("wifiName", wifiSSID)
                                .withString("wifiPsw", wifiPSW)
                                .navigation(context)
                        } else {
                            showToast("蓝牙未连接")
                        }
                    }
                    DeviceType.ELECTRIC_BED -> {
                        DeviceReadyWorkActivity.actionStart(
                            wifiSSID,
                            wifiPSW,
                            DeviceType.ELECTRIC_BED.wifiNameKey
                        )
                    }
                    DeviceType.VENTILATION_MATTRESS -> {
                        SleepMonitorDeviceReadyWorkActivity.actionStart(
                            wifiSSID,
                            wifiPSW,
                            DeviceType.VENTILATION_MATTRESS.wifiNameKey,
                            isChangeWifi,
                            machineCode,
                            deviceId
                        )
                    }
                    DeviceType.MAN_JIA -> {
                        // MAN_JIA refuses any SSID that contains Chinese characters, and only this
                        // branch passes isChangeGateway.
                        if (!isContainChinese(requireView().findViewById<TextView>(R.id.wifi_ssid).text.toString())) {
                            ManJiaGatewayReadyWorkActivity.actionStart(
                                wifiSSID,
                                wifiPSW,
                                isChangeWifi,
                                machineCode,
                                isChangeGateway
                            )
                        } else {
                            showToast("WIFI名不能包含中文")
                        }
                    }
                    else -> {

                    }
                }


            }
        requireView().findViewById<TextView>(R.id.config_wifi_help_tv)
            .setOnClickListener {
                // Opens the in-app web page whose URL is the web host from NetUrl plus the
                // networkingTip route.
                ARouter.getInstance()
                    .build("/moduleMain/WebViewActivity")
                    .withString("title", "配网帮助")
                    .withString("url", "${NetUrl.getWebHostUrl()}/#/networkingTip")
                    .navigation(context)
            }

    }


    override fun onResume() {
        super.onResume()
        // Unlike onCreated, this accepts any saved entry with at least one "##" part. If the entry
        // has no second part, cachePsw keeps its earlier value and still fills the password field.
        if (getStringBySp(WifiHelper.getConnectedWifiSSID()).isNotEmpty()) {
            cacheSSID = getStringBySp(WifiHelper.getConnectedWifiSSID()).split("##")[0]
            if (getStringBySp(WifiHelper.getConnectedWifiSSID()).split("##").size >= 2) {
                cachePsw = getStringBySp(WifiHelper.getConnectedWifiSSID()).split("##")[1]
            }
            requireView().findViewById<TextView>(R.id.wifi_ssid)
                .setText(cacheSSID)
            requireView().findViewById<TextInputEditText>(R.id.input_password)
                .setText(cachePsw)
        } else if (WifiHelper.getConnectedWifiSSID() != "<unknown ssid>") {
            // The password is cleared only when the connected network differs from the SSID on
            // screen, so a password typed for the same network survives a return to the fragment.
            if (requireView().findViewById<TextView>(R.id.wifi_ssid).text.toString() != WifiHelper.getConnectedWifiSSID()) {
                requireView().findViewById<TextInputEditText>(R.id.input_password).setText("")
            }
            requireView().findViewById<TextView>(R.id.wifi_ssid)
                .setText(WifiHelper.getConnectedWifiSSID())
        } else {
            requireView().findViewById<TextView>(R.id.wifi_ssid).setText("")
        }

    }

    @NeedsPermission(
        Manifest.permission.ACCESS_COARSE_LOCATION,
    )
    /**
     * Runs only once coarse location is granted. It then also needs the device location service
     * on, which isLocationEnabled reports; if that is off, a dialog offers the location settings
     * screen.
     */
    fun sortScaResult() {
        if (baseActivity.isLocationEnabled) {
            // MAN_JIA uses the system Wi-Fi picker instead of the in-app list, and the SSID field
            // is refilled by onResume when the user comes back.
            if (Cons.deviceType == DeviceType.MAN_JIA) {
                gotoWifiSetting()
            } else {
                val dialog = DRWifiListDialog()
                dialog.show(parentFragmentManager, "wifiList")
                dialog.setOnItemClickListener(object : DRWifiListDialog.OnDialogClickListener {
                    override fun onDismiss() {
                        super.onDismiss()
                    }

                    // A picked SSID replaces the field. Its saved password is filled in if the
                    // stored entry has at least two "##" parts, and otherwise the password field
                    // is cleared so a password for another network isn't reused.
                    override fun onItemClick(ssid: String) {
                        super.onItemClick(ssid)
                        requireView().findViewById<TextView>(R.id.wifi_ssid).text =
                            ssid
                        if (getStringBySp(ssid).isNotEmpty() && getStringBySp(ssid).split(
                                "##"
                            ).size >= 2
                        ) {
                            cacheSSID = getStringBySp(ssid).split("##")[0]
                            cachePsw = getStringBySp(ssid).split("##")[1]
                            requireView().findViewById<TextInputEditText>(R.id.input_password)
                                .setText(cachePsw)
                        } else {
                            requireView().findViewById<TextInputEditText>(R.id.input_password)
                                .setText("")
                        }
                    }
                })
            }
        } else {
            MessageDialog.build(requireActivity() as AppCompatActivity)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitle("提示")
                .setMessage("蓝牙搜索需要位置权限")
                .setOkButton("确定")
                .setCancelButton("拒绝")
                .setOkButton { _, _ ->
                    toSetting()
                    // Returning false from the button listener.
                    false
                }
                .setCancelButton { _, _ -> false }
                .show()
        }

    }

    fun showDenied() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }

    @OnNeverAskAgain(
        Manifest.permission.ACCESS_COARSE_LOCATION,
    )
    /**
     * Called when the user has permanently denied location, and it only shows a toast pointing to
     * the settings page.
     */
    fun onNever() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }

    private fun gotoWifiSetting() {
        val intent = Intent()
        // The system Wi-Fi picker intent action; the result is not read, since onResume picks up
        // the connected SSID afterwards.
        intent.action = "android.net.wifi.PICK_WIFI_NETWORK"
        startActivity(intent)
    }

    /**
     * 前往设置
     */
    private fun toSetting() {

        // Opens the system location settings with request code 1, but only when some activity can
        // handle that intent; otherwise it shows a toast.
        myLog("isLocationEnabled:${baseActivity.isLocationEnabled}")

        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // 检查是否有能处理当前 Intent 的 Activity
        if (intent.resolveActivity(baseActivity.packageManager) != null) {
            startActivityForResult(intent, 1)
        } else {
            showToast("该设备不支持位置服务")
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        // The two-argument call hands the grant result to the permissions.dispatcher helper.
        // Without it, sortScaResult and onNever are never reached after the system dialog closes.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // NOTE: delegate the permission handling to generated function
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onClick(v: View) {

    }
}
