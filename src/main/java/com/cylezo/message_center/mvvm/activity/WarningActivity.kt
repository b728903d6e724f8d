/*
 * Hosts a DiaryFragment for the message group given in the "messageGroupCode" extra, under a title
 * bar whose back icon finishes the activity. actionStart opens it through ARouter with the group
 * code and a title. onCreated reads the code, defaulting to 0, and builds the fragment with it.
 */
package com.cylezo.message_center.mvvm.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.message_center.R
import com.cylezo.message_center.mvvm.fragment.DiaryFragment
import com.cylezo.uikit.UITitleView

@Route(path = "/message_center/WarningActivity")
class WarningActivity :BaseActivity(){

    override fun getContentLayout(): Int? = R.layout.activity_warning_report

    override fun onCreated(savedInstanceState: Bundle?) {
        findViewById<UITitleView>(R.id.title_view).setTitle("设备告警")
        findViewById<UITitleView>(R.id.title_view)
            .setLeftIvResAndOnClick {
                this.finish()
            }

        val messageGroupCode = intent.getIntExtra("messageGroupCode",0)
        val warningFragment = DiaryFragment(messageGroupCode)
        // Along with the code passed to the constructor, the fragment receives every intent extra,
        // messageTitle included, as its arguments.
        warningFragment.arguments = intent.extras
        // commitNow applies the replacement synchronously, putting the fragment into container_fl
        // in place of any fragment already there.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.container_fl, warningFragment, "ScanBle").commitNow();

    }

    override fun onClick(v: View?) {
    }

    companion object {

        fun actionStart(groupCode: Int,messageTitle: String ) {
            // This path string must match the @Route annotation on the class for navigation to
            // reach this activity.
            ARouter.getInstance().build("/message_center/WarningActivity")
                .withInt("messageGroupCode",groupCode)
                .withString("messageTitle",messageTitle)
                .navigation()
        }

    }
}
