/*
 * Shows a MeasureRulerHistoryFragment, imported from the weighthistory package, as the whole
 * content of this activity.
 */
package com.cylezo.measure.ui.measurehistory.rulerhistory

import android.os.Bundle
import com.cylezo.common.base.BaseActivity
import com.cylezo.measure.ui.measurehistory.weighthistory.MeasureRulerHistoryFragment

/**
 * 围度测量记录：承载 MeasureRulerHistoryFragment
 */
class MeasureRulerHistoryActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every create, including recreation, so any fragment the system restored is
        // swapped for a new one.
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, MeasureRulerHistoryFragment()).commit()
    }
}
