/*
 * Drives the seat adjustment screen of the chair over BLE. Three ZeroItemView presets each send a
 * fixed BleConstant command when tapped, through onClick. Their selected state is redrawn from
 * MassageArmchair flags whenever onDevState2Reply fires, so the highlight follows what the chair
 * reports rather than the tap. Six arrow images act as hold-to-move buttons: onTouch keeps writing
 * the command for the held image while the finger stays down, and writes "00" on release. Every
 * view is looked up through requireView, so these callbacks depend on the fragment's view
 * existing.
 */
package com.melrirex.rentevia.fragment

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melrirex.rentevia.R
import com.melrirex.rentevia.ble.BleConstant
import com.melrirex.rentevia.ble.BleTransferController
import com.melrirex.rentevia.ble.MassageArmchair
import com.melrirex.rentevia.widget.ZeroItemView
import com.cylezo.rentevia_common.ktx.getStringBySp

class AdjustFragment : BaseProjectFragment(), View.OnTouchListener {

    override fun getContentLayout(): Int? {
        return R.layout.fragment_sitting_adjustment
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        super.onCreated(savedInstanceState)
        // Only when the saved language is exactly "en_US" do the label and preset texts get
        // smaller sizes; any other value keeps the sizes set in the layout.
        if (getStringBySp("language") == "en_US") {
            requireView().findViewById<TextView>(R.id.tv_adjust).textSize = 14f
            requireView().findViewById<ZeroItemView>(R.id.zero_1).setTextSize(12f)
            requireView().findViewById<ZeroItemView>(R.id.zero_2).setTextSize(12f)
            requireView().findViewById<ZeroItemView>(R.id.zero_3).setTextSize(12f)
        }
        requireView().findViewById<ZeroItemView>(R.id.zero_1).setOnClickListener(this)
        requireView().findViewById<ZeroItemView>(R.id.zero_2).setOnClickListener(this)
        requireView().findViewById<ZeroItemView>(R.id.zero_3).setOnClickListener(this)

        // These use touch listeners rather than click listeners because the movement must last as
        // long as the press. onTouch returns true, so each image keeps receiving the move and up
        // events that follow the down event.
        requireView().findViewById<ImageView>(R.id.iv_back_up).setOnTouchListener(this)
        requireView().findViewById<ImageView>(R.id.iv_back_down).setOnTouchListener(this)
        requireView().findViewById<ImageView>(R.id.iv_leg_up).setOnTouchListener(this)
        requireView().findViewById<ImageView>(R.id.iv_leg_down).setOnTouchListener(this)
        requireView().findViewById<ImageView>(R.id.iv_leg_shrink).setOnTouchListener(this)
        requireView().findViewById<ImageView>(R.id.iv_leg_stretch).setOnTouchListener(this)
    }

    override fun onResume() {
        super.onResume()
        activityMassageChair?.setPageTitle(getString(R.string.seat_adjusted))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.zero_1 -> BleTransferController.INSTANCE.writeData(BleConstant.GRAVITY_ZERO_1)
            R.id.zero_2 -> BleTransferController.INSTANCE.writeData(BleConstant.GRAVITY_ZERO_2)
            R.id.zero_3 -> BleTransferController.INSTANCE.writeData(BleConstant.GRAVITY_ZERO_3)
        }
    }

    override fun onDevState2Reply() {
        super.onDevState2Reply()
        // A flag equal to 1 selects the preset and any other value clears it, so a single state
        // report can turn several presets off at once.
        requireView().findViewById<ZeroItemView>(R.id.zero_1).isSelected =
            MassageArmchair.zeroOne == 1
        requireView().findViewById<ZeroItemView>(R.id.zero_2).isSelected =
            MassageArmchair.zeroTwo == 1
        requireView().findViewById<ZeroItemView>(R.id.zero_3).isSelected =
            MassageArmchair.zeroThree == 1
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Each arrow maps to its own command string; a view not listed here yields an empty
        // command.
        val command = when (v?.id) {
            R.id.iv_back_up -> "18"
            R.id.iv_back_down -> "19"
            R.id.iv_leg_up -> "1B"
            R.id.iv_leg_down -> "1A"
            R.id.iv_leg_shrink -> "16"
            R.id.iv_leg_stretch -> "17"
            else -> ""
        }

        // The command is sent on every move event while held; release or cancel sends the stop command
        when (event?.action) {
            // ACTION_DOWN sends the command too, so a hold without any movement still moves the
            // chair.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                v?.isPressed = true
                BleTransferController.INSTANCE.writeData(command)
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                v?.isPressed = false
                BleTransferController.INSTANCE.writeData("00")
            }
        }

        return true
    }
}
