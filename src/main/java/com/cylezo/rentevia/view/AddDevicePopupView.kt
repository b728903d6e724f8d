/*
 * An attached popup inflated from popup_more. Each of its three entries opens an ARouter path
 * using the host fragment's activity and then dismisses the popup.
 */
package com.cylezo.rentevia.view

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.lxj.xpopup.core.AttachPopupView
import com.cylezo.rentevia.R

/**
 * 首页右上角“+”弹出的菜单：扫一扫、添加设备、我的设备
 */
class AddDevicePopupView(private val fragment: Fragment, context: Context) : AttachPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.popup_more

    override fun onCreate() {
        super.onCreate()
        // requireActivity throws if the fragment is no longer attached when an entry is tapped.
        // Navigation is started before dismiss is called.
        implView.findViewById<View>(R.id.pop_scan_qcode).setOnClickListener {
            ARouter.getInstance().build("/moduleCommon/CustomCaptureActivity")
                .navigation(fragment.requireActivity())
            dismiss()
        }
        implView.findViewById<View>(R.id.pop_add_device).setOnClickListener {
            ARouter.getInstance().build("/moduleDevice/NewAddDeviceActivity")
                .navigation(fragment.requireActivity())
            dismiss()
        }
        implView.findViewById<View>(R.id.pop_my_device).setOnClickListener {
            ARouter.getInstance().build("/moduleDevice/NewMyDeviceActivity")
                .navigation(fragment.requireActivity())
            dismiss()
        }
    }
}
