/*
 * Binds each MusicSongBean row to the item_smart_voice_music layout, showing the wrapped song's
 * name and rounded cover plus two toggles, one for preview and one for adding. The host sets
 * mJdPlaylistSongId, and convert compares each row's song id against it to choose between the stop
 * and start look. convert runs only when a row is bound, so the host has to rebind rows before a
 * changed id shows. Taps on both toggles are registered as child clicks, so they reach the host's
 * item-child click handler.
 */
package com.rentevia.smart_voice_control.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentevia.smart_voice_control.R
import com.rentevia.smart_voice_control.bean.MusicSongBean
import com.cylezo.rentevia_common.utils.GlideUtils

class LocalMusicAdapter(data: ArrayList<MusicSongBean>) : BaseQuickAdapter<MusicSongBean, BaseViewHolder>(R.layout.item_smart_voice_music, data) {
    /**
     * Holds the id of the song whose row shows the stop state.
     */
    var mJdPlaylistSongId: String = ""

    override fun convert(helper: BaseViewHolder, item: MusicSongBean) {
        val eglSong = item.song
        helper.setText(R.id.text_name_tv, eglSong.name)
        // Glide's RoundedCorners takes its radius in pixels, so the corners are 12 px on every
        // screen density.
        val myOptions = RequestOptions.bitmapTransform(RoundedCorners(12))
        val icon: ImageView = helper.getView(R.id.img)
        GlideUtils.loadImageWithOptions(
            eglSong.imgPath,
            icon,
            R.mipmap.pic_music_nor, R.mipmap.pic_music_nor, myOptions
        )
        // The name starts in the default color, and only the matching row changes it; the color is
        // applied to the name after both branches.
        var color: Int = Color.parseColor("#FFFFFF")

        val testView: TextView = helper.getView(R.id.show_tv)

        // Each branch sets the text, drawable and tag of show_tv, so a recycled view never keeps
        // the state of the row it showed before.
        if (eglSong.songId == mJdPlaylistSongId) {
            color = Color.parseColor("#CFA972")
            testView.text = "停止"
            val drawable = mContext.resources
                .getDrawable(R.mipmap.ic_listen_stop, null)
            // setCompoundDrawables draws the drawable at its current bounds, so the bounds must be
            // set to its intrinsic size first or nothing appears.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            testView.setCompoundDrawables(drawable, null, null, null)
            // The tag records which state the view is showing, so code handling the click can read
            // it from the view.
            testView.tag = "STOP"
        } else {
            testView.text = "试听"
            val drawable = mContext.resources
                .getDrawable(R.mipmap.ic_listen_start, null)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            testView.setCompoundDrawables(drawable, null, null, null)
            testView.tag = "START"
        }

        val configView: TextView = helper.getView(R.id.config_tv)

        // isCheck marks a song that has already been added; that row gets the highlight color and
        // no icon.
        if (item.isCheck) {
            helper.setTextColor(R.id.config_tv, Color.parseColor("#CFA972"))
            helper.setText(R.id.config_tv, "已添加")
            configView.setCompoundDrawables(null, null, null, null)
        } else {
            helper.setTextColor(R.id.config_tv, Color.parseColor("#FFFFFF"))
            helper.setText(R.id.config_tv, "添加")
            val drawable = mContext.resources
                .getDrawable(R.mipmap.ic_listen_add, null)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            configView.setCompoundDrawables(drawable, null, null, null)
        }


        helper.setTextColor(R.id.text_name_tv, color)

        helper.addOnClickListener(R.id.show_tv, R.id.config_tv)

    }

}
