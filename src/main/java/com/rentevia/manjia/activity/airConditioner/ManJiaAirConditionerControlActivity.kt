/*
 * Shows and controls one air conditioner, identified by a device MAC. On creation it fetches the
 * unit's current settings, copies them into five state fields and redraws the screen from those
 * fields. Each button tap vibrates, changes one field by a fixed cycle or toggle, sends that
 * single value to the matching ManJiaApi endpoint and redraws at once, without waiting for the
 * server's reply. initView reads only the state fields, so any change must update its field before
 * initView runs. Only the config fetch is kept as a Disposable, and it is disposed in onDestroy.
 */
package com.rentevia.manjia.activity.airConditioner

import android.content.Context
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.manjia.R
import com.rentevia.manjia.bean.AirConditionerConfigBean
import com.rentevia.manjia.net.ManJiaApi
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RetrofitHelper.Params2RequestBody
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.showToast
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.uikit.UITitleView
import io.reactivex.disposables.Disposable

@Route(path = "/ManJia/ManJiaAirConditionerControlActivity")
class ManJiaAirConditionerControlActivity : BaseActivity() {

    // 0 关 1 开
    private var acPower = 0

    // 0 自动 1 制冷 2 除湿 3 送风 4 制暖
    private var acMode = 0

    // 0 自动 1 低 2 中 3 高
    private var acWindSpeed = 0

    /**
     * Swing flap state, loaded from the acWindDirection property; onClick toggles it between 0 and
     * 1.
     */
    private var acWindFlap = 0

    // 18 - 30
    private var temperatureValue = 18

    /**
     * Set from the intent in onCreated and sent as the device key in every request; it stays empty
     * if the extra is absent.
     */
    private var deviceMac = ""
    private var deviceName = ""
    /**
     * Handle of the initial config fetch, kept so onDestroy can dispose it if the activity is
     * destroyed before the reply arrives.
     */
    private var configRequest: Disposable? = null
    /**
     * Assigned only on an ok config reply, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var acInfo: List<AirConditionerConfigBean.DataBean>

    companion object {
        // Opens this screen through ARouter; the extra keys must match the ones onCreated reads.
        fun actionStart(deviceMac: String, deviceName: String) {
            ARouter.getInstance().build("/ManJia/ManJiaAirConditionerControlActivity")
                .withString("deviceMac", deviceMac)
                .withString("deviceName", deviceName)
                .navigation()
        }
    }

    override fun getContentLayout(): Int {
        return R.layout.activity_manjia_air_conditioner_control
    }

    /**
     * Until the config reply arrives, initView has not run, so the screen shows the layout's own
     * state while the fields hold their defaults (off, auto mode, auto speed, 18).
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        deviceMac = intent.getStringExtra("deviceMac") ?: ""
        deviceName = intent.getStringExtra("deviceName") ?: ""
        // mVibrator is not declared in this class; it is set here before any click listener is
        // attached.
        mVibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        findViewById<UITitleView>(R.id.title_view).setTitle(deviceName)
        findViewById<UITitleView>(R.id.title_view).setLeftIvResAndOnClick {
            finish()
        }

        // The fetch is asynchronous and the listeners below are attached before it returns, so
        // values from a later reply replace any taps made before it.
        getAirConditionerConfig()

        // All six buttons use this activity as their listener, so each tap lands in onClick.
        findViewById<ImageView>(R.id.ac_on_off_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.temperature_add_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.temperature_sub_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.swing_flap_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.swing_speed_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.ac_mode_iv).setOnClickListener(this)
    }

    /**
     * Redraws the mode, fan speed, temperature and power views from the state fields; a mode or
     * speed code outside the listed values leaves those views as they were.
     */
    private fun initView() {
        when (acMode) {
            0 -> {
                findViewById<TextView>(R.id.ac_mode_tv).text = "自动"
                findViewById<ImageView>(R.id.ac_mode_iv).setImageResource(R.mipmap.ic_mode_auto_24_1)
            }
            1 -> {
                findViewById<TextView>(R.id.ac_mode_tv).text = "制冷"
                findViewById<ImageView>(R.id.ac_mode_iv).setImageResource(R.mipmap.ic_mode_cool_24)
            }
            2 -> {
                findViewById<TextView>(R.id.ac_mode_tv).text = "除湿"
                findViewById<ImageView>(R.id.ac_mode_iv).setImageResource(R.mipmap.ic_mode_dry_24)
            }
            3 -> {
                findViewById<TextView>(R.id.ac_mode_tv).text = "送风"
                findViewById<ImageView>(R.id.ac_mode_iv).setImageResource(R.mipmap.ic_mode_fan_24)
            }
            4 -> {
                findViewById<TextView>(R.id.ac_mode_tv).text = "制暖"
                findViewById<ImageView>(R.id.ac_mode_iv).setImageResource(R.mipmap.ic_mode_hot_24)
            }
        }

        when (acWindSpeed) {
            0 -> {
                findViewById<TextView>(R.id.swing_speed_tv).text = "风速 | 自动"
                findViewById<ImageView>(R.id.swing_speed_iv).setImageResource(R.mipmap.ic_wind_auto_24)
            }
            1 -> {
                findViewById<TextView>(R.id.swing_speed_tv).text = "风速 | 低速"
                findViewById<ImageView>(R.id.swing_speed_iv).setImageResource(R.mipmap.ic_wind_level1_24)
            }
            2 -> {
                findViewById<TextView>(R.id.swing_speed_tv).text = "风速 | 中速"
                findViewById<ImageView>(R.id.swing_speed_iv).setImageResource(R.mipmap.ic_wind_level2_24)
            }
            3 -> {
                findViewById<TextView>(R.id.swing_speed_tv).text = "风速 | 高速"
                findViewById<ImageView>(R.id.swing_speed_iv).setImageResource(R.mipmap.ic_wind_level3_24)
            }
        }
        findViewById<TextView>(R.id.temperature_value).text = "$temperatureValue"
        // Off tints the power icon white and hides the temperature block, and on tints it red and
        // shows the block; any other acPower value changes neither.
        if (acPower == 0){
            DrawableCompat.setTint(findViewById<ImageView>(R.id.ac_on_off_iv).drawable,
                ContextCompat.getColor(this, R.color.white));
            findViewById<ConstraintLayout>(R.id.temperature_cl).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.ac_on_off_tv).text = "开关 | 关"
        }else if (acPower == 1){
            DrawableCompat.setTint(findViewById<ImageView>(R.id.ac_on_off_iv).drawable, ContextCompat.getColor(this, R.color.red));
            findViewById<ConstraintLayout>(R.id.temperature_cl).visibility = View.VISIBLE
            findViewById<TextView>(R.id.ac_on_off_tv).text = "开关 | 开"
        }

    }

    /**
     * Each branch changes one state field, sends it and then redraws. Mode cycles 0 through 4 and
     * back to 0, and fan speed cycles 0 through 3 and back to 0, so speed 3 becomes 0.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ac_on_off_iv -> {
                startVibrate()
                acPower = if (acPower == 0) {
                    1
                }else{
                    0
                }
                onOffAc(acPower)
                initView()
            }
            // The temperature keys act only while power is 1. The lower bound is checked against
            // the displayed text: with 19 shown a tap sends 18, and with 18 shown it only displays
            // a toast.
            R.id.temperature_sub_iv -> {
                startVibrate()
                if (acPower == 1) {
                    if (findViewById<TextView>(R.id.temperature_value).text == "18"){
                        showToast(this, "空调温度不能低于18")
                    }else{
                        // The pre-decrement changes the field before the request, so the sent
                        // value and the redrawn value are the same.
                        setAcTemperature(--temperatureValue)
                    }
                    initView()
                }
            }
            // Mirrors the minus key with an upper limit of 30: 29 becomes 30, and a further tap
            // only displays a toast.
            R.id.temperature_add_iv -> {
                startVibrate()
                if (acPower == 1) {
                    if (findViewById<TextView>(R.id.temperature_value).text == "30"){
                        showToast(this, "空调温度不能高于30")
                    }else{
                        setAcTemperature(++temperatureValue)
                    }
                    initView()
                }
            }
            // A value of 1 becomes 0 and any other value is incremented, so 0 becomes 1.
            R.id.swing_flap_iv -> {
                startVibrate()
                acWindFlap = if ((acWindFlap == 1)) {
                    acWindFlap - 1
                } else {
                    acWindFlap + 1
                }
                setAcWindFlap(acWindFlap)
                initView()
            }
            R.id.swing_speed_iv -> {
                startVibrate()
                acWindSpeed = if (acWindSpeed == 3) {
                    0
                } else {
                    acWindSpeed + 1
                }
                setAcWindSpeed(acWindSpeed)
                initView()
            }
            R.id.ac_mode_iv -> {
                startVibrate()
                acMode = if (acMode == 4) {
                    0
                } else {
                    acMode + 1
                }
                setAcMode(acMode)
                initView()
            }
        }

    }

    /**
     * Copies each known property from the server list into its field and ignores unknown names; if
     * a property repeats, the later entry wins.
     */
    private fun loadData(data: List<AirConditionerConfigBean.DataBean>) {
        for (config : AirConditionerConfigBean.DataBean in data){
            when (config.property) {
                "acModel" ->{
                    acMode = config.value.toInt()
                }
                "acTemperature" ->{
                    temperatureValue = config.value.toInt()
                }
                "acWindDirection" ->{
                    acWindFlap = config.value.toInt()
                }
                "acWindSpeed" ->{
                    acWindSpeed = config.value.toInt()
                }
                "acSwitch" ->{
                    acPower = config.value.toInt()
                }
            }
        }
        // Redraws once, after all fields have been set.
        initView()
    }
    /**
     * Runs the request on a background thread and handles the result on the main thread. A reply
     * that is not ok, or an error, leaves the defaults in place and skips the redraw.
     */
    private fun getAirConditionerConfig() {
        configRequest = RetrofitHelper.getInstance().create(ManJiaApi::class.java).getAirConditionerConfig(deviceMac)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.isOk){
                    acInfo = it.data
                    loadData(acInfo)
                }
            }, { })
    }

    /**
     * Sends the power state under the key status; the reply does not change the screen.
     */
    private fun onOffAc(status: Int) {
        val map = hashMapOf<String, Int>("status" to status)
        RetrofitHelper.getInstance().create(ManJiaApi::class.java).onOffAc(deviceMac, Params2RequestBody().buildObject(map))
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.isOk)
                    null
            }, { })
    }

    /**
     * Sends the temperature under the key value, while the other setters use status.
     */
    private fun setAcTemperature(value: Int) {
        val map = hashMapOf<String, Int>("value" to value)
        RetrofitHelper.getInstance().create(ManJiaApi::class.java).setAcTemperature(deviceMac, Params2RequestBody().buildObject(map))
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.isOk)
                    null
            }, { })
    }

    private fun setAcWindSpeed(status: Int) {
        val map = hashMapOf<String, Int>("status" to status)
        RetrofitHelper.getInstance().create(ManJiaApi::class.java).setAcWindSpeed(deviceMac, Params2RequestBody().buildObject(map))
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.isOk)
                    null
            }, { })
    }

    private fun setAcWindFlap(status: Int) {
        val map = hashMapOf<String, Int>("status" to status)
        RetrofitHelper.getInstance().create(ManJiaApi::class.java).setAcWindFlap(deviceMac, Params2RequestBody().buildObject(map))
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.isOk)
                    null
            }, { })
    }

    private fun setAcMode(status: Int) {
        val map = hashMapOf<String, Int>("status" to status)
        RetrofitHelper.getInstance().create(ManJiaApi::class.java).setAcMode(deviceMac, Params2RequestBody().buildObject(map))
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.isOk)
                    null
            }, { })
    }

    /**
     * Disposing before the superclass teardown stops the config callback from reaching loadData on
     * a destroyed activity.
     */
    override fun onDestroy() {
        configRequest?.dispose()
        super.onDestroy()
    }

}
