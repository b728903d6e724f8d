/*
 * Controls one curtain device, identified by the MAC passed in the router extras, and styles
 * itself dark or light from the "theme" extra. Two BitmapMeshView halves mirror each other's drag
 * position. When a drag reports progress, the inverted value goes to the adjust endpoint. The
 * open, stop and close buttons animate both halves and send a switch status instead. The title is
 * refreshed from a device lookup on every resume, and both mesh views are disposed in onDestroy.
 */
package com.rentevia.manjia.activity.smartCurtain

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.manjia.R
import com.rentevia.manjia.bean.DeviceInfoBean
import com.rentevia.manjia.net.ManJiaApi
import com.jaeger.library.StatusBarUtil
import com.cylezo.common.net.ApiDisposableObserver
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.uikit.widget.BitmapMeshView
import kotlinx.android.synthetic.main.activity_smart_cuertaiin.*

/**
 * 智能窗帘
 */
@Route(path = "/ManJia/SmartCurtainActivity")
class SmartCurtainActivity: BaseActivity() {

    private var deviceName = ""
    private var deviceMac = ""
    private var theme = "white"

    companion object {
        fun actionStart(deviceName: String, deviceMac: String, theme: String) {
            ARouter.getInstance().build("/ManJia/SmartCurtainActivity")
                .withString("deviceMac", deviceMac)
                .withString("deviceName", deviceName)
                .withString("theme", theme)
                .navigation()
        }
    }

    override fun getContentLayout(): Int? {
        return R.layout.activity_smart_cuertaiin
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        // Missing extras fall back to an empty MAC and name and to the "white" theme, so network
        // calls can still run with an empty MAC.
        deviceMac = intent.getStringExtra("deviceMac") ?: ""
        deviceName = intent.getStringExtra("deviceName") ?: ""
        theme = intent.getStringExtra("theme") ?: "white"
        title_view.setTheme(theme)
        title_view.setTitle(deviceName)
        title_view.setLeftIvResAndOnClick { finish() }
        // The settings screen receives only the MAC and theme, not the device name.
        title_view.setRightIvResAndOnClick(R.mipmap.ele_ic_setting) { SmartCurtainSetting.actionStart(deviceMac, theme) }
        curtain_open.setOnClickListener(this)
        curtain_stop.setOnClickListener(this)
        curtain_close.setOnClickListener(this)
        // Each half forwards its touch point to the other half so both move together, while
        // progress is inverted before sending; for example, a reported progress of 30 sends value
        // 70.
        curtain_left.addOnMoveListener(object: BitmapMeshView.OnMoveListener {
            override fun onProgressListener(progress: Int) {
                myLog("SmartCurtainActivity", "progress:${progress}")
                adjustCurtain(100 - progress)
            }
            override fun onMoveListener(touchX: Int, touchY: Int) {
                curtain_right.setMoveProgress(touchX, touchY)
            }
        })

        curtain_right.addOnMoveListener(object: BitmapMeshView.OnMoveListener {
            override fun onProgressListener(progress: Int) {
                myLog("SmartCurtainActivity", "progress:${progress}")
                adjustCurtain(100 - progress)
            }

            override fun onMoveListener(touchX: Int, touchY: Int) {
                curtain_left.setMoveProgress(touchX, touchY)
            }
        })

        // Only the exact string "black" selects the dark styling, and only that branch calls
        // setStatusBar; any other theme value gets the light colors.
        if(theme == "black"){
            StatusBarUtil.setDarkMode(this)
            root_view.setBackgroundColor(Color.parseColor("#131921"))
            curtain_cl.setBackgroundColor(Color.parseColor("#131921"))
            rl_bottom.setBackgroundColor(Color.BLACK)
            card_view.setBackgroundResource(R.drawable.raduis_gray_card_bg)
            iv_open.setImageResource(R.mipmap.ic_open_black)
            iv_stop.setImageResource(R.mipmap.ic_stop_black)
            iv_close.setImageResource(R.mipmap.ic_close_black)
            tv_open.setTextColor(Color.WHITE)
            tv_stop.setTextColor(Color.WHITE)
            tv_close.setTextColor(Color.WHITE)
            setStatusBar()
        }else{
            StatusBarUtil.setLightMode(this)
            root_view.setBackgroundColor(Color.WHITE)
            curtain_cl.setBackgroundColor(Color.WHITE)
            rl_bottom.setBackgroundColor(Color.parseColor("#F2F5FA"))
            card_view.setBackgroundResource(R.drawable.raduis_gray_card_bg_1)
            iv_open.setImageResource(R.mipmap.ic_open)
            iv_stop.setImageResource(R.mipmap.ic_stop)
            iv_close.setImageResource(R.mipmap.ic_close)
            tv_open.setTextColor(Color.BLACK)
            tv_stop.setTextColor(Color.BLACK)
            tv_close.setTextColor(Color.BLACK)
        }

    }

    // Each button vibrates, animates both halves locally, then sends a status code (open 1, stop
    // 2, close 0), so the animation does not wait for the server reply.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.curtain_open -> {
                startVibrate()
                curtain_left.open()
                curtain_right.open()
                stopAdjustCurtain(1)
            }
            R.id.curtain_stop -> {
                startVibrate()
                curtain_left.stop()
                curtain_right.stop()
                stopAdjustCurtain(2)
            }
            R.id.curtain_close ->{
                startVibrate()
                curtain_left.close()
                curtain_right.close()
                stopAdjustCurtain(0)
            }
            else ->{}
        }
    }


    @SuppressLint("CheckResult")
    private fun adjustCurtain(progress: Int) {
        // Sends a single-entry body with key "value" for this MAC; a network failure prints the
        // stack trace and shows the net_error toast, and nothing else is updated.
        val map = hashMapOf("value" to progress)
        RetrofitHelper.getInstance()
            .create(ManJiaApi::class.java)
            .adjustCurtain(deviceMac, RetrofitHelper.Params2RequestBody().buildObject(map))
            .compose(RxSchedulers.ioToMain())
            .subscribe({ response ->
                response.isOk()
            }, {e ->
                e.printStackTrace()
                showToast(R.string.net_error)
            })
    }

    private fun stopAdjustCurtain(status: Int) {
        // Same request pattern as adjustCurtain, but with key "status" sent to the switch
        // endpoint.
        val map = hashMapOf("status" to status)
        RetrofitHelper.getInstance()
            .create(ManJiaApi::class.java)
            .manJiaSwitch(deviceMac, RetrofitHelper.Params2RequestBody().buildObject(map))
            .compose(RxSchedulers.ioToMain())
            .subscribe({ }, {e ->
                e.printStackTrace()
                showToast(R.string.net_error)
            })
    }

    @SuppressLint("CheckResult")
    private fun getDevice(mac: String){
        RetrofitHelper.getInstance()
            .create(ManJiaApi::class.java)
            .getDevice(mac)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : ApiDisposableObserver<DeviceInfoBean>() {
                // The title changes only when the response reports isOk; otherwise the name from
                // the launch extras stays.
                override fun onResult(bean: DeviceInfoBean) {
                    if(bean.isOk()){
                        runOnUiThread {
                            title_view.setTitle(bean.obj.name)
                        }
                    }
                }
            })
    }

    // Runs after onCreated on first start and again after every return to the screen, so the
    // server's device name replaces the launch name each time.
    override fun onResume() {
        super.onResume()
        getDevice(deviceMac)
    }

    // Both mesh views are disposed here because each holds its own listeners and animation state.
    override fun onDestroy() {
        super.onDestroy()
        curtain_left.dispose()
        curtain_right.dispose()
    }

}
