/*
 * Shows a new WeightFragment as the whole content of this activity.
 */
package com.cylezo.measure.ui.weight

import android.os.Bundle
import com.cylezo.common.base.BaseActivity

/**
 * 体重测量：承载 WeightFragment（参数 deviceMac）
 */
class WeightActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replace, not add, so recreation leaves one fragment in the container.
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, WeightFragment()).commit()
    }
}
