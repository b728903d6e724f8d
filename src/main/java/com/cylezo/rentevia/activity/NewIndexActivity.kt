/*
 * Shows the home screen without its own layout. NewHomeFragment, with the launching intent's
 * extras as its arguments, is placed directly into android.R.id.content, and the status bar is
 * made translucent with dark icons. actionStart opens it by its ARouter path.
 */
package com.cylezo.rentevia.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.jaeger.library.StatusBarUtil
import com.cylezo.rentevia.fragment.NewHomeFragment
import com.cylezo.rentevia_common.base.BaseActivity

/**
 * 首页
 */
@Route(path = "/moduleMain/NewIndexActivity")
class NewIndexActivity : BaseActivity() {
    override fun onCreated(savedInstanceState: Bundle?) {

        val newIndexFragment = NewHomeFragment().apply {
            arguments = intent.extras
        }
        // commitNow attaches the fragment synchronously, before onCreated returns.
        supportFragmentManager.beginTransaction().replace(android.R.id.content, newIndexFragment, "NewIndexFragment").commitNow()

    }

    /**
     * No layout is set, which is why the fragment goes into the window's content root.
     */
    override fun getContentLayout(): Int? = null

    override fun setStatusBar() {
        super.setStatusBar()
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null)
        StatusBarUtil.setDarkMode(this)
    }
    override fun onClick(v: View?) {

    }

    companion object {
        fun actionStart() {
            ARouter.getInstance().build("/moduleMain/NewIndexActivity").navigation()
        }
    }
}
