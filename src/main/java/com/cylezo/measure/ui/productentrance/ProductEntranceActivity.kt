/*
 * Hosts a product-entrance screen by putting one fragment straight into the activity's content
 * view, picked by the intent's "type" extra, and sets a translucent, dark-mode status bar.
 */
package com.cylezo.measure.ui.productentrance

import android.app.Activity
import android.os.Bundle
import com.jaeger.library.StatusBarUtil
import com.cylezo.common.base.BaseActivity

class ProductEntranceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra defaults to 0, so the weight fragment is shown. Every other value,
        // including 2, shows the ruler fragment; the base fragment reads the same extra again.
        val type = intent.getIntExtra("type", 0);
        if (type == 0) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, ProductEntranceWeightFragment()).commit()
        } else {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, ProductEntranceRulerFragment()).commit()
        }
    }

    override fun setStatusBar() {
        super.setStatusBar()
        val activity: Activity = this
        StatusBarUtil.setTranslucentForImageViewInFragment(activity, 0, null)
        StatusBarUtil.setDarkMode(activity)
    }
}
