/*
 * Hosts AddDeviceFragment across the whole screen under a translucent, dark-mode status bar, and
 * passes the launching intent's extras straight to the fragment as its arguments.
 */
package com.cylezo.device.activity

import android.os.Bundle

import com.jaeger.library.StatusBarUtil
import com.cylezo.common.base.BaseActivity
import com.cylezo.device.fragment.AddDeviceFragment

class AddDeviceActivity : BaseActivity() {
    override fun setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null)
        StatusBarUtil.setDarkMode(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragment= AddDeviceFragment()
        fragment.arguments = intent.extras
        // commitNow applies the replace at once, so the fragment tagged "ScanBle" is attached
        // before onCreate returns.
        supportFragmentManager.beginTransaction().replace(android.R.id.content,
            fragment, "ScanBle").commitNow()
    }

}
