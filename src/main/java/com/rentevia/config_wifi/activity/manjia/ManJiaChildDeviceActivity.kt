/*
 * Runs the screen that adds child devices through a gateway. It opens pairing on the server,
 * listens on this device's MQTT topic, and turns each reported device into a confirmation dialog.
 * onCreated reads the intent extras, builds the topic, starts the spinner, registers for MQTT,
 * opens pairing and starts polling; onResume subscribes the topic. Each payload goes to
 * showAddDevice, or first through a brand picker when brandFlag is set. The dialogs list prevents
 * showing the same MAC twice, and the screen finishes when the last dialog succeeds.
 */
package com.rentevia.config_wifi.activity.manjia

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.rentevia.config_wifi.R
import com.rentevia.config_wifi.bean.BrandBean
import com.rentevia.config_wifi.bean.ManJiaChildDeviceBean
import com.rentevia.config_wifi.dialog.ManJiaChildDeviceDialog
import com.rentevia.config_wifi.dialog.SelectBrandDialog
import com.rentevia.config_wifi.net.Api
import com.google.gson.Gson
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.showToast
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.timer
import com.cylezo.rentevia_common.mqtt.MqttManager

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_manjia_child_device.*

import java.util.Timer

@Route(path = "/config_wifi/ManJiaChildDeviceActivity")
class ManJiaChildDeviceActivity : BaseActivity(), MqttManager.OnMqttCallback,
    ManJiaChildDeviceDialog.OnAddDeviceListener {

    /**
     * Substring that a reported device's mjDeviceType must contain before a dialog is shown for
     * it.
     */
    private var mjNo = ""
    /**
     * Passed to every add-device dialog, and used as the argument to selectBrand.
     */
    private var renteviaNo = ""
    private var deviceType = ""

    private lateinit var topic: String
    private var timer: Timer? = null
    private var animator: ValueAnimator? = null
    private var deviceCode = ""
    private var img = ""
    /**
     * Add-device dialogs currently open. Entries leave on dismiss or onSuccess, and are matched by
     * deviceMAc to avoid duplicates.
     */
    private var dialogs: ArrayList<ManJiaChildDeviceDialog> = arrayListOf()
    /**
     * Poll requests still in flight. Each removes itself when it ends, and onDestroy disposes
     * whatever is left.
     */
    private var disposables: ArrayList<Disposable> = arrayListOf()

    override fun getContentLayout(): Int = R.layout.activity_manjia_child_device

    override fun onCreated(savedInstanceState: Bundle?) {
        mjNo = intent.getStringExtra("mjNo") ?: ""
        myLog("----------------------mjNo:$mjNo")
        renteviaNo = intent.getStringExtra("renteviaNo") ?: ""
        brandFlag = intent.getBooleanExtra("brandFlag", false)
        deviceCode = intent.getStringExtra("deviceCode") ?: ""
        img = intent.getStringExtra("img") ?: ""
        deviceType = intent.getStringExtra("deviceType") ?: ""
        myLog("----------------------deviceType:$deviceType")
        // Must equal the string compared in onNotify, or no payload from this device is handled.
        topic = "/mj/device/$deviceCode"
        startAnim()
        titleView.setLeftIvResAndOnClick { finish() }
        titleView.setTitle("添加设备")
        Glide.with(getActivity()).load(img).into(iv_device_logo)
        // Only these two device types replace the pairing tips; any other type keeps the layout's
        // own text.
        if (deviceType == "mj-water-sensor") {
            tips_1.text = "长按设备中心【配置键】键5秒，指示灯慢闪;"
            tips_2.text = "短按【配置键】1下，等待配网;"
            tips_3.text = "网关语音提示\"设备加入成功\"，输入设备名称、选择房间，完成添加。"
        }
        if (deviceType == "mj-ac-panel") {
            tips_1.text = "短按【风速按键】4次;"
            tips_2.text = "长按【风速按键】+【模式按键】;"
            tips_3.text = "网关语音提示\"设备加入成功\"，输入设备名称、选择房间，完成添加。"
        }

        // Subscription happens in onResume, which runs after onCreated, so the callback is in
        // place before anything can arrive on the topic.
        MqttManager.addOnMqttCallback(this)
        allowDeviceJoin(1)
        loopMessage()
    }

    companion object {
        /**
         * The extra keys must match those read in onCreated. brandFlag makes the screen ask for a
         * brand before showing device dialogs.
         */
        fun actionStart(
            mjNo: String, renteviaNo: String, deviceCode: String, img: String,
            deviceType: String, brandFlag: Boolean
        ) {
            ARouter.getInstance()
                .build("/config_wifi/ManJiaChildDeviceActivity")
                .withString("mjNo", mjNo)
                .withString("renteviaNo", renteviaNo)
                .withString("deviceCode", deviceCode)
                .withString("deviceType", deviceType)
                .withString("img", img)
                .withBoolean("brandFlag", brandFlag)
                .navigation()
        }
    }

    //订阅子设备状态主题
    override fun onResume() {
        super.onResume()
        MqttManager.subTopic(topic, 1)
    }

    // Polls the gateway every 10 seconds while the page is open
    private fun loopMessage() {
        // The same empty map is sent as the body on every tick.
        val param = hashMapOf<String, String>()
        timer = timer(0, 10000) {
            // Declared before subscribe so both callbacks can remove their own Disposable from
            // disposables once the request ends.
            var disposable: Disposable? = null
            disposable = RetrofitHelper.getInstance().create(Api::class.java).manjiaLoop(
                deviceCode,
                RetrofitHelper.Params2RequestBody().buildObject(param)
            ).compose(RxSchedulers.ioToMain()).subscribe({ data ->
                disposable?.let { disposables.remove(it) }
            }, { e ->
                disposable?.let { disposables.remove(it) }
            })
            disposables.add(disposable)
        }
    }

    //打开关闭配网
    private fun allowDeviceJoin(status: Int) {
        // Status 1 opens pairing and 0 closes it, as used by onCreated, onRestart and onStop. A
        // success result is ignored; a failure only shows a toast.
        RetrofitHelper.getInstance().create(Api::class.java).allowDeviceJoin(
            deviceCode,
            RetrofitHelper.Params2RequestBody().buildObject(hashMapOf("status" to status))
        ).compose(RxSchedulers.ioToMain())
            .subscribe({ data -> }, { e ->
                e.printStackTrace()
                showToast(this, R.string.net_error)
            })
    }

    /**
     * Holds the latest payload on this device's topic so the brand selection callback can replay it through
     * showAddDevice.
     */
    var jsonData = ""
    /**
     * Callbacks may come from any subscribed topic, so only this device's topic is handled. Each
     * matching message overwrites jsonData.
     */
    override fun onNotify(topic: String, byteArray: ByteArray) {
        super.onNotify(topic, byteArray)
        val payload = String(byteArray)
        myLog(payload)

        if ("/mj/device/$deviceCode" == topic) {
            jsonData = payload
            // With brandFlag set, every matching message fetches the brand list again before any
            // device dialog is shown.
            if (brandFlag) {
                selectBrand(renteviaNo)
            } else {
                showAddDevice(jsonData)
            }
        }
    }

    /**
     * These stay empty until a brand is picked, and are copied into each dialog created
     * afterwards.
     */
    var brandCode = ""
    var brandModel = ""
    var brandName = ""
    private fun showAddDevice(data: String) {
        try {
            // Malformed JSON throws here; the catch below only logs it, so a bad payload shows
            // nothing.
            val sendAppMessageList = Gson().fromJson(
                data,
                ManJiaChildDeviceBean::class.java
            ).sendAppMessageList
            // Walks the list from the end. For a list [A, B], B's dialog is shown before A's.
            sendAppMessageList.reversed().forEach { msg ->
                val find = dialogs.firstOrNull {
                    it.manJiaChildDeviceBean.deviceMAc.equals(msg.deviceMAc)
                }
                // For example, mjDeviceType "abc-1" passes when mjNo is "abc", unless a dialog
                // with the same MAC is already open.
                if (find == null && msg.mjDeviceType.contains(mjNo)) {
                    val dialog = ManJiaChildDeviceDialog(
                        renteviaNo, this,
                        brandCode, brandModel, brandName
                    )
                    dialog.setData(msg)
                    // Not cancelable, so it closes only through its own actions.
                    dialog.setCancelable(false)
                    dialog.show(supportFragmentManager, "")
                    dialogs.add(dialog)
                    // Removing it on dismiss lets a later payload with the same MAC open a new
                    // dialog.
                    dialog.setOnDismissListener {
                        dialogs.remove(dialog)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Undoes the work done in onCreated and onResume: callback, subscription, spinner, timer and
     * pending polls.
     */
    override fun onDestroy() {
        super.onDestroy()
        MqttManager.removeOnMqttCallback(this)
        MqttManager.unsubTopic(topic)
        stopAnim()
        timer?.cancel()
        for (disposable in disposables) {
            disposable.dispose()
        }
    }

    private fun startAnim() {
        // Cancels any previous animator first, so calling this again does not leave an infinite
        // one running.
        stopAnim()
        // 0 to 360 degrees over 3000 ms with a linear interpolator gives one steady full turn
        // every 3 seconds, repeated forever.
        val animator = ValueAnimator.ofFloat(0f, 360f)
        animator.setRepeatCount(ValueAnimator.INFINITE)
        animator.duration = 3000
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener {
            val animatedValue = it.animatedValue as Float
            iv_loading.rotation = animatedValue
        }
        animator.start()
        this.animator = animator
    }

    private fun stopAnim() {
        animator?.cancel()
    }

    /**
     * With two dialogs open, the first success leaves one, and the second success closes the
     * screen.
     */
    override fun onSuccess(manJiaChildDeviceDialog: ManJiaChildDeviceDialog) {
        dialogs.remove(manJiaChildDeviceDialog)
        if (dialogs.isEmpty()) {
            finish()
        }
    }

    override fun onFail(manJiaChildDeviceDialog: ManJiaChildDeviceDialog) {
    }

    /**
     * Pairing is closed whenever the screen leaves view. onRestart reopens it when the screen
     * returns.
     */
    override fun onStop() {
        super.onStop()
        allowDeviceJoin(0)
    }

    override fun onRestart() {
        super.onRestart()
        allowDeviceJoin(1)
    }

    private var brandFlag = false
    /**
     * A response that is not ok shows its msg as a toast, and a network error shows the net_error
     * toast. In both cases no device dialog follows.
     */
    fun selectBrand(mjNo: String) {
        RetrofitHelper.getInstance().create(Api::class.java).getBrand(mjNo)
            .compose(RxSchedulers.ioToMain())
            .subscribe({ data ->
                if (data.isOk()) {
                    showSelectBrandDialog(ArrayList(data.data))
                } else {
                    showToast(this, data.msg)
                }
            }, { e ->
                e.printStackTrace()
                showToast(this, R.string.net_error)
            })
    }

    /**
     * onConfig stores the chosen brand, then replays the last payload so the dialogs created now
     * carry that brand.
     */
    fun showSelectBrandDialog(data: ArrayList<BrandBean.DataBean>) {
        val dialog = SelectBrandDialog(
            data,
            object : SelectBrandDialog.OnSelectBrandConfig {
                override fun onConfig(code: String, model: String, name: String) {
                    brandCode = code
                    brandModel = model
                    brandName = name
                    showAddDevice(jsonData)
                }
            })
        dialog.show(supportFragmentManager, "")
    }

    override fun onClick(v: View) {
    }
}
