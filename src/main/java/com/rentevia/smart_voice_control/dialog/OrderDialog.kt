/*
 * Builds a full-width dialog at the bottom of the screen offering actions on one entry of an
 * ordered list. The constructor arguments decide what is shown: isFirst hides the move-up action,
 * isLast hides move-down, and isText shows the edit action and the word count and picks the
 * placeholder image. Each action passes its code to onChangeListener and then dismisses the
 * dialog, so the listener is called at most once per opening.
 */
package com.rentevia.smart_voice_control.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentevia.smart_voice_control.R
import com.cylezo.rentevia_common.base.BaseDialogFragment
import com.cylezo.rentevia_common.utils.GlideUtils

class OrderDialog(
    private val songName: String,
    private val songImg: String,
    private var isText: Boolean,
    private val isFirst: Boolean,
    private val isLast: Boolean,
    private var wordCount: Int = 0,
    var onChangeListener: OnChangeListener
) : BaseDialogFragment() {

    override fun getContentLayout(): Int = R.layout.dialog_order

    /**
     * All lookups go through requireView, so this must run after the view has been inflated from
     * dialog_order.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        // For a list with one entry, isFirst and isLast are both true, which leaves only remove,
        // plus edit for a text entry.
        requireView().findViewById<ConstraintLayout>(R.id.ll_sort_up).visibility =
            if (isFirst) View.GONE else View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.ll_sort_down).visibility =
            if (isLast) View.GONE else View.VISIBLE
        // The image URL is the same in both branches; only the placeholder drawable depends on the
        // entry type.
        if (isText) {
            GlideUtils.loadImageWithPlaceholder(
                songImg, requireView()
                    .findViewById<ImageView>(R.id.pic_img), R.mipmap.pic_text_nor
            )
        } else {
            GlideUtils.loadImageWithPlaceholder(
                songImg, requireView()
                    .findViewById<ImageView>(R.id.pic_img), R.mipmap.pic_music_nor
            )
        }
        requireView().findViewById<TextView>(R.id.song_tv).text = songName
        requireView().findViewById<ConstraintLayout>(R.id.ll_sort_up).setOnClickListener {
            onChangeListener.onChangeClick(0)
            dismiss()
        }
        requireView().findViewById<ConstraintLayout>(R.id.ll_sort_down).setOnClickListener {
            onChangeListener.onChangeClick(1)
            dismiss()
        }
        requireView().findViewById<ConstraintLayout>(R.id.ll_sort_out).setOnClickListener {
            onChangeListener.onChangeClick(3)
            dismiss()
        }
        requireView().findViewById<ConstraintLayout>(R.id.ll_edit).visibility =
            if (isText) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.count_tv).visibility =
            if (isText) View.VISIBLE else View.GONE
        // The count is always written but can be seen only for text entries, so the default of 0
        // never shows for music.
        requireView().findViewById<TextView>(R.id.count_tv).text = wordCount.toString()
        requireView().findViewById<ConstraintLayout>(R.id.ll_edit).setOnClickListener {
            onChangeListener.onChangeClick(2)
            dismiss()
        }
    }

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun isFullWidth(): Boolean = true

    /**
     * Clicks are handled by the lambdas set in onCreated, so this override has nothing to do.
     */
    override fun onClick(v: View) {}

    /**
     * onChangeClick has an empty default body, so an implementation can leave it out and the
     * dialog then only dismisses.
     */
    interface OnChangeListener {
        // 0: move up, 1: move down, 2: edit, 3: remove
        fun onChangeClick(position: Int) {}
    }
}
