/*
 * Chains guides when a guide overlay closes. If the sleep report section is visible, it scrolls
 * the page and then starts the sleep guide on the report title view. If the section is hidden,
 * nothing follows, and showing the overlay does nothing.
 */
package com.rentevia.electricbed.activity

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import com.binioter.guideview.GuideBuilder
import com.rentevia.device_claim.utils.GuideUtils
import com.rentevia.electricbed.R

internal class ChangeUserGuideListener(
    private val activity: ElectricBedMainActivity,
) : GuideBuilder.OnVisibilityChangedListener {
    override fun onShown() {
    }

    override fun onDismiss() {
        if (activity.findViewById<ConstraintLayout>(R.id.sleep_report_cl).isVisible) {
            // Moves the scroll offset down by one viewport height before the sleep guide is shown.
            activity.findViewById<NestedScrollView>(R.id.scroll).scrollY =
                activity.findViewById<NestedScrollView>(R.id.scroll).height
            GuideUtils.showSleepGuide(
                activity.findViewById(R.id.sleep_report_tv),
                activity.activity
            )
        }
    }
}
