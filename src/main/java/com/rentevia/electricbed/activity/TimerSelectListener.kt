/*
 * Applies the timer dialog's choice. It puts the chosen label into the timer hint text and builds
 * two identical PartConfig entries that carry the activity's tgmMode and the chosen time. It then
 * sends both entries through sendCmd.
 */
package com.rentevia.electricbed.activity

import android.widget.TextView
import com.rentevia.electricbed.R
import com.rentevia.electricbed.TimerColseDialog
import com.rentevia.electricbed.bean.PartConfig

internal class TimerSelectListener(
    private val activity: ElectricBedMainActivity,
) : TimerColseDialog.OnSelectTime {
    override fun onTime(
        time: String,
        name: String,
    ) {
        activity.findViewById<TextView>(R.id.tv_timer_hint).text = name
        val partConfigs: MutableList<PartConfig> =
            ArrayList()
        // The list starts empty, so inserting at index 0 and then at index 1 is the same as two
        // appends, which gives exactly two entries.
        partConfigs.add(
            0,
            PartConfig(
                timingGearMassageMode = activity.tgmMode,
                timingGear = time,
            ),
        )
        partConfigs.add(
            1,
            PartConfig(
                timingGearMassageMode = activity.tgmMode,
                timingGear = time,
            ),
        )
        activity.sendCmd(partConfigs)
    }
}
