/*
 * Has no layout of its own. When it is the root of its task, it starts T10EFirmwareUpdateActivity
 * in a new task with its own extras; otherwise it only finishes, so the existing stack shows.
 */
package com.cylezo.device.t10EMattress.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.cylezo.rentevia_common.base.BaseActivity

/**
 * 作为任务根启动时，将附加数据转交给固件升级界面，然后结束自身
 */
class NotificationActivity : BaseActivity() {
    override fun getContentLayout(): Int? {
        return null
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        if (isTaskRoot) {
            // 启动固件升级界面
            val intent = Intent(this, T10EFirmwareUpdateActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The extras must carry "url" and "version", which the firmware screen reads in
            // onCreated.
            intent.putExtras(getIntent().getExtras()!!)
            startActivity(intent)
        }
        finish()
    }

    override fun onClick(v: View) {

    }
}
