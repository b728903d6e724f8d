/*
 * Binds program names into rows and marks the selected row's background, and it also registers the
 * symbol image for child-click events.
 */
package com.melrirex.rentevia.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melrirex.rentevia.R
import com.melrirex.rentevia.bean.PersonalProgramBean

class PersonalProgramAdapter :
    BaseQuickAdapter<PersonalProgramBean, BaseViewHolder>(
        R.layout.layout_item_program,
        arrayListOf()
    ) {
    private var selectPos: Int = -1
    override fun convert(helper: BaseViewHolder, item: PersonalProgramBean?) {
        helper.setText(R.id.tv_program_name, item?.programName)
        // Position is found with indexOf, so among equal duplicate items only the first is marked.
        helper.getView<ImageView>(R.id.iv_bg).isSelected = data.indexOf(item) == selectPos
        // Taps on this image reach the adapter's item-child click listener.
        helper.addOnClickListener(R.id.iv_symbol)
    }

    fun setSelect(pos: Int) {
        selectPos = pos
        // A full refresh clears the old selection as well as drawing the new one.
        notifyDataSetChanged()
    }
}
