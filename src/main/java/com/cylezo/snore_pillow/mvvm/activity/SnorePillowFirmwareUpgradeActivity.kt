/*
 * Runs a firmware upgrade for the device bean held in Cons as soon as the screen is created. The
 * callback writes progress percentages to a text view. On failure or success, the callback clears
 * the upgrading flag, shows a tip dialog and closes the screen when the dialog is dismissed. Both
 * a title click and the back key go through finishActivity, which shows a warning while the
 * upgrade is still running.
 */
package com.cylezo.snore_pillow.mvvm.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.calsalio.deruccibind.manager.DeviceManager
import com.calsalio.device.logic.detail.upgrade.callback.IDeviceUpgrade
import com.kongzue.dialog.v3.TipDialog
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.snore_pillow.R
import com.cylezo.snore_pillow.const_.Cons
import com.cylezo.uikit.UITitleView

@Route(path = "/snore_pillow/SnorePillowFirmwareUpgradeActivity")
class SnorePillowFirmwareUpgradeActivity: BaseActivity() {

    /**
     * Starts true because the upgrade begins in onCreated, and only the failure and success
     * callbacks clear it.
     */
    private var upgradeing = true
    companion object{
        fun actionStart(){
            ARouter.getInstance().build("/snore_pillow/SnorePillowFirmwareUpgradeActivity").navigation()
        }
    }
    override fun getContentLayout(): Int? {
        return R.layout.activity_firmware_upgrade
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        // The listener is on the whole title view, not only on its back icon.
        findViewById<UITitleView>(R.id.titleView).setOnClickListener { finishActivity() }
        DeviceManager.getInstance().confirmFirmwareUpgrade(this,
            Cons.renteviaDeviceBean, object : IDeviceUpgrade{
                override fun upgradeProgress(progress: Int) {
                    // UI work is posted with runOnUiThread, while the flag in the other callbacks
                    // is written on whichever thread calls them.
                    runOnUiThread {
                        // A progress of 42 is shown as "42%".
                        findViewById<TextView>(R.id.update_progress_tv).text = "$progress%"
                    }

                }

                override fun upgradeFailed(error: Throwable?) {
                    upgradeing = false
                    runOnUiThread {
                        findViewById<TextView>(R.id.update_progress_tv).text = "更新失败"
                        TipDialog.show(activity,"更新失败",TipDialog.TYPE.WARNING).setOnDismissListener {
                            finish()
                        }
                    }

                    // Printed after the dialog has been posted; a null error prints nothing.
                    error?.printStackTrace()
                }

                override fun upgradeSuccess() {
                    upgradeing = false
                    runOnUiThread {
                        findViewById<TextView>(R.id.update_progress_tv).text = "更新成功"
                        TipDialog.show(activity,"更新成功",TipDialog.TYPE.SUCCESS).setOnDismissListener {
                            finish()
                        }
                    }
                }


            })
    }

    override fun onClick(v: View?) {

    }

    override fun onBackPressed() {
        // super is not called, so the back key always goes through finishActivity.
        finishActivity()
    }

    private fun finishActivity() {
        if(upgradeing){
            // The warning still finishes the screen when dismissed, so leaving during an upgrade
            // is delayed rather than prevented.
            TipDialog.show(activity,"正在更新中，请勿退出",TipDialog.TYPE.WARNING).setOnDismissListener {
                finish()
            }
        }else{
            finish()
        }
    }
}
