/*
 * Renders hot modes as rows that show the title, a selection icon and a one-line summary of every
 * body-part setting in the mode.
 */
package com.cylezo.i6.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.i6.R
import com.cylezo.i6.bean.HotModeListBean

class I6HotModeAdapter(layoutId: Int, data: List<HotModeListBean.ObjBean>) :
    BaseQuickAdapter<HotModeListBean.ObjBean, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: HotModeListBean.ObjBean) {
        // With one setting of bodyPart "back", temperature 40 and duration 20, the text is "(
        // back: 40°-20Min )"; an empty configVos gives "()".
        val stringBuffer = StringBuffer()
        stringBuffer.append("(")
        item.configVos.forEach { configVosBean: HotModeListBean.ObjBean.ConfigVosBean ->
            stringBuffer.append(" ${configVosBean.bodyPart}: ${configVosBean.temperature}°-${configVosBean.duration}Min ")
        }
        stringBuffer.append(")")
        helper.setText(R.id.tv_hot_mode_name, item.title)
            .setVisible(R.id.iv_hot_mode_is_select, item.isSelect)
            .setText(R.id.tv_hot_mode_tips, stringBuffer.toString())
        // The row container's selected state follows the same flag as the icon, so both change
        // together on rebind.
        helper.getView<View>(R.id.rl_hot_mode_item).isSelected = item.isSelect
    }

}
