/*
 * Controls the air-pressure massage screen. Taps on the four body-area texts send their
 * BleConstant commands, and the strength AdjustView is given its add and reduce commands once, at
 * creation. onDevState1Reply redraws the body figure, the time view, the strength value and the
 * area switches from MassageArmchair. It then starts or stops the base time-out handler depending
 * on whether air massage is running. onResume clears isPost, and onStop stops that handler.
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
import com.melrirex.rentevia.widget.TimeAdjustView

class AirMassageFragment : BaseProjectFragment() {
    override fun getContentLayout(): Int? {
        return R.layout.fragment_air_massage
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        super.onCreated(savedInstanceState)
        requireView().findViewById<AdjustView>(R.id.adv_gas_strength)
            .setCommand(BleConstant.GAS_ADD, BleConstant.GAS_REDUCE)
        requireView().findViewById<TextView>(R.id.tv_gas_shoulder).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_gas_hand).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_gas_hip).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_gas_leg).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        isPost = false
        activityMassageChair?.setPageTitle(getString(R.string.gas_massage_current))
    }

    override fun onStop() {
        super.onStop()
        stopTimeOutHandler()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_gas_shoulder -> BleTransferController.INSTANCE.writeData(BleConstant.GAS_SHOULDER)

            R.id.tv_gas_hand -> BleTransferController.INSTANCE.writeData(BleConstant.GAS_HAND)

            R.id.tv_gas_hip -> BleTransferController.INSTANCE.writeData(BleConstant.GAS_HIP)

            R.id.tv_gas_leg -> BleTransferController.INSTANCE.writeData(BleConstant.GAS_LEG)
        }

        // The time-out handler is re-armed only when isPost is set. Because onResume clears it,
        // clicks after each resume do not re-arm the handler until isPost becomes true again.
        if (isPost) {
            reTimeOutHandler()
        }
    }

    override fun onDevState1Reply() {
        super.onDevState1Reply()
        // Safe calls let the update skip any view that findViewById returns as null instead of
        // assigning through a null reference.
        requireView().findViewById<BodyStateView>(R.id.bdv_gas)?.updateState()
        requireView().findViewById<TimeAdjustView>(R.id.tav_gas)?.updateView()
        //气压强度值
        requireView().findViewById<AdjustView>(R.id.adv_gas_strength)
            ?.setValue(MassageArmchair.gasLev.toString())
        //肩气开关
        requireView().findViewById<TextView>(R.id.tv_gas_shoulder)?.isSelected =
            MassageArmchair.gasShoulder == 1
        //手部开关
        requireView().findViewById<TextView>(R.id.tv_gas_hand)?.isSelected =
            MassageArmchair.gasHand == 1
        //腰部开关
        requireView().findViewById<TextView>(R.id.tv_gas_hip)?.isSelected =
            MassageArmchair.gasWaist == 1
        //腿部开关
        requireView().findViewById<TextView>(R.id.tv_gas_leg)?.isSelected =
            MassageArmchair.gasLeg == 1

        // The handler is started when the state reports air massage off and stopped when it
        // reports it on, so every state reply decides this again.
        if (!MassageArmchair.isGasMassage) {
            startTimeOutHandler()
        } else {
            stopTimeOutHandler()
        }
    }
}
