/*
 * Binds home-header device cards with a name and an icon, styled differently for bound and unbound
 * devices. When a root view is first bound, its original background is stored in the view's tag,
 * so an unbound item can restore it after a recycled view was given the gray bound frame.
 */
package com.cylezo.rentevia.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.common.glide.ImageUtils
import com.cylezo.rentevia.R
import com.cylezo.rentevia.bean.DeviceBean

class HomeHeadeDeviceAdapter : BaseQuickAdapter<DeviceBean, BaseViewHolder>(R.layout.module_item_home_heade_device) {


    override fun convert(helper: BaseViewHolder, item: DeviceBean) {
        helper.setText(R.id.tvDeviceName, item.name)
        //获取imageView
        val ivIcon = helper.getView<ImageView>(R.id.ivIcon)
        val clRoot = helper.getView<View>(R.id.clRoot)
        // The background is wrapped in an array so the tag is non-null even when the background is
        // null. That way the original is stored only once per view.
        if (clRoot.getTag(R.id.clRoot) == null) clRoot.setTag(R.id.clRoot, arrayOf(clRoot.background))
        // A bound item hides the add overlay, shows the bind tag and uses the gray frame
        // background.
        if (item.isBinding) {
            //已绑定
            helper.setVisible(R.id.add_device_rl, false)
            helper.setVisible(R.id.ivBindTag, true)
            helper.setBackgroundRes(R.id.clRoot, R.drawable.module_shape_home_heade_device_frame_gray)
            ImageUtils.loadImageView(ivIcon, item.photo)

        } else {
            //未绑定
            helper.setVisible(R.id.add_device_rl, true)
            // Restores the stored original background in place of any gray frame left from an
            // earlier bound item.
            clRoot.background = (clRoot.getTag(R.id.clRoot) as Array<*>)[0] as Drawable?
            ImageUtils.loadImageView(ivIcon, item.photo)
            helper.setVisible(R.id.ivBindTag, false)
        }
    }
}
