/*
 * Supplies the activity_light_strip layout to its BaseActivity base through getContentLayout; the
 * creation and click hooks take no action here.
 */
package com.rentevia.manjia.activity.v_1_8_1

import android.os.Bundle
import android.view.View

import com.rentevia.manjia.R
import com.cylezo.rentevia_common.base.BaseActivity

/**
 * describe：灯带控制
 */
class LightStripActivity : BaseActivity() {

    override fun getContentLayout(): Int {
        return R.layout.activity_light_strip
    }

    override fun onCreated(savedInstanceState: Bundle?) {

    }

    override fun onClick(v: View) {

    }

}
