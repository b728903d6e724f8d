/*
 * Shows the activity_wifi_info layout and nothing more; onCreated and onClick are empty and add no
 * behaviour.
 */
package com.cylezo.configdevice.activity

import android.os.Bundle
import android.view.View
import com.cylezo.configdevice.R
import com.cylezo.rentevia_common.base.BaseActivity

class WifiInfoActivity : BaseActivity() {

    override fun getContentLayout(): Int {
        return R.layout.activity_wifi_info
    }

    override fun onCreated(savedInstanceState: Bundle?) {

    }

    override fun onClick(v: View) {}

}
