/*
 * Gives BaseActivity the activity_spot_light layout id through getContentLayout; onCreated and
 * onClick are overridden but run no code.
 */
package com.rentevia.manjia.activity.v_1_8_1

import android.os.Bundle
import android.view.View

import com.rentevia.manjia.R
import com.cylezo.rentevia_common.base.BaseActivity

class SpotLightActivity : BaseActivity() {

    override fun getContentLayout(): Int {
        return R.layout.activity_spot_light
    }

    override fun onCreated(savedInstanceState: Bundle?) {


    }

    override fun onClick(v: View) {

    }

}
