/*
 * Returns the activity_window_opener layout id from getContentLayout for its BaseActivity base,
 * while its creation and click overrides do nothing.
 */
package com.rentevia.manjia.activity.v_1_8_1

import android.os.Bundle
import android.view.View

import com.rentevia.manjia.R
import com.cylezo.rentevia_common.base.BaseActivity

class WindowOpenerActivity : BaseActivity() {

    override fun getContentLayout(): Int {
        return R.layout.activity_window_opener
    }

    override fun onCreated(savedInstanceState: Bundle?) {

    }

    override fun onClick(v: View) {

    }

}
