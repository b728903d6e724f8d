/*
 * Binds each music entry to a row showing its name and rounded cover, and picks the play or pause
 * icon from the entry's isPlaying flag. Taps on that icon go to the adapter's child-click
 * listener, not the row click.
 */
package com.rentevia.discover.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentevia.discover.R
import com.rentevia.music.music.MusicInfo
import com.cylezo.rentevia_common.utils.GlideUtils

class MusicAdapter(resourceLayout: Int, data: MutableList<MusicInfo>) :
    BaseQuickAdapter<MusicInfo, BaseViewHolder>(resourceLayout, data) {
    override fun convert(helper: BaseViewHolder, item: MusicInfo) {
        helper.setText(R.id.item_music_title, item.musicName)
        val view: ImageView = helper.getView(R.id.item_music_bg)
        GlideUtils.loadRoundedImageView(
            view, item.musicCover, 5, R.drawable.find_music_forest
        )
        // The icon only follows the flag, so callers must toggle isPlaying and refresh the row for
        // the icon to change.
        if (item.isPlaying) {
            helper.setImageResource(R.id.item_play_or_pause, R.drawable.findtab_ic_suspend)
        } else {
            helper.setImageResource(R.id.item_play_or_pause, R.drawable.findtab_ic_player)
        }
        helper.addOnClickListener(R.id.item_play_or_pause)

    }
}
