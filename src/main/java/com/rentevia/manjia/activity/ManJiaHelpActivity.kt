/*
 * Shows a help screen built from activity_manjia_help, whose title bar reads "帮助" and whose left
 * icon closes the screen; its click handler does nothing.
 */
package com.rentevia.manjia.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.manjia.R
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.uikit.UITitleView

@Route(path = "/ManJia/ManJiaHelpActivity")
class ManJiaHelpActivity : BaseActivity() {
    companion object {
        fun actionStart() {
            ARouter.getInstance().build("/ManJia/ManJiaHelpActivity").navigation()
        }
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        findViewById<UITitleView>(R.id.titleView).setLeftIvResAndOnClick { finish() }
        findViewById<UITitleView>(R.id.titleView).setTitle("帮助")
        findViewById<UITitleView>(R.id.titleView).setLeftIvResAndOnClick { finish() }
    }

    override fun getContentLayout(): Int? {
        return R.layout.activity_manjia_help
    }

    override fun onClick(v: View?) {
    }

}
