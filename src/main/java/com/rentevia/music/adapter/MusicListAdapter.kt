/*
 * Binds each music-type child track to a list row, filling its title and duration text. The
 * track's isPlaying flag marks the current row with a visible indicator and a different title
 * colour.
 */
package com.rentevia.music.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentevia.music.R
import com.rentevia.music.bean.MusicTypeBean

class MusicListAdapter(
    layoutResId: Int,
    data: MutableList<MusicTypeBean.ObjBean.ChildrenMusicBean>
) : BaseQuickAdapter<MusicTypeBean.ObjBean.ChildrenMusicBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: MusicTypeBean.ObjBean.ChildrenMusicBean) {
        helper.setText(
            R.id.item_music_name,
            item.title
        )
        // Visibility and colour both follow isPlaying, so the highlight moves only when the bean's
        // flag changes and the row is bound again; the else branch restores the default colour on
        // reused rows.
        helper.setVisible(R.id.item_playing_ic, item.isPlaying)
        if (item.isPlaying) {
            helper.setTextColor(R.id.item_music_name, Color.parseColor("#D3A76D"))
        } else {
            helper.setTextColor(R.id.item_music_name, Color.parseColor("#ffffff"))
        }
        helper.setText(R.id.item_music_time,item.time)
    }
}
