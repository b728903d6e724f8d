/*
 * Shows the shoulder-detection result page while a body check runs. Each onDevState1Reply writes
 * the remaining seconds from MassageArmchair and leaves for the main page once bodyChecking is no
 * longer 1. The OK image sends BODY_CHECK_COMPLETE over BLE. Leaving the page through onPause sets
 * MassageChairActivity.programChanged.
 */
package com.melrirex.rentevia.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melrirex.rentevia.R
import com.melrirex.rentevia.activity.MassageChairActivity
import com.melrirex.rentevia.ble.BleConstant
import com.melrirex.rentevia.ble.BleTransferController
import com.melrirex.rentevia.ble.MassageArmchair
import com.cylezo.rentevia_common.ktx.getStringBySp

class ShoulderAdjustFragment : BaseProjectFragment() {
    override fun getContentLayout() = R.layout.fragment_shoulder_adjust

    override fun onCreated(savedInstanceState: Bundle?) {
        super.onCreated(savedInstanceState)
        // The extra start hint is made visible only for the English setting; otherwise it keeps
        // its layout visibility.
        if (getStringBySp("language") == "en_US") {
            requireView().findViewById<TextView>(R.id.tv_start_in).visibility = View.VISIBLE
        }
        requireView().findViewById<ImageView>(R.id.iv_ok).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        activityMassageChair?.setPageTitle(getString(R.string.shoulder_detect_result))
    }

    override fun onPause() {
        super.onPause()
        MassageChairActivity.programChanged = true
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_ok -> {
                BleTransferController.INSTANCE.writeData(BleConstant.BODY_CHECK_COMPLETE)
            }
        }
    }

    override fun onDevState1Reply() {
        super.onDevState1Reply()
        // remainSeconds is shown as a plain number, for example "95", without minute formatting.
        requireView().findViewById<TextView>(R.id.tv_remain_time).text = MassageArmchair.remainSeconds.toString()
        //体型检测已结束，返回主页
        if (MassageArmchair.bodyChecking != 1) {
            activityMassageChair?.popBackStack(MainFragment::class.java.name, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
