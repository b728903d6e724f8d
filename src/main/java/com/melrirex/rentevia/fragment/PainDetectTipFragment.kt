/*
 * Preparation screen for pain detection that acts only on device state replies: it returns to
 * MainFragment when acheChecking is 0, moves on to PainDetectingFragment when handleState is 1,
 * and opens PainResultFragment whenever acheChecked is 1.
 */
package com.melrirex.rentevia.fragment

import android.view.View
import com.melrirex.rentevia.R
import com.melrirex.rentevia.ble.MassageArmchair

//检查准备
class PainDetectTipFragment : BaseProjectFragment() {
    override fun getContentLayout() = R.layout.fragment_pain_detect_tip

    override fun onClick(v: View?) {}

    override fun onResume() {
        super.onResume()
        activityMassageChair?.setPageTitle(getString(R.string.pain_detect_leading))
    }

    override fun onDevState2Reply() {
        if (MassageArmchair.acheChecking == 0) {
            activityMassageChair?.popBackStack(MainFragment::class.java.name, 0)
        } else {
            if (MassageArmchair.handleState == 1) {
                activityMassageChair?.startToFragmentAddToStack(PainDetectingFragment())
            }
        }
        // This is tested apart from the branch above, so one reply can push both screens.
        if (MassageArmchair.acheChecked == 1) { // 显示检查结果
            activityMassageChair?.startToFragmentAddToStack(PainResultFragment())
        }
    }
}
