/*
 * Shows and edits the settings of one gateway: the ARouter route supplies its machine code, name,
 * id and number, which are kept in fields and used by every later action. The layout shows the
 * machine code, the name and the Wi-Fi SSID stored in shared preferences. The four clickable rows
 * all report to onClick, which branches by view id. Renaming runs from an edit dialog through
 * input checks to updateDeviceName, which posts sticky EventBus events. Unbinding runs from a
 * confirm dialog to getManJiaScene, which calls deleteDevice directly when the gateway has no
 * scenes and otherwise opens UnbindMenuDialog.
 */
package com.rentevia.manjia.activity

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.manjia.R
import com.rentevia.manjia.bean.CheckGatewayOnlineBean
import com.rentevia.manjia.bean.ManJiaSceneBean
import com.rentevia.manjia.dialog.UnbindMenuDialog
import com.rentevia.manjia.event.UpdateGateWayName
import com.rentevia.manjia.net.ManJiaApi
import com.cylezo.common.bean.BaseBean
import com.cylezo.common.event.RefreshBindDeviceEvent
import com.cylezo.common.net.ApiDisposableObserver
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.showToast
import com.cylezo.configdevice.cons.DeviceType
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.checkIsContainsSymbols
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.rentevia_common.ktx.getStringBySp
import com.cylezo.rentevia_common.ktx.putString2Sp
import com.cylezo.rentevia_common.utils.ActivityAndFragmentStack
import com.cylezo.uikit.UITitleView
import com.cylezo.uikit.dialog.DREditDialog
import com.cylezo.uikit.dialog.DRTipsDialog
import org.greenrobot.eventbus.EventBus

/**
 * This path must match the one built in actionStart, or navigation finds no target.
 */
@Route(path = "/ManJia/ManJiaMainSetting")
class ManJiaMainSetting : BaseActivity() {


    /**
     * These four fields are filled once in onCreated and then read by the click handlers and
     * network calls.
     */
    private var machineCode = ""
    private var deviceName = ""
    private var deviceNo = ""
    private var deviceId = ""

    companion object {
        /**
         *
         * @param machineCode [String] 网关的MAC号
         * @param deviceName [String] 网关的自定义名称
         * @param deviceId [String] 网关id
         * @param deviceNo [String] 网关的no
         */
        fun actionStart(machineCode: String, deviceName: String,deviceId:String,deviceNo:String) {

            // The extra keys here must match the keys read in onCreated; any key spelled
            // differently arrives as a missing extra.
            ARouter.getInstance().build("/ManJia/ManJiaMainSetting")
                .withString("MACHINE_CODE", machineCode)
                .withString("DEVICE_NAME", deviceName)
                .withString("DEVICE_ID", deviceId)
                .withString("DEVICE_NO", deviceNo)
                .navigation()


        }
    }

    override fun getContentLayout(): Int? {

        return R.layout.activity_manjia_main_setting
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        //MAC地址
        machineCode = intent.getStringExtra("MACHINE_CODE") ?: ""
        // A missing extra becomes an empty string, so later requests send "" rather than null.
        deviceName = intent.getStringExtra("DEVICE_NAME") ?: ""
        deviceId = intent.getStringExtra("DEVICE_ID") ?: ""
        deviceNo = intent.getStringExtra("DEVICE_NO") ?: ""

        findViewById<UITitleView>(R.id.titleView).setTitle("设置")

        // The left icon of the title bar closes the screen without any other action.
        findViewById<UITitleView>(R.id.titleView).apply {
            setLeftIvResAndOnClick {
                finish()
            }
        }

        findViewById<TextView>(R.id.gateway_machine_code_tv).text = machineCode

        findViewById<TextView>(R.id.gateway_device_name_tv).text = deviceName

        // Each of the four rows uses the activity as its listener, so a new row needs both this
        // registration and a branch in onClick.
        findViewById<RelativeLayout>(R.id.gateway_device_name_rl).apply {

            setOnClickListener(this@ManJiaMainSetting)
        }

        findViewById<RelativeLayout>(R.id.gateway_config_wifi_rl).apply {

            setOnClickListener(this@ManJiaMainSetting)
        }

        findViewById<CardView>(R.id.gateway_unbind_cv).apply {

            setOnClickListener(this@ManJiaMainSetting)
        }
        findViewById<CardView>(R.id.gateway_change_gateway_cv).apply {

            setOnClickListener(this@ManJiaMainSetting)
        }
    }

    override fun onResume() {
        super.onResume()

        // Reading the SSID here instead of in onCreated updates the label every time the screen
        // resumes, including on return from the Wi-Fi screen opened in onClick.
        findViewById<TextView>(R.id.gateway_wifi_name_tv).text = getStringBySp("WIFI_SSID")
    }

    override fun onClick(v: View?) {

        // A null view matches no branch, so the click is ignored.
        when (v?.id) {

            R.id.gateway_device_name_rl -> {

                // Passing false marks the gateway itself rather than a child device, so a
                // successful rename also updates the label here and posts UpdateGateWayName.
                showRenameDialog(deviceName, deviceId, machineCode, deviceNo, false)
            }

            // The IS_CHANGE_WIFI flag and the MAN_JIA device type tell the Wi-Fi list screen that
            // this gateway is changing networks.
            R.id.gateway_config_wifi_rl -> {

                //wifi配网界面--更换网络
                ARouter.getInstance().build("/config_wifi/ScanWifiListActivity")
                    .withString(
                        "title",
                        "智能网关"
                    ).withString("machineCode", machineCode)
                    .withSerializable("deviceType", DeviceType.MAN_JIA)
                    .withBoolean("IS_CHANGE_WIFI", true)
                    .navigation()
            }

            R.id.gateway_unbind_cv -> {

                showDeleteDeviceDialog(machineCode)
            }

            R.id.gateway_change_gateway_cv -> {

                // The server must approve the change before navigation; a refusal only shows the
                // server's msg.
                RetrofitHelper.getInstance().create(ManJiaApi::class.java)
                    .checkGatewayChange(machineCode)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe({

                        if (it.isOk) {

                            //检查成功--跳转到更换网关界面
                            ARouter.getInstance()
                                .build("/config_wifi/ManJiaGatewayChangeWorkActivity")
                                .withString("machineCode", machineCode)
                                .navigation()
                        }else
                        {
                            showToast(it.msg)
                        }

                    }, {


                        // Network or parsing errors reach this handler and show the generic
                        // network error.
                        it.printStackTrace()
                        showToast(R.string.net_error)
                    })
            }
        }
    }

    //解绑网关
    private fun deleteDevice(machineCode: String, position: Int = -1) {

        // Deletes the gateway on the server by machine code and then cleans up the local state.
        RetrofitHelper.getInstance().create(ManJiaApi::class.java)
            .deleteDevice(machineCode)
            .compose(RxSchedulers.ioToMain())
            .subscribe({

                if (it.isOk) {

                    showToast("解绑成功")

                    // Clears the stored gateway MAC so other code no longer finds a bound gateway.
                    putString2Sp("GATEWAY_MAC", "")

                    //刷新主页
                    EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))

                    // With the default position of -1, which is the only value used here, both the
                    // main gateway activity and this screen close after a successful unbind.
                    if (position == -1) {

                        //主页
                        ActivityAndFragmentStack.finishActivity(ManJiaMainActivity::class.java)

                        finish()
                    }

                } else {

                    showToast(it.message)
                }
            }, {

                it.printStackTrace()
                showToast(R.string.net_error)
            })
    }

    //展示删除设备窗口
    private fun showDeleteDeviceDialog(machineCode: String, position: Int = -1, no: String = "") {
        // Confirming does not delete at once; it first fetches the gateway's scenes, which decide
        // how the unbind proceeds.
        val dialog = DRTipsDialog.Builder(this)
            .setTitle("解绑设备")
            .setMessage("您确定要删除设备吗？")
            .setNegativeButton(R.string.cancel) {
            }
            .setPositiveButton(R.string.confirm) {

                // The no argument defaults to an empty string, because the caller passes only the
                // machine code.
                getManJiaScene(no)
            }.build()

        dialog.show(supportFragmentManager, "")
    }


    /**
     * 修改设备名称
     */
    private fun showRenameDialog(
        name: String,
        id: String,
        code: String,
        no: String,
        isChildDevice: Boolean
    ) {

        // The current name is shown as the hint, and the dialog limits typing to 10 characters.
        val dialog = DREditDialog.Builder(getActivity()).setTitle("修改设备名称")
            .setHintText(name).setLimitInputLength(10).setWaringText("请输入设备名称")
            .setNegativeButton(R.string.cancel) {
            }.setPositiveButton(R.string.confirm) {

                // Checks run in order: empty input, then symbols, then length, and the first
                // failure shows its toast and stops. For example, "" gets the empty-name toast and
                // never reaches the symbol check.
                if (it.isEmpty()) {
                    showToast("请输入设备名称")
                } else {
                    if (it.checkIsContainsSymbols()) {
                        showToast("请勿输入特殊字符或空格")
                    } else {
                        if (it.length > 20) {

                            showToast("名称过长")
                        } else {

                            updateDeviceName(
                                it,
                                id, code, no, isChildDevice
                            )
                        }
                    }
                }
            }.build()

        dialog.show(supportFragmentManager, "")
    }

    private fun updateDeviceName(
        name: String,
        id: String,
        code: String,
        no: String,
        isChildDevice: Boolean
    ) {
        // The id is sent both as a path argument and inside the body, together with the code, the
        // machine number and the new name.
        val map = hashMapOf<String, String>()
        map["id"] = id
        map["code"] = code
        map["machineInfoNo"] = no
        map["name"] = name

        RetrofitHelper.getInstance().create(ManJiaApi::class.java)
            .updateDevice(id, RetrofitHelper.Params2RequestBody().buildObject(map))
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : ApiDisposableObserver<BaseBean>() {

                override fun onResult(t: BaseBean) {

                    // The server message is shown whether or not the update succeeded.
                    showToast(t.message)

                    if (t.isOk) {

                        //刷新主页
                        EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))

                        // The events are sticky, so subscribers that register later still receive
                        // the latest refresh and the new name.
                        if (!isChildDevice) {

                            findViewById<TextView>(R.id.gateway_device_name_tv).text = name

                            EventBus.getDefault().postSticky(
                                UpdateGateWayName(
                                    name
                                )
                            )
                        }
                    }
                }
            })

    }


    private fun getManJiaScene(no: String) {


        // The family id comes from shared preferences and scopes the scene lookup together with
        // the machine code.
        val familyId = getIntBySp("FAMILY_ID")

        RetrofitHelper.getInstance().create(ManJiaApi::class.java)
            .getManJiaScene(familyId, machineCode)
            .compose(RxSchedulers.ioToMain())
            .subscribe({

                if (it.isOk) {

                    // If authorization is invalid, the server's error text is shown and nothing is
                    // deleted.
                    if (!it.data.authValid) {


                        showToast(it.data.validErrMsg)

                        return@subscribe
                    }

                    val sceneList = it.data.sceneList

                    // A gateway with no scenes is deleted at once. For example, an empty sceneList
                    // calls deleteDevice(machineCode) and skips the menu.
                    if (sceneList.size == 0) {
                        deleteDevice(machineCode)
                        return@subscribe
                    }

                    // Otherwise the menu gets the scenes, the device number, the position -1 and
                    // the gateway's online state, and the unbind continues from there.
                    UnbindMenuDialog(
                        machineCode, sceneList,
                        no,-1,
                        it.data.gatewayOnline
                    ).show(supportFragmentManager, "unbind")
                } else {

                    showToast(it.msg)
                }
            }, {

                it.printStackTrace()
                showToast(R.string.net_error)
            })
    }
}
