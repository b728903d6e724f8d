/*
 * Shows the chair's running automatic program and lets the user change it, using the shared
 * MassageArmchair state. onCreated sets the font size for English and wires the buttons: toggles
 * send one BLE command each, and the two AdjustViews get command pairs. onDevState1Reply runs on
 * each device state reply and redraws every toggle, level, skill, body and time widget, the
 * section title and the page title from that state. A click does not select a toggle itself;
 * selection changes only when a later reply is drawn. The timeout handler starts when a reply
 * shows no positive program, restarts on clicks while isPost is true, and stops in onStop.
 */
package com.melrirex.rentevia.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.melrirex.rentevia.R
import com.melrirex.rentevia.ble.BleConstant
import com.melrirex.rentevia.ble.BleTransferController
import com.melrirex.rentevia.ble.MassageArmchair
import com.melrirex.rentevia.utils.ProgramManager
import com.melrirex.rentevia.widget.AdjustView
import com.melrirex.rentevia.widget.BodyStateView
import com.melrirex.rentevia.widget.SkillView
import com.melrirex.rentevia.widget.TimeAdjustView
import com.cylezo.rentevia_common.ktx.getStringBySp

class AutoMassageFragment : BaseProjectFragment() {
    override fun getContentLayout() = R.layout.fragment_auto_massage

    override fun onCreated(savedInstanceState: Bundle?) {
        super.onCreated(savedInstanceState)
        // English only: the four toggle labels shrink to 12sp, and other languages keep the size
        // from the layout.
        if (getStringBySp("language") == "en_US") {
            requireView().findViewById<TextView>(R.id.tv_jx_heat).textSize = 12f
            requireView().findViewById<TextView>(R.id.tv_xt_knead).textSize = 12f
            requireView().findViewById<TextView>(R.id.tv_waist_heat).textSize = 12f
            requireView().findViewById<TextView>(R.id.tv_leg_knead).textSize = 12f
        }
        // Each AdjustView gets its increase and decrease command pair: the 3D movement commands
        // for strength and the gas commands for gas level.
        requireView().findViewById<AdjustView>(R.id.adv_strength).setCommand(BleConstant.MOVEMENT_3D_ADD, BleConstant.MOVEMENT_3D_REDUCE)
        requireView().findViewById<AdjustView>(R.id.adv_gas).setCommand(BleConstant.GAS_ADD, BleConstant.GAS_REDUCE)
        // All four toggles share this fragment's onClick, which maps each id to one BLE command.
        requireView().findViewById<TextView>(R.id.tv_jx_heat).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_xt_knead).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_waist_heat).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_leg_knead).setOnClickListener(this)
        // The skill view starts disabled, and each state reply calls updateState(false) on it.
        requireView().findViewById<SkillView>(R.id.skv_auto).setEnable(false)
        // Program values 25 and 26 hide the title from the start, the same check that
        // onDevState1Reply repeats on each reply.
        if (MassageArmchair.autoProgram == 26 || MassageArmchair.autoProgram == 25) {
            requireView().findViewById<TextView>(R.id.tv_title_auto).visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Resets isPost on each resume, so clicks after resuming skip reTimeOutHandler until
        // isPost becomes true again.
        isPost = false
    }

    override fun onStop() {
        super.onStop()
        // Stops the handler that onDevState1Reply starts while autoProgram is zero or below.
        stopTimeOutHandler()
    }

    override fun onDevState1Reply() {
        super.onDevState1Reply()
        // A reply with autoProgram zero or negative starts the timeout, and a reply with a running
        // program leaves the handler as it is.
        if (MassageArmchair.autoProgram <= 0) startTimeOutHandler()
        if (MassageArmchair.autoProgram == 25) {
            MassageArmchair.isShelfAutoOutCheck = false
        }
        // Each toggle mirrors its reported flag: only the value 1 selects it, and 0 or any other
        // value clears it.
        requireView().findViewById<TextView>(R.id.tv_jx_heat)?.isSelected = (MassageArmchair.jxHeat == 1)
        requireView().findViewById<TextView>(R.id.tv_waist_heat)?.isSelected = (MassageArmchair.waistHeat == 1)
        requireView().findViewById<TextView>(R.id.tv_xt_knead)?.isSelected = (MassageArmchair.rubLegHand == 1)
        requireView().findViewById<TextView>(R.id.tv_leg_knead)?.isSelected = (MassageArmchair.kneadLegHand == 1)
        // Levels show as plain integer text, so a _3DLev of 3 becomes "3".
        requireView().findViewById<AdjustView>(R.id.adv_strength)?.setValue(MassageArmchair._3DLev.toString())
        requireView().findViewById<AdjustView>(R.id.adv_gas)?.setValue(MassageArmchair.gasLev.toString())
        requireView().findViewById<SkillView>(R.id.skv_auto)?.updateState(false)
        requireView().findViewById<BodyStateView>(R.id.bdv_auto)?.updateState()

        requireView().findViewById<TimeAdjustView>(R.id.tav_auto)?.updateView()

        // May be null, and then the page title below stays unchanged.
        val name = ProgramManager.getProgramName(MassageArmchair.autoProgram, activity)

        if (MassageArmchair.autoProgram == 26 || MassageArmchair.autoProgram == 25) {
            requireView().findViewById<TextView>(R.id.tv_title_auto).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_title_auto).visibility = View.VISIBLE
            // Titles by program value: 21 to 23 show musi_sleep, 9 to 20 and 24 show
            // personality_massage, and anything else, such as 5 or 0, shows auto_massage.
            when (MassageArmchair.autoProgram) {
                in 21..23 -> requireView().findViewById<TextView>(R.id.tv_title_auto).text = getString(R.string.musi_sleep)
                in 9..20 -> requireView().findViewById<TextView>(R.id.tv_title_auto).text = getString(R.string.personality_massage)
                24 -> requireView().findViewById<TextView>(R.id.tv_title_auto).text = getString(R.string.personality_massage)
                else -> requireView().findViewById<TextView>(R.id.tv_title_auto).text = getString(R.string.auto_massage)
            }

        }

        name?.let {
            // Sets the title only when it differs, so repeated replies for the same program leave
            // it alone.
            if (name != activityMassageChair?.getPageTitle()) {
                activityMassageChair?.setPageTitle(name)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_jx_heat -> {
                BleTransferController.INSTANCE.writeData(BleConstant.HEAT_MOVEMENT)
            }

            R.id.tv_xt_knead -> {
                BleTransferController.INSTANCE.writeData(BleConstant.LEG_ROLL)
            }

            R.id.tv_waist_heat -> {
                BleTransferController.INSTANCE.writeData(BleConstant.HEAT_WAIST_BACK)
            }

            R.id.tv_leg_knead -> {
                BleTransferController.INSTANCE.writeData(BleConstant.FOOT_ROLL)
            }

        }
        // Runs after every click, even one whose id matched no branch, and restarts the timeout
        // only while isPost is true.
        if (isPost) reTimeOutHandler()
    }
}
