/*
 * Shows the account and security screen, reachable through its ARouter route, whose only action
 * row opens the first account-removal step.
 */
package com.cylezo.mycenter.activity

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.mycenter.R
import com.cylezo.uikit.UITitleView

@Route(path = "/moduleMyCenter/AccountSafeActivity")
class AccountSafeActivity : BaseActivity() {

    companion object {
        fun actionStart() {
            ARouter.getInstance().build("/moduleMyCenter/AccountSafeActivity").navigation()
        }
    }


    override fun getContentLayout() = R.layout.activity_accout_and_safe
    override fun onCreated(saveInstanceState: Bundle?) {
        findViewById<RelativeLayout>(R.id.remove_account_rl).setOnClickListener(this)
        findViewById<UITitleView>(R.id.title_view)
            .setLeftIvResAndOnClick { finish() }
        findViewById<UITitleView>(R.id.title_view).setTitle("账号与安全")
    }


    /**
     * The base activity is the click listener registered in onCreated; ids other than the removal
     * row are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.remove_account_rl -> RemoveAccountStep1Activity.actionStart()
            else -> {
            }
        }
    }
}
