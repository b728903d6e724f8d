/*
 * Binds program names into list rows and highlights the one selected row through the view's
 * selected state.
 */
package com.melrirex.rentevia.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melrirex.rentevia.R
import com.melrirex.rentevia.bean.HandProgramBean

class HandProgramAdapter :
    BaseQuickAdapter<HandProgramBean, BaseViewHolder>(
        R.layout.layout_hand_program,
        arrayListOf()
    ) {
    /**
     * -1 stands for no selected position at start.
     */
    private var selectPos: Int = -1
    override fun convert(helper: BaseViewHolder, item: HandProgramBean?) {
        helper.setText(R.id.tv_name, item?.programName)
        // The row position comes from indexOf on the item, so with equal duplicate items only the
        // first can match.
        helper.getView<TextView>(R.id.tv_name).isSelected = data.indexOf(item) == selectPos
    }

    fun setSelect(pos: Int) {
        selectPos = pos
        // Rebinds every row so the previously highlighted row is cleared as well.
        notifyDataSetChanged()
    }
}
