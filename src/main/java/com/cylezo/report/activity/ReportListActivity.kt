/*
 * Shows a titled screen whose back icon finishes the activity, and fills its frame with a
 * ReportListFragment. That fragment is built from the intent's machineCode and
 * machineEntityPartCode, with false as the third argument. The companion actionStart does not
 * start this activity itself. It posts an OpenReportListEvent carrying a route string, the device
 * name and both codes, and whatever handles that event does the navigation.
 */
package com.cylezo.report.activity

import android.os.Bundle
import com.cylezo.common.base.BaseActivity
import com.cylezo.common.event.OpenReportListEvent
import com.cylezo.rentevia_common.ktx.postEvent
import com.cylezo.report.R
import com.cylezo.report.fragment.ReportListFragment
import com.cylezo.uikit.UITitleView

class ReportListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_list)
        findViewById<UITitleView>(R.id.titleView).setTitle("睡眠报告")
        findViewById<UITitleView>(R.id.titleView).setLeftIvResAndOnClick {
            finish()
        }
        // Either extra is null when absent, and both are passed to the fragment unchanged.
        val machineCode = intent.getStringExtra("machineCode")
        val machineEntityPartCode = intent.getStringExtra("machineEntityPartCode")

        val instance = ReportListFragment(machineCode, machineEntityPartCode, false)
        instance.arguments = intent.extras

        // commitNow runs the transaction synchronously, so the fragment is attached before
        // onCreate returns.
        supportFragmentManager.beginTransaction().replace(R.id.frameLayout, instance, "")
            .commitNow()

    }

    companion object {
        /**
         * 报告的页面
         */
        fun actionStart(machineCode: String?=null, machineEntityPartCode: String?=null,deviceName:String="") {
            postEvent(OpenReportListEvent("/reportListForUserPage",deviceName, machineCode, machineEntityPartCode))
        }
    }
}
