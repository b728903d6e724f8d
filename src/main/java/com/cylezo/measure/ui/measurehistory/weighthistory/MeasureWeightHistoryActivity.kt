/*
 * Shows a MeasureWeightHistoryFragment, imported from the rulerhistory package, as the whole
 * content of this activity.
 */
package com.cylezo.measure.ui.measurehistory.weighthistory

import android.os.Bundle
import com.cylezo.common.base.BaseActivity
import com.cylezo.measure.ui.measurehistory.rulerhistory.MeasureWeightHistoryFragment

/**
 * 体重测量记录：承载 MeasureWeightHistoryFragment
 */
class MeasureWeightHistoryActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every create, including recreation, so a restored fragment is swapped for a new
        // one.
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, MeasureWeightHistoryFragment()).commit()
    }
}
