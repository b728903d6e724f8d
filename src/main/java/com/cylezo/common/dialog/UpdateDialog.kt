/*
 * Shows an app-update prompt as a centered dialog that is not full width, with the version and
 * message passed to the constructor. onCreated sets up the views in one pass. When upgradeType is
 * 0 the dialog can't be cancelled and the later button is hidden. Otherwise the later button
 * records the version through putString2Sp under "app_version" and closes the dialog. The update
 * button hands off to gotoAppStore, which picks a market link or appUpgradeUrl using jumpMarket
 * and the device maker.
 */
package com.cylezo.common.dialog

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.cylezo.common.R
import com.cylezo.common.widget.DRTextView
import com.cylezo.rentevia_common.base.BaseDialogFragment
import com.cylezo.rentevia_common.ktx.putString2Sp

class UpdateDialog(
    var version: String, var updateMsg: String,
    var appUpgradeUrl: String, var upgradeType: Int, var jumpMarket: Int
) : BaseDialogFragment() {

    override fun getContentLayout(): Int {
        return R.layout.update_tips_layout
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        // upgradeType 0 means a forced upgrade: not cancelable and no "later" button
        isCancelable = upgradeType != 0
        requireView().findViewById<DRTextView>(R.id.drtv_no_update).visibility =
            if (upgradeType == 0) View.GONE else View.VISIBLE
        setTransparent()
        requireView().findViewById<TextView>(R.id.tv_version).text = version
        requireView().findViewById<TextView>(R.id.tv_update_msg).text = updateMsg
        // Records the version the user chose to skip before closing; this button is hidden and
        // unreachable for forced upgrades.
        requireView().findViewById<DRTextView>(R.id.drtv_no_update).setOnClickListener {
            putString2Sp("app_version", version)
            dismiss()
        }
        requireView().findViewById<DRTextView>(R.id.drtv_update).setOnClickListener {
            // For a forced upgrade the dialog is not dismissed, so the prompt is still showing
            // when the user comes back from the store.
            if (upgradeType != 0)
                dismiss()
            gotoAppStore()
        }
    }

    override fun onClick(v: View?) {

    }

    /**
     * Uses the market scheme only when jumpMarket is 1 and Build.MANUFACTURER exactly matches one
     * of the two listed strings, case-sensitively. For example, jumpMarket 1 on any other maker
     * falls through to appUpgradeUrl.
     */
    private fun gotoAppStore() {
        if (jumpMarket == 1 && (Build.MANUFACTURER == "Xiaomi" || Build.MANUFACTURER == "HUAWEI")) {
            val uri = Uri.parse("market://details?id=com.cylezo.rentevia")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            //给intent设置任务栈，在已有的任务栈中查找，没有找到则新建一个默认栈，再通过intent-filter过滤将要启动的Activity压入这个栈中
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            //开启一个新的activity
            startActivity(intent)
        } else {
            // Builds the same VIEW action as a plain string, without FLAG_ACTIVITY_NEW_TASK, so
            // the browser or store opens from appUpgradeUrl in the current task.
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            intent.data = Uri.parse(appUpgradeUrl)
            startActivity(intent)
        }
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun isFullWidth(): Boolean {
        return false
    }

}
