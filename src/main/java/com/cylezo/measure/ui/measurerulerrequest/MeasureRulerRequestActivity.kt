/*
 * Shows a new MeasureRulerRequestFragment as the whole content of this activity.
 */
package com.cylezo.measure.ui.measurerulerrequest

import android.os.Bundle
import com.cylezo.common.base.BaseActivity

/**
 * 围度测量结果：承载 MeasureRulerRequestFragment（参数 MEASURE_REQUEST）
 */
class MeasureRulerRequestActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is created with no arguments and replaces any restored one on each create.
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, MeasureRulerRequestFragment()).commit()
    }
}
