/*
 * Walks the user through trying an air-conditioner brand's infrared code numbers one at a time,
 * then binds the matched device under a chosen name. onCreated reads the launch extras and sends
 * the first code at once. Each send restarts a countdown that keeps the next button disabled and
 * shows a spinning icon; when the countdown ends the confirm button appears. Confirm opens a name
 * dialog whose positive button calls bindDevice, which on success closes the earlier setup
 * screens, finishes this one and posts a refresh event. Launch through actionStart so the extra
 * keys match those read here.
 */
package com.rentevia.manjia.activity

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.manjia.R
import com.rentevia.manjia.bean.AcTypeBean
import com.rentevia.manjia.net.ManJiaApi
import com.cylezo.common.event.RefreshBindDeviceEvent
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.rentevia_common.ktx.postEvent
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.ktx.timer
import com.cylezo.rentevia_common.utils.ActivityAndFragmentStack
import com.cylezo.uikit.dialog.DREditDialog
import kotlinx.android.synthetic.main.activity_manjia_config_code.*
import java.util.Timer

@Route(path = "/ManJia/ManJiaConfigCodeActivity")
class ManJiaConfigCodeActivity : BaseActivity() {
    override fun getContentLayout() = R.layout.activity_manjia_config_code

    private lateinit var codeList: AcTypeBean.DataBean
    private var timer: Timer? = null
    private var countDownTimer: Timer? = null
    /**
     * One-based position in codeList.numberIds, kept in 1..size; the list index is codePosition -
     * 1.
     */
    private var codePosition = 1
    private var deviceMac = ""
    private var roomName = ""
    private var roomId = -1


    override fun onCreated(savedInstanceState: Bundle?) {
        btn_help.setOnClickListener {
            ManJiaHelpActivity.actionStart()
        }
        // The codeList extra is required: the cast to a non-null type throws if it is absent.
        codeList = intent.getSerializableExtra("codeList") as AcTypeBean.DataBean
        deviceMac = intent.getStringExtra("deviceMac") ?: ""
        roomName = intent.getStringExtra("roomName") ?: ""
        // The key "ROOM_ID" matches the one actionStart writes; -1 when no room was passed.
        roomId = intent.getIntExtra("ROOM_ID", -1)
        title_view.setTitle("匹配遥控器")
        title_view.setLeftIvResAndOnClick {
            finish()
        }
        current_code_tv.text = "$codePosition / ${codeList.numberIds.size}"
        sendMatchCode()
        next_btn.setOnClickListener {
            // Wraps around, e.g. with 5 code numbers, pressing next at 5 / 5 goes back to 1.
            if (codePosition == codeList.numberIds.size)
                codePosition = 1
            else codePosition++
            sendMatchCode()
        }
        sure_btn.setOnClickListener {
            val dialog = DREditDialog.Builder(this)
                .setHintText("请输入设备名称")
                .setTitle("设备所属房间：$roomName")
                .setNegativeButton {
                }
                .setPositiveButton {
                    bindDevice(it)
                }
                .build()
            dialog.show(supportFragmentManager, "")
        }
    }

    override fun onClick(v: View?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        stopTimer()
    }

    /**
     * Counts ticks for the button label: ticks show 2s, 1s and 0s, and the tick that finds -1 ends
     * the wait.
     */
    private var countDown = 2
    private fun sendMatchCode() {
        // Stops any running countdown first, so only one countdown drives the buttons.
        stopTimer()
        current_code_tv.text = "$codePosition / ${codeList.numberIds.size}"
        next_btn.isEnabled = false
        sure_btn.visibility = View.INVISIBLE //确认按钮不显示
        loading_iv.visibility = View.VISIBLE //Loading显示
        loading_iv.animation = getRotateAnimal()    //开始旋转
        countDown = 2
        countDownTimer = timer(0, 1000) {
            runOnUiThread{
                // Drops a tick that was already queued on the UI thread after stopTimer nulled the
                // field.
                if (countDownTimer == null) return@runOnUiThread
                next_btn.text = "正在匹配（${countDown}s）"
                // The label was just set to "-1s", but it is replaced below in the same UI pass.
                if (countDown == -1) {
                    stopTimer()
                    sure_btn.visibility = View.VISIBLE //确认按钮显示
                    loading_iv?.clearAnimation()  //清除Loading图标动画
                    loading_iv.visibility = View.INVISIBLE //Loading不显示
                    next_btn.isEnabled = true
                    next_btn.text = "无反应，继续匹配"
                }
                countDown--
            }
        }
        // Elements are cast to Number before toInt, so any numeric type stored in numberIds is
        // accepted.
        matchCode(codeList.id,(codeList.numberIds[codePosition - 1] as Number).toInt())
    }

    private fun matchCode(brandId: Int, code: Int){
        // The countdown does not wait for this request: the response is ignored and only errors
        // are printed.
        val map = hashMapOf<String, Any>("deviceMac" to deviceMac,"brandId" to brandId,"numberId" to code)
        RetrofitHelper.getInstance()
                .create(ManJiaApi::class.java)
                .matchCode(RetrofitHelper.Params2RequestBody().buildObject(map))
                .compose(RxSchedulers.ioToMain())
                .subscribe({
                }, {
                    it.printStackTrace()
                })
    }

    /**
     * Also called from onDestroy, so no tick touches views after the activity is gone.
     */
    fun stopTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    internal fun bindDevice(deviceName: String) {
        // The bound code is deviceMac followed by "-ac", and familyId comes from
        // getIntBySp("FAMILY_ID").
        val map = hashMapOf<String, Any>(
            "familyId" to getIntBySp("FAMILY_ID"),
            "code" to "$deviceMac-ac",
            "name" to deviceName,
            "roomId" to roomId,
            "machineInfoNo" to "mj-infrared-rc-child"
        )
        RetrofitHelper.getInstance()
            .create(ManJiaApi::class.java)
            .bindDevice(RetrofitHelper.Params2RequestBody().buildObject(map))
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.isOk) {
                    // Closes the earlier screens of the adding flow before finishing this one, so
                    // Back does not return into that flow.
                    ActivityAndFragmentStack.finishActivity(ManJiaInfraredAddDeviceActivity::class.java)
                    ActivityAndFragmentStack.finishActivity(com.rentevia.manjia.activity.airConditioner.ManJiaAirConditionerTypeActivity::class.java)
                    ActivityAndFragmentStack.finishActivity(ManJiaInfraredMainActivity::class.java)
                    finish()
                    // Posted after finish so listeners can reload the bound device list.
                    postEvent(RefreshBindDeviceEvent(true))
                } else
                    showToast(it.message)
            }, {
                // Network or parsing failures show the generic network error, while a non-ok
                // response shows the server's message.
                it.printStackTrace()
                showToast(R.string.net_error)
            })
    }

    private fun getRotateAnimal(): RotateAnimation {
        //参数1：从哪个旋转角度开始，参数2：转到什么角度，后4个参数用于设置中心点
        val rotateAnimation = RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
        // One full turn every 3000 ms at constant speed, repeating until clearAnimation at the end
        // of the countdown.
        rotateAnimation.duration = 3000
        rotateAnimation.fillAfter = true
        rotateAnimation.repeatMode = Animation.RESTART
        rotateAnimation.interpolator = LinearInterpolator()
        rotateAnimation.repeatCount = Animation.INFINITE
        return rotateAnimation
    }

    companion object {
        fun actionStart(
            deviceMac: String,
            roomName: String,
            roomId: Int,
            codeList: AcTypeBean.DataBean
        ) {
            // The path must equal the @Route value above, and the extra keys must match those read
            // in onCreated.
            ARouter.getInstance().build("/ManJia/ManJiaConfigCodeActivity")
                .withString("deviceMac", deviceMac)
                .withString("roomName", roomName)
                .withInt("ROOM_ID", roomId)
                .withSerializable("codeList", codeList)
                .navigation()
        }
    }
}
