/*
 * Lets the user turn showroom mode on or off for one bed, named by the machine code passed in the
 * launch intent. On every onResume the activity asks VMElectricBed to load the device config, and
 * the observer of mLoadDeviceConfig sets the switch from the mode that comes back. A tap on the
 * switch builds a left and a right PartConfig with the matching mode. sendCmd then stamps machine
 * codes on those parts and passes a request body to configSetup.
 */
package com.rentevia.electricbed.activity

import android.os.Bundle
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.electricbed.R
import com.rentevia.electricbed.bean.ElectricConfigSetupBean
import com.rentevia.electricbed.bean.PartConfig
import com.rentevia.electricbed.enum_.ConfigModelEnum
import com.rentevia.electricbed.viewmodel.VMElectricBed
import com.cylezo.common.utils.showToast
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.net.ServiceCreator
import com.cylezo.uikit.UITitleView
import android.view.View
import kotlinx.android.synthetic.main.activity_electric_show_room.*

@Route(path = "/electricbed/ElectricShowRoomActivity")
class ElectricShowRoomActivity : BaseActivity() {

    // Read from the MACHINE_CODE extra in onCreated and empty if that extra is absent; used both
    // to load the config and in every part code that is sent.
    private var machineCode = ""
    private var adjustModel = ""

    companion object {
        /**
         * The extra key used here must match the one read in onCreated.
         */
        fun actionStart(machineCode: String) {
            ARouter.getInstance().build("/electricbed/ElectricShowRoomActivity")
                .withString("MACHINE_CODE", machineCode)
                .navigation()
        }
    }

    private val vmElectricBed: VMElectricBed by viewModels()

    override fun getContentLayout(): Int? {
        return R.layout.activity_electric_show_room
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        machineCode = intent.getStringExtra("MACHINE_CODE").orEmpty()

        titleView.setTitle("展厅模式")
        titleView.setLeftIvResAndOnClick { finish() }

        // This is a click listener, not a checked-change listener, so setting isChecked from the
        // config observer does not send a command again. When it runs, the switch already shows
        // its new state.
        show_room_sw.setOnClickListener {
            if (show_room_sw.isChecked) {
                // Index 0 is the left part and index 1 the right; sendCmd relies on this order to
                // pick the suffix.
                val parts = arrayListOf<PartConfig>().apply {
                    val left = PartConfig()
                      val right = PartConfig()

                    left.mode = ConfigModelEnum.SHOWROOM_MODEL.key
                    right.mode = ConfigModelEnum.SHOWROOM_MODEL.key

                    add(0, left)
                    add(1, right)
                }
                sendCmd(parts)

                showToast(this, "已开启展厅模式")
            } else {
                val parts = arrayListOf<PartConfig>().apply {
                    val left = PartConfig()
                    val right = PartConfig()
                    left.mode = ConfigModelEnum.SLEEP_MODEL.key
                    right.mode = ConfigModelEnum.SLEEP_MODEL.key

                    add(0, left)
                    add((1), right)
                }
                sendCmd(parts)
                showToast(this, "已关闭展厅模式")
            }
        }


        vmElectricBed.mLoadDeviceConfig.observe(this) {
            if (it == null) return@observe
            // Only the first part's mode decides the switch, so if the two sides differ the left
            // side wins.
            adjustModel = it.obj[0].mode.orEmpty()

            show_room_sw.isChecked = adjustModel == ConfigModelEnum.SHOWROOM_MODEL.key
        }
    }


    override fun onClick(v: View) {
    }

    private fun sendCmd(partConfigs: List<PartConfig>) {
        // Part codes are filled in only when there are exactly two parts; for machineCode "A1"
        // they become "A1####left" and "A1####right". Lists of any other size are sent as they
        // are.
        if (partConfigs.size == 2) {
            partConfigs.forEachIndexed { index, partConfig ->
                when (index) {
                    0 -> {
                        //左
                        partConfig.machineCode = machineCode
                        partConfig.machineEntityPartCode = "$machineCode####left"
                    }
                    1 -> {
                        //右
                        partConfig.machineCode = machineCode
                        partConfig.machineEntityPartCode = "$machineCode####right"
                    }
                }
            }
        }
        var requestData = ElectricConfigSetupBean(machineCode, partConfigs)
        vmElectricBed.configSetup(
            machineCode,
            ServiceCreator.Params2RequestBody().buildObject(requestData)
        )

        myLog("requestData:$requestData")
    }


    override fun onResume() {
        super.onResume()

        // Reloading on each resume keeps the switch in step with changes made while the screen was
        // hidden.
        vmElectricBed.loadConfig(machineCode)
    }
}
