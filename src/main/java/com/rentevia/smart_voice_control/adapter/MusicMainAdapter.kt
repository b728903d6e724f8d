/*
 * Binds each EglSong to the item_music_main layout with its name, rounded cover and a play button.
 * A row is marked as current only when mIsPlay is true and its songId equals mJdPlaylistSongId, so
 * the host sets both fields and then rebinds. Each bind writes a STOP or START tag on both the
 * play button and the whole row, recording the state shown.
 */
package com.rentevia.smart_voice_control.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentevia.smart_voice_control.R
import com.judian.support.jdplay.api.data.resource.EglSong
import com.cylezo.rentevia_common.utils.GlideUtils

class MusicMainAdapter(data: ArrayList<EglSong>) :
    BaseQuickAdapter<EglSong, BaseViewHolder>(R.layout.item_music_main, data) {
    var mIsPlay = false
    var mJdPlaylistSongId: String = ""
    override fun convert(helper: BaseViewHolder, item: EglSong) {
        helper.setText(R.id.text_name_tv, item.name)
        helper.addOnClickListener(R.id.play_music)
        val myOptions = RequestOptions.bitmapTransform(RoundedCorners(12))
        val icon: ImageView = helper.getView(R.id.img)
        GlideUtils.loadImageWithOptions(
            item.imgPath,
            icon,
            R.mipmap.pic_music_nor,
            R.mipmap.pic_music_nor,
            myOptions
        )
        val playView: ImageView = helper.getView(R.id.play_music)
        val itemView: LinearLayout = helper.getView(R.id.item_ll)

        var color: Int = Color.parseColor("#FFFFFF")
        // Both conditions must hold. With mIsPlay false, the row whose id matches still shows
        // START, so a paused song looks like every other row.
        if (mIsPlay && item.songId == mJdPlaylistSongId) {
            color = Color.parseColor("#CFA972")
            helper.setVisible(R.id.current_song_img, true)
            playView.setImageResource(R.mipmap.ic_play_stop)
            playView.tag = "STOP"
            // The row container gets the same tag as the button, so a click on the whole row can
            // read the same state.
            itemView.tag = "STOP"
        } else {
            helper.setVisible(R.id.current_song_img, false)
            playView.setImageResource(R.mipmap.ic_play_start)
            playView.tag = "START"
            itemView.tag = "START"
        }
        helper.setTextColor(R.id.text_name_tv, color)
        helper.addOnClickListener(R.id.play_music, R.id.config_tv)
    }

}
