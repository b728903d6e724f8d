/*
 * Serves as the chair's home menu. Four of the six image buttons open a new fragment through
 * activityMassageChair, and pain check toggles the check over BLE instead. The auto massage button
 * also opens a fragment, for five screens in all. The page title is cleared on each resume, and
 * the labels shrink to 14sp when the stored language is en_US.
 */
package com.melrirex.rentevia.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melrirex.rentevia.R
import com.melrirex.rentevia.ble.BleConstant
import com.melrirex.rentevia.ble.BleTransferController
import com.melrirex.rentevia.ble.MassageArmchair
import com.cylezo.rentevia_common.ktx.getStringBySp

class MainFragment : BaseProjectFragment() {
    override fun getContentLayout(): Int = R.layout.fragment_main

    override fun onCreated(savedInstanceState: Bundle?) {
        super.onCreated(savedInstanceState)
        if ("en_US" == "language".getStringBySp()){
            requireView().findViewById<TextView>(R.id.tv_auto).textSize = 14F
            requireView().findViewById<TextView>(R.id.tv_manual).textSize = 14F
            requireView().findViewById<TextView>(R.id.tv_personal).textSize = 14F
            requireView().findViewById<TextView>(R.id.tv_sleep).textSize = 14F
            requireView().findViewById<TextView>(R.id.tv_pain).textSize = 14F
            requireView().findViewById<TextView>(R.id.tv_setting).textSize = 14F
        }
        // Passing this as the listener works because BaseProjectFragment supplies the
        // click-listener type, which this class does not declare itself.
        requireView().findViewById<ImageView>(R.id.iv_auto_massage).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_pain_check).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_sleep).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_personality).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_seat_adjust).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_hand_massage).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // An empty title is set on each resume, replacing any title the previous screen set.
        activityMassageChair?.setPageTitle("")
    }

    override fun onClick(v: View?) {
        when(v?.id){
            //点击自动按摩
            R.id.iv_auto_massage->{
                // Each tap creates a fresh AutoFragment rather than reusing one.
                activityMassageChair?.startToFragmentAddToStack(AutoFragment())
            }
            //点击疼痛检测
            R.id.iv_pain_check->{
                // Acts as a toggle: if either acheChecking or startAcheCheck is non-zero, e.g.
                // acheChecking 0 and startAcheCheck 1, EXIT_PAIN_CHECK is sent; only when both are
                // 0 is PAIN_CHECK sent.
                if (0 != MassageArmchair.acheChecking || 0 != MassageArmchair.startAcheCheck){
                    BleTransferController.INSTANCE.writeData(BleConstant.EXIT_PAIN_CHECK)
                }else{
                    BleTransferController.INSTANCE.writeData(BleConstant.PAIN_CHECK)
                }
            }
            //睡眠音乐
            R.id.iv_sleep->{
                activityMassageChair?.startToFragmentAddToStack(MusiProgramFragment())
            }
            //个人按摩
            R.id.iv_personality->{
                activityMassageChair?.startToFragmentAddToStack(PersonalFragment())
            }
            //座椅调整
            R.id.iv_seat_adjust->{
                activityMassageChair?.startToFragmentAddToStack(AdjustFragment())
            }
            //手脚单元按摩
            R.id.iv_hand_massage->{
                activityMassageChair?.startToFragmentAddToStack(HandFragment())
            }
        }

    }
}
