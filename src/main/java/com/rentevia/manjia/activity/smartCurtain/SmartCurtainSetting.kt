/*
 * Shows the settings screen for one smart curtain, identified by the MAC address passed in the
 * launch extras. On creation it applies the theme and then requests the device details. When that
 * request succeeds it fills the id, machine number, code and name fields. The rename and switch
 * actions read those fields, so until the request succeeds they hold 0 and empty strings. Renaming
 * goes from the dialog to the server, and the label and a sticky refresh event change only after
 * the server accepts the name.
 */
package com.rentevia.manjia.activity.smartCurtain

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.rentevia.manjia.R
import com.rentevia.manjia.bean.DeviceInfoBean
import com.rentevia.manjia.net.ManJiaApi
import com.jaeger.library.StatusBarUtil
import com.cylezo.common.bean.BaseBean
import com.cylezo.common.event.GoToFlutterPageEvent
import com.cylezo.common.event.RefreshBindDeviceEvent
import com.cylezo.common.net.ApiDisposableObserver
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.postEvent
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.uikit.dialog.DREditDialog
import kotlinx.android.synthetic.main.activity_smart_curtain_setting.*
import org.greenrobot.eventbus.EventBus

/**
 * 智能窗帘设置原生页
 */
@Route(path = "/ManJia/SmartCurtainSetting")
class SmartCurtainSetting: BaseActivity() {

    /**
     * Server id of the device, set by getDevice and sent as the first argument of updateDevice; it
     * stays 0 if the fetch has not succeeded.
     */
    private var deviceId = 0

    /**
     * Key for the device: getDevice, the feedback event and turnToCurtain all address the device
     * by this value.
     */
    private var deviceMac = ""

    private var machineInfoNo = ""

    private var machineCode = ""

    /**
     * Only "black" selects the dark status bar and the alternate layout; every other value keeps
     * the default layout with light mode.
     */
    private var theme = "white"




    override fun getContentLayout(): Int? {
        return R.layout.activity_smart_curtain_setting
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        deviceMac = intent.getStringExtra("deviceMac") ?: ""
        theme = intent.getStringExtra("theme") ?: "white"


        // setContentView has to run before the title_view and listener lookups below, because the
        // synthetic views are resolved from whichever layout is current.
        if (theme == "black") {
            StatusBarUtil.setDarkMode(this)
            setContentView(R.layout.activity_smart_curtain_setting1)
        } else {
            StatusBarUtil.setLightMode(this)
        }

        // The request is asynchronous, so the labels and fields below are still empty when the
        // listeners are attached.
        getDevice(deviceMac)


        title_view.setTheme(theme)
        title_view.setTitle("设置")
        title_view.setLeftIvResAndOnClick{
            finish()
        }
        // The activity itself is the listener, and onClick dispatches on the view id.
        curtain_device_name_rl.setOnClickListener(this)

        turn_to_btn.setOnClickListener(this)

        window_feedback.setOnClickListener{
            postEvent(GoToFlutterPageEvent(deviceMac, "/feedback"))
        }

    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.curtain_device_name_rl -> {
                // The current label becomes the hint, and the code and number are empty if the
                // device fetch has not succeeded yet.
                showRenameDialog(curtain_name.text.toString(), machineCode, machineInfoNo)
            }

            R.id.turn_to_btn -> {
                turnToCurtain()
            }
        }
    }

    /**
     * 拉一下设备详情拿到机器码
     */
    private fun getDevice(code: String) {
        RetrofitHelper.getInstance()
            .create(ManJiaApi::class.java)
            .getDevice(code)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : ApiDisposableObserver<DeviceInfoBean>() {
                override fun onResult(deviceInfoBean: DeviceInfoBean) {
                    // A response that is not ok leaves every field and label unchanged.
                    if (deviceInfoBean.isOk) {
                        runOnUiThread {
                            deviceId = deviceInfoBean.obj.id
                            machineInfoNo = deviceInfoBean.obj.machineInfo.no
                            machineCode = deviceInfoBean.obj.codeX
                            curtain_name.text = deviceInfoBean.obj.name
                            curtain_no.text = deviceInfoBean.obj.codeX
                        }
                    }
                }
            })
    }

    /**
     * 重命名弹窗
     */
    private fun showRenameDialog(name: String, code: String, no: String) {
        val dialog = DREditDialog.Builder(getActivity())
            .setTitle("修改设备名称")
            .setHintText(name)
            .setWaringText("请输入设备名称")
            .setNegativeButton(R.string.cancel) { }
            .setPositiveButton(R.string.confirm) {
                // Empty input sends nothing and only shows the warning toast.
                if(it.isEmpty()) {
                    showToast("请输入设备名称")
                } else {
                    // The label changes only once the server accepts the new name.
                    updateDeviceName(it, code, no)
                }
            }.build()
        dialog.show(supportFragmentManager, "")
    }

    /**
     * 改名操作
     */
    private fun updateDeviceName(name: String, code: String, no: String) {
        // The body carries code, machine number and name, while the id goes separately as a
        // string, for example 42 becomes "42".
        val map = hashMapOf<String, String>()
        map["code"] = code
        map["machineInfoNo"] = no
        map["name"] = name
        RetrofitHelper.getInstance()
            .create(ManJiaApi::class.java)
            .updateDevice(deviceId.toString(), RetrofitHelper.Params2RequestBody().buildObject(map))
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : ApiDisposableObserver<BaseBean>() {
                override fun onResult(t: BaseBean) {
                    // The server message is shown whether or not the update succeeded.
                    showToast(t.message)
                    if(t.isOk) {
                        curtain_name.text = name
                        // Posted as sticky so that subscribers registering later still receive the
                        // refresh.
                        EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true));
                    }
                }
            })
    }

    /**
     * 切换至窗帘控制
     */
    private fun turnToCurtain() {
        RetrofitHelper.getInstance()
            .create(ManJiaApi::class.java)
            .turnToCurtain(deviceMac, RetrofitHelper.Params2RequestBody().buildObject(JSON.parseObject("{}")))
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                // Only success shows the server message, a failed response shows nothing, and
                // transport errors show the network error text.
                if(it.isOk) {
                    showToast(it.message)
                }
            },{
                it.printStackTrace()
                showToast(R.string.net_error)
            })
    }


    companion object {
        fun actionStart(deviceMac: String, theme: String) {
            ARouter.getInstance()
                .build("/ManJia/SmartCurtainSetting")
                .withString("deviceMac", deviceMac)
                .withString("theme", theme)
                .navigation()
        }
    }
}
