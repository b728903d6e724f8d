/*
 * Binds each DataDTO entry to the item_text_main layout, showing its name and its word count
 * followed by a unit label, and registers child clicks on two views.
 */
package com.rentevia.smart_voice_control.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentevia.smart_voice_control.R
import com.rentevia.smart_voice_control.bean.SmartVoiceTotalBean

class TextMainAdapter(data: List<SmartVoiceTotalBean.DataDTO>) :
    BaseQuickAdapter<SmartVoiceTotalBean.DataDTO, BaseViewHolder>(R.layout.item_text_main, data) {
    override fun convert(helper: BaseViewHolder, item: SmartVoiceTotalBean.DataDTO) {
        helper.setText(R.id.text_name_tv, item.name)
            .setText(R.id.word_count_tv, item.wordCount.toInt().toString() + "个文字")
        helper.addOnClickListener(R.id.play_music, R.id.config_tv)
    }

}
