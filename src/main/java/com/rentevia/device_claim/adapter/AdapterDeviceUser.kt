/*
 * Binds each ItemUserInfo to one row of a BaseQuickAdapter list. It sets the nickname and loads
 * the avatar through GlideUtils, falling back to a default head image. A label appears only when
 * deviceUser is true. A checked item gets a theme-colored avatar border and a check icon; an
 * unchecked one gets a white border with the icon hidden.
 */
package com.rentevia.device_claim.adapter

import android.os.Build
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentevia.device_claim.R
import com.rentevia.device_claim.bean.ItemUserInfo
import com.cylezo.rentevia_common.Common
import com.cylezo.rentevia_common.utils.GlideUtils
import de.hdodenhof.circleimageview.CircleImageView

class AdapterDeviceUser(layoutResId: Int, data: List<ItemUserInfo>) : BaseQuickAdapter<ItemUserInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ItemUserInfo) {
        helper.setText(R.id.item_user_name_tv, item.nikeName)
        val row = helper.getView<CircleImageView>(R.id.item_head_iv)
        GlideUtils.loadImageView(row, item.avatar, R.mipmap.head_default)
        // Both branches set the label's visibility because rows are reused, so skipping the else
        // would leave an earlier item's label on a recycled row.
        if (item.deviceUser){
            helper.setVisible(R.id.item_user_label, true)
            helper.setText(R.id.item_user_label, "当前使用人")
        }else{
            helper.setVisible(R.id.item_user_label, false)
        }
        if (item.isChecked){
            // getColor with a theme argument exists only from API 23, so older devices use the
            // one-argument form; colors are resolved through Common.context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                row.borderColor = Common.context.resources.getColor(R.color.themeColor, null)
            }else{
                row.borderColor = Common.context.resources.getColor(R.color.themeColor)
            }
            helper.setVisible(R.id.item_checked_iv, true)
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                row.borderColor = Common.context.resources.getColor(R.color.white, null)
            }else{
                row.borderColor = Common.context.resources.getColor(R.color.white)
            }
            helper.setVisible(R.id.item_checked_iv, false)
        }

    }
}
