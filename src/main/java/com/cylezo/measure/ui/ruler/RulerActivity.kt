/*
 * Shows a new RulerFragment as the whole content of this activity.
 */
package com.cylezo.measure.ui.ruler

import android.os.Bundle
import com.cylezo.common.base.BaseActivity

/**
 * 围度测量：承载 RulerFragment（参数 deviceMac）
 */
class RulerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replace, not add, so recreation leaves one fragment in the container.
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, RulerFragment()).commit()
    }
}
