/*
 * Binds each MassagePunchBean into a row of a daily punch list. The row shows a day label taken
 * from its position, an icon chosen by punch state, and the score text.
 */
package com.cylezo.common.dialog.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.common.R
import com.cylezo.common.dialog.bean.MassagePunchBean

class MassagePunchAdapter : BaseQuickAdapter<MassagePunchBean, BaseViewHolder> {

    /**
     * Stays 0 unless the constructor sets it; only the value 1 changes the rendering.
     */
    private var style = 0

    constructor(layoutResId: Int, data: MutableList<MassagePunchBean>, style: Int) : super(layoutResId, data) {
        this.style = style
    }

    override fun convert(helper: BaseViewHolder, item: MassagePunchBean) {
        if (style == 1) {
            helper.setTextColor(R.id.item_punch_days_tv, Color.parseColor("#FFFFFF"))
        }
        // The day number comes from the row position rather than the item, so position 0 shows
        // "1天".
        helper.setText(R.id.item_punch_days_tv, "${helper.layoutPosition + 1}天")

        // Punched items get the mdialogs_smallr_normal image, and all others get
        // mdialogs_smallr_press.
        if (item.isPunch) {
            helper.setImageResource(R.id.item_punch_icon_iv, R.mipmap.mdialogs_smallr_normal)
        } else {
            helper.setImageResource(R.id.item_punch_icon_iv, R.mipmap.mdialogs_smallr_press)
        }
        helper.setText(R.id.item_punch_score_tv, item.punchScore)
    }
}
