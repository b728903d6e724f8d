/*
 * Lets the user pick one of three sleep presets for a machine and saves the choice on the server.
 * create requests the preset list and the machine's current preset at the same time. Only the
 * current preset's reply changes the screen, through setSelConfig. Each tap on a preset row
 * updates the highlight locally first, then posts the choice and shows the server's message once
 * the post completes.
 */
package com.cylezo.configdevice.activity

import android.graphics.Color
import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.cylezo.common.bean.BaseBean
import com.cylezo.common.net.ApiDisposableObserver
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.showToast
import com.cylezo.configdevice.R
import com.cylezo.configdevice.bean.GreeAcConfigList
import com.cylezo.configdevice.bean.RequestGreeAcConfigUpdate
import com.cylezo.configdevice.net.ConfigWifiApi
import kotlinx.android.synthetic.main.activity_gree_ac_adjust.*

/**
 * description：格力空调睡眠温控
 */
@Route(path = "/configdevice/GreeAcAdjust")
class GreeAcAdjustActivity : BaseActivity() {

    companion object {
        fun actionStart(machineCode: String) {
            ARouter.getInstance()
                .build("/configdevice/GreeAcAdjust")//  指定路由地址 String
                .withString("MACHINE_CODE", machineCode)//  通过上个Activity传递数据
                .navigation()//  开始跳转
        }
    }

    private var greeAcConfigList: GreeAcConfigList? = null
    // These strings are the values sent as linkSleepConfig and also the values compared with the
    // server's current preset.
    private val SUITABLE = "medium"
    private val HOT = "warm"
    private val COOL = "cool"
    private var machineCode = ""
    // Preset currently highlighted; it starts empty, so the first setSelConfig call always
    // redraws.
    private var currentConfigNo = ""
    override fun setLayout(): Int {
        return R.layout.activity_gree_ac_adjust
    }

    override fun create(savedInstanceState: Bundle?) {
        machineCode = intent.getStringExtra("MACHINE_CODE")!!

        titleView.setTitle("睡眠温控")
        // The two requests run independently and may finish in either order, and a network failure
        // in either one shows the same toast.
        getGreeAcConfigList()
        getGreeAcCurrentConfig()
    }

    override fun setListener() {
        titleView.setOnClickLeft { finish() }
        // Each tap redraws before the request is sent, so the highlight changes even if the update
        // fails; tapping the row that is already selected skips the redraw but still posts the
        // update.
        ll_suitable.setOnClickListener {
            setSelConfig(SUITABLE)
            updateGreeAcConfig(SUITABLE)
        }
        ll_hot.setOnClickListener {
            setSelConfig(HOT)
            updateGreeAcConfig(HOT)
        }
        ll_cool.setOnClickListener {
            setSelConfig(COOL)
            updateGreeAcConfig(COOL)
        }
    }

    private fun getGreeAcConfigList() {
        RetrofitHelper.getInstance()
            .create(ConfigWifiApi::class.java)
            .getGreeAcConfigList()
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                this.greeAcConfigList = it

            }, {
                showToast(this, R.string.net_error)
            })
    }

    private fun getGreeAcCurrentConfig() {
        RetrofitHelper.getInstance()
            .create(ConfigWifiApi::class.java)
            .getGreeAcCurrentConfig(machineCode)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                // A reply with no obj or no linkSleepConfig leaves every row unhighlighted.
                it.obj?.linkSleepConfig?.let { config -> setSelConfig(config) }

            }, {
                showToast(this, R.string.net_error)
            })
    }

    private fun setSelConfig(no: String) {
        // Skips the redraw when the preset has not changed, for example when the server reports
        // the preset the user just tapped.
        if (currentConfigNo == no) return
        currentConfigNo = no
        ll_suitable.isSelected = no == SUITABLE
        tv_suitable.setTextColor(if (no == SUITABLE) Color.BLACK else Color.WHITE)
        ll_hot.isSelected = no == HOT
        tv_hot.setTextColor(if (no == HOT) Color.BLACK else Color.WHITE)
        ll_cool.isSelected = no == COOL
        tv_cool.setTextColor(if (no == COOL) Color.BLACK else Color.WHITE)
        // For example, "warm" selects only ll_hot, turns only tv_hot black and shows data2; any
        // unknown value selects no row and leaves all text white, but the image still falls back
        // to data1.
        val imgSource = if (no == SUITABLE) {
            R.mipmap.data1
        } else if (no == HOT) {
            R.mipmap.data2
        } else if (no == COOL) {
            R.mipmap.data3
        } else R.mipmap.data1
        iv_gree_ac_config_img.setImageResource(imgSource)
    }

    private fun updateGreeAcConfig(no: String) {
        val data = RequestGreeAcConfigUpdate()
        data.machineCode = machineCode
        // Always sent as true along with the chosen preset, whichever row was tapped.
        data.isLinkSleep = true
        data.linkSleepConfig = no
        RetrofitHelper.getInstance().create(ConfigWifiApi::class.java)
            .updateGreeAcConfig(
                RetrofitHelper.Params2RequestBody().buildObject(data)
            )
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : ApiDisposableObserver<BaseBean>() {
                override fun onResult(t: BaseBean?) {
                    // The toast shows the message text from the server's response.
                    showToast(this@GreeAcAdjustActivity, t!!.message)
                }
            })
    }
}
