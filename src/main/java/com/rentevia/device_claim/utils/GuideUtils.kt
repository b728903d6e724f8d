/*
 * Builds new-user guide overlays that highlight a target view with the same alpha and corner
 * settings and attach one component from the widget package. showGuide and showSleepGuide create
 * the guide and show it on the given activity at once, while showGuideElectricBed only returns the
 * configured builder.
 */
package com.rentevia.device_claim.utils

import android.app.Activity
import android.view.View
import com.binioter.guideview.GuideBuilder
import com.rentevia.device_claim.widget.ChangeSleepComponent
import com.rentevia.device_claim.widget.ChangeUserComponent
import com.rentevia.device_claim.widget.ChangeUserElectricBedComponent

/**
 * 引导页工具类
 */
object GuideUtils {
    /**
     * 显示创建新手引导
     */

    fun showGuide(targetView: View, activity: Activity) {
        val guideBuilder = GuideBuilder()

        guideBuilder.setTargetView(targetView)
            .setAlpha(225)
            .setHighTargetCorner(80)

        guideBuilder.addComponent(ChangeUserComponent())
        guideBuilder.createGuide().show(activity)
    }

    /**
     * Nothing is shown here; the caller must call createGuide() and show it, and can change the
     * builder before doing so.
     */
    fun showGuideElectricBed(targetView: View):GuideBuilder {
        val guideBuilder = GuideBuilder()

        guideBuilder.setTargetView(targetView)
            .setAlpha(225)
            .setHighTargetCorner(80)
        guideBuilder.addComponent(ChangeUserElectricBedComponent())
        return guideBuilder
    }

    fun showSleepGuide(targetView: View, activity: Activity) {
        val guideBuilder = GuideBuilder()
        guideBuilder.setTargetView(targetView)
            .setAlpha(225)
            .setHighTargetCorner(80)
        guideBuilder.addComponent(ChangeSleepComponent())
        guideBuilder.createGuide().show(activity)
    }

}
