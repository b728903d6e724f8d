/*
 * Shows a DayFragment full-screen in the activity's content view, built from the "ids" list and
 * "position" in the launching intent. The companion actionStart routes here through ARouter and
 * supplies those extras. It adds "ids" only when the list is non-null and always adds "position".
 */
package com.cylezo.report.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.cylezo.common.base.BaseActivity
import com.cylezo.report.fragment.DayFragment

@Route(path = "/report/ReportActivity")
class ReportActivity : BaseActivity() {
    private var ids: ArrayList<String>? = null
    private var position: Int = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing "ids" extra gives null. A missing "position" reads as 0, but actionStart
        // always sends one, -1 by default.
        ids = intent.getSerializableExtra("ids") as ArrayList<String>?
        position = intent.getIntExtra("position", 0)

        val instance = DayFragment(ids, position)
        // The fragment gets the same values twice, through its constructor and as a copy of all
        // intent extras in its arguments.
        instance.arguments = intent.extras

        supportFragmentManager.beginTransaction().replace(android.R.id.content, instance, "")
            .commitNow()
    }

    companion object {
        /**
         * 报告的页面
         */
        fun actionStart(ids: ArrayList<String>? = null, position: Int = -1) {
            val navigation =
                ARouter.getInstance().build("/report/ReportActivity")
            ids?.let {
                navigation.withSerializable("ids", ids)
            }

            navigation.withInt("position", position).navigation()
        }
    }
}
