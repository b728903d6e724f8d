/*
 * Lets the user set a vibration massage level for the left and right sides of the bed named by the
 * MACHINE_CODE extra. On creation it observes the view model's LiveData and asks it to load the
 * saved config, which moves both SeekBars. Any progress change refreshes that side's label and the
 * top image. A level is sent to the server only when a drag ends on a value different from where
 * it started.
 */
package com.rentevia.electricbed.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.electricbed.R
import com.rentevia.electricbed.bean.ElectricConfigSetupBean
import com.rentevia.electricbed.bean.LoadDeviceConfig
import com.rentevia.electricbed.bean.PartConfig
import com.rentevia.electricbed.viewmodel.VMElectricBedMassage
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.net.ServiceCreator
import com.cylezo.uikit.UITitleView

@Route(path = "/electricbed/ElectricBedMassageActivity")
class ElectricBedMassageActivity : BaseActivity(), SeekBar.OnSeekBarChangeListener {

    private val vm by viewModels<VMElectricBedMassage>()

    private var machineCode = ""

    /**
     * Progress at the start of a drag; onStopTrackingTouch compares against it so that a touch
     * ending on the same level sends no request.
     */
    private var currentProgress = 0

    companion object {
        /**
         * MACHINE_CODE is required: onCreated reads it with a non-null assertion and throws if it
         * is absent.
         */
        fun actionStart(machineCode: String) {
            ARouter.getInstance().build("/electricbed/ElectricBedMassageActivity")
                .withString("MACHINE_CODE", machineCode).navigation()
        }
    }

    override fun getContentLayout() = R.layout.activity_electric_bed_massage

    override fun onCreated(savedInstanceState: Bundle?) {
        machineCode = intent.getStringExtra("MACHINE_CODE")!!
        findViewById<UITitleView>(R.id.title_view).setLeftIvResAndOnClick { finish() }
        findViewById<UITitleView>(R.id.title_view).setTitle("震动按摩")
        // Observers are registered before loadConfig is called on the view model.
        subData()
        vm.loadConfig(machineCode)
        setListener()
    }

    private fun subData() {
        myLog()
        // Shows a toast with the message of each configSetup result.
        vm.configSetup.observe(this) { showToast(it.message) }
        // Parts are matched by substring, so a code containing "left" drives sb_left and one
        // containing "right" drives sb_right; a null obj changes nothing. Setting progress fires
        // onProgressChanged, which updates labels and image but sends nothing, since sending
        // happens only when a touch ends.
        vm.loadDeviceConfig.observe(this) { config: LoadDeviceConfig ->
            config.obj?.forEach {
                if (it.machineEntityPartCode.contains("left")) {
                    findViewById<SeekBar>(R.id.sb_left).progress = it.massageGear
                }
                if (it.machineEntityPartCode.contains("right")) {
                    findViewById<SeekBar>(R.id.sb_right).progress = it.massageGear
                }
            }
        }
    }

    private fun setListener() {
        findViewById<SeekBar>(R.id.sb_left).setOnSeekBarChangeListener(this)
        findViewById<SeekBar>(R.id.sb_right).setOnSeekBarChangeListener(this)
    }

    override fun onClick(v: View?) {

    }

    /**
     * Greys the label when it shows the text progress2Level returns for 0, otherwise uses the
     * theme color; an empty label from an out-of-range progress gets the theme color.
     */
    private fun setLeftLevelTips(levelString: String) {
        if (levelString == "关闭") {
            findViewById<TextView>(R.id.tv_left_tips).setTextColor(resources.getColor(R.color.gray))
        } else {
            findViewById<TextView>(R.id.tv_left_tips).setTextColor(resources.getColor(R.color.themeColor))
        }
        findViewById<TextView>(R.id.tv_left_tips).text = levelString
    }

    /**
     * Same rule as setLeftLevelTips, for the right label.
     */
    private fun setRightLevelTips(levelString: String) {
        if (levelString == "关闭") {
            findViewById<TextView>(R.id.tv_right_tips).setTextColor(resources.getColor(R.color.gray))
        } else {
            findViewById<TextView>(R.id.tv_right_tips).setTextColor(resources.getColor(R.color.themeColor))
        }
        findViewById<TextView>(R.id.tv_right_tips).text = levelString
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        when (seekBar?.id) {
            R.id.sb_left -> {
                setTopImage()
                setLeftLevelTips(progress2Level(progress))
            }
            R.id.sb_right -> {
                setTopImage()
                setRightLevelTips(progress2Level(progress))
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        seekBar?.let {
            currentProgress = it.progress
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        seekBar?.let {
            if (it.progress != currentProgress) {
                loadConfig(it)
            }
        }
    }

    /**
     * Reads both bars, so a change on either side can switch the image: one image when both are 0,
     * one when both are nonzero, and one for each case where only a single bar is nonzero.
     */
    private fun setTopImage() {
        if (findViewById<SeekBar>(R.id.sb_right).progress == 0 && findViewById<SeekBar>(R.id.sb_left).progress == 0) {
            runOnUiThread {
                findViewById<ImageView>(R.id.top_img).setImageResource(R.mipmap.msg_default)
            }
        } else if ((findViewById<SeekBar>(R.id.sb_right).progress != 0 && findViewById<SeekBar>(R.id.sb_left).progress != 0)) {
            runOnUiThread {
                findViewById<ImageView>(R.id.top_img).setImageResource(R.mipmap.msg_overall)
            }
        } else if (findViewById<SeekBar>(R.id.sb_left).progress != 0) {
            runOnUiThread {
                findViewById<ImageView>(R.id.top_img).setImageResource(R.mipmap.msg_right)
            }
        } else if (findViewById<SeekBar>(R.id.sb_right).progress != 0) {
            runOnUiThread {
                findViewById<ImageView>(R.id.top_img).setImageResource(R.mipmap.msg_left)
            }
        }
    }

    /**
     * Sends only the touched side: for machineCode "A1" and the left bar the part code is
     * "A1####left", put with the bar's progress as gear into a single PartConfig and posted as a
     * request body.
     */
    private fun loadConfig(seekBar: SeekBar) {
        val parts = if (seekBar.id == R.id.sb_left) {
            "${machineCode}####left"
        } else {
            "${machineCode}####right"
        }
        val list = arrayListOf<PartConfig>()
        list.add(PartConfig().apply {
            this.machineCode = this@ElectricBedMassageActivity.machineCode
            this.machineEntityPartCode = parts
            this.massageGear = seekBar.progress
        })
        val bean = ElectricConfigSetupBean(machineCode, list)
        vm.configSetup(
            machineCode, ServiceCreator.Params2RequestBody().buildObject(bean)
        )
    }

    /**
     * Progress 0 to 3 map to four labels; any other value yields an empty string.
     */
    private fun progress2Level(progress: Int): String {
        return when (progress) {
            0 -> {
                "关闭"
            }
            1 -> {
                "低频"
            }
            2 -> {
                "中频"
            }
            3 -> {
                "高频"
            }
            else -> {
                ""
            }
        }
    }

}
