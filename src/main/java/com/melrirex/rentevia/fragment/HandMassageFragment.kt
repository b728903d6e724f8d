/*
 * Drives the hand and foot massage screen of the chair. Each tap on a mode or heat label writes
 * one BLE command, and the five adjusters are bound to pairs of increase and decrease commands.
 * Labels and adjusters are redrawn from MassageArmchair in onDevState1Reply, not on tap, so
 * control leaves through BleTransferController and the screen is updated from the chair's state. A
 * timeout handler from the base class runs while personal massage is off, is stopped on pause, and
 * is restarted by clicks when isPost is true.
 */
package com.melrirex.rentevia.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.melrirex.rentevia.R
import com.melrirex.rentevia.ble.BleConstant
import com.melrirex.rentevia.ble.BleTransferController
import com.melrirex.rentevia.ble.MassageArmchair
import com.melrirex.rentevia.widget.AdjustView
import com.melrirex.rentevia.widget.BodyStateView
import com.melrirex.rentevia.widget.SkillView
import com.melrirex.rentevia.widget.TimeAdjustView
import com.cylezo.rentevia_common.ktx.getStringBySp

class HandMassageFragment : BaseProjectFragment(),View.OnClickListener{

    /**
     * Label resources for the width adjuster, indexed by MassageArmchair.xCoordinate, so 0 shows
     * narrow, 1 medium width and 2 width; no other index exists in the array.
     */
    private var jxWidth = arrayOf(R.string.narrow,R.string.medium_width,R.string.width)

    override fun getContentLayout(): Int = R.layout.fragment_hand_massage

    override fun onCreated(savedInstanceState: Bundle?) {
        super.onCreated(savedInstanceState)
        // Shrinks the seven selectable labels to 12sp only when the stored language preference
        // equals en_US; every other value keeps the layout's sizes.
        if ("en_US" == "language".getStringBySp()){
            requireView().findViewById<TextView>(R.id.tv_whole).textSize = 12F
            requireView().findViewById<TextView>(R.id.tv_part).textSize = 12F
            requireView().findViewById<TextView>(R.id.tv_spot).textSize = 12F
            requireView().findViewById<TextView>(R.id.tv_jx_heat).textSize = 12F
            requireView().findViewById<TextView>(R.id.tv_xt_knead).textSize = 12F
            requireView().findViewById<TextView>(R.id.tv_waist_heat).textSize = 12F
            requireView().findViewById<TextView>(R.id.tv_leg_knead).textSize = 12F
        }
        // Each adjuster receives its increase command first and its decrease command second; for
        // width that pair is MOVEMENT_WIDTH then MOVEMENT_NARROW.
        requireView().findViewById<AdjustView>(R.id.adv_knead_speed).setCommand(BleConstant.XYZ_SPEED_ADD,BleConstant.XYZ_SPEED_REDUCE)
        requireView().findViewById<AdjustView>(R.id.adv_knock_speed).setCommand(BleConstant.KNOCK_SPEED_ADD,BleConstant.KNOCK_SPEED_REDUCE)
        requireView().findViewById<AdjustView>(R.id.adv_strength).setCommand(BleConstant.MOVEMENT_3D_ADD,BleConstant.MOVEMENT_3D_REDUCE)
        requireView().findViewById<AdjustView>(R.id.adv_gas_strength).setCommand(BleConstant.GAS_ADD,BleConstant.GAS_REDUCE)
        requireView().findViewById<AdjustView>(R.id.adv_massage_width).setCommand(BleConstant.MOVEMENT_WIDTH,BleConstant.MOVEMENT_NARROW)

        requireView().findViewById<TextView>(R.id.tv_whole).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_part).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_spot).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_jx_heat).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_xt_knead).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_waist_heat).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_leg_knead).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        activityMassageChair?.setPageTitle(getString(R.string.hand_massage_function))
        // Cleared on each return to the screen, so taps do not restart the timeout until isPost is
        // set true again.
        isPost = false
    }

    override fun onPause() {
        super.onPause()
        // Stops the timeout while the screen is not in the foreground.
        stopTimeOutHandler()
    }

    override fun onDevState1Reply() {
        super.onDevState1Reply()
        // These four values are shown as plain numbers, e.g. xyzSpeed 3 shows "3"; only width is
        // mapped to a string resource.
        requireView().findViewById<AdjustView>(R.id.adv_knead_speed)?.setValue(MassageArmchair.xyzSpeed.toString())
        requireView().findViewById<AdjustView>(R.id.adv_knock_speed)?.setValue(MassageArmchair.knockSpeed.toString())
        requireView().findViewById<AdjustView>(R.id.adv_strength)?.setValue(MassageArmchair._3DLev.toString())
        requireView().findViewById<AdjustView>(R.id.adv_gas_strength)?.setValue(MassageArmchair.gasLev.toString())
        // getString needs the fragment attached to a context, so the width label is only resolved
        // while isAdded holds.
        if (isAdded){
            requireView().findViewById<AdjustView>(R.id.adv_massage_width)?.setValue(getString(jxWidth[MassageArmchair.xCoordinate]))
        }
        // Whole is selected only when neither area nor spot is active; with area 1 and spot 0,
        // part is selected and whole is not, and spot 1 clears whole even if area is 0.
        requireView().findViewById<TextView>(R.id.tv_whole)?.isSelected = MassageArmchair.area == 0 && MassageArmchair.spot == 0
        requireView().findViewById<TextView>(R.id.tv_part)?.isSelected = MassageArmchair.area == 1
        requireView().findViewById<TextView>(R.id.tv_spot)?.isSelected = MassageArmchair.spot == 1
        requireView().findViewById<TextView>(R.id.tv_jx_heat)?.isSelected = MassageArmchair.jxHeat == 1
        requireView().findViewById<TextView>(R.id.tv_waist_heat)?.isSelected = MassageArmchair.waistHeat == 1
        requireView().findViewById<TextView>(R.id.tv_xt_knead)?.isSelected = MassageArmchair.rubLegHand == 1
        requireView().findViewById<TextView>(R.id.tv_leg_knead)?.isSelected = MassageArmchair.kneadLegHand == 1
        requireView().findViewById<SkillView>(R.id.skv_hand)?.updateState(true)
        requireView().findViewById<BodyStateView>(R.id.bdv_hand)?.updateState()
        requireView().findViewById<TimeAdjustView>(R.id.tav_hand)?.updateView()
        // The timeout runs only while isPersonalMassageAll is false; when it becomes true, the
        // same reply stops it.
        if (!MassageArmchair.isPersonalMassageAll){
            startTimeOutHandler()
        }else {
            stopTimeOutHandler()
        }
    }

    override fun onClick(v: View?) {
        // A tap only sends the command and does not change isSelected here; selection is redrawn
        // from MassageArmchair in onDevState1Reply.
        when(v?.id){
            R.id.tv_whole->{
                BleTransferController.INSTANCE.writeData(BleConstant.WHOLE)
            }
            R.id.tv_part->{
                BleTransferController.INSTANCE.writeData(BleConstant.AREA)
            }
            R.id.tv_spot->{
                BleTransferController.INSTANCE.writeData(BleConstant.SPOT)
            }
            R.id.tv_jx_heat->{
                BleTransferController.INSTANCE.writeData(BleConstant.HEAT_MOVEMENT)
            }
            R.id.tv_xt_knead->{
                BleTransferController.INSTANCE.writeData(BleConstant.LEG_ROLL)
            }
            R.id.tv_waist_heat->{
                BleTransferController.INSTANCE.writeData(BleConstant.HEAT_WAIST_BACK)
            }
            R.id.tv_leg_knead->{
                BleTransferController.INSTANCE.writeData(BleConstant.FOOT_ROLL)
            }
        }
        // After any click, including ids that match no branch above, the timeout is restarted if
        // isPost is true.
        if (isPost){
            reTimeOutHandler()
        }
    }
}
