/*
 * Shows a music player as a vertical stack of three parts: an elapsed-time and total-time row, a
 * seek bar, and a row of previous, play/pause and next buttons with a loading spinner drawn over
 * them. Taps and seek-bar drags are passed to MusicManager. MusicManager status callbacks then
 * update the widgets, and the view is registered for those callbacks only while it is attached to
 * a window. The builder methods assign the lateinit widget fields, so they must run before
 * initViewStatus or any callback reads them. isTouchingSeekBar is shared between the seek-bar
 * listener and the per-second updates.
 */
package com.rentevia.music.music

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

/**
 * Both constructors build the child views and read the current player state; the one-argument
 * constructor delegates to the two-argument one.
 */
class MusicPlayerView : LinearLayout, View.OnClickListener, MusicManager.OnMusicStatusListener {
    constructor(context: Context) : this(context, null)
    /**
     * The addView order sets the top-to-bottom order on screen. initViewStatus comes last because
     * it reads sb and the two time labels, which the builders have just assigned.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        addView(getSecondTextView())
        addView(getSeekBar())
        addView(getControllerView())
        initViewStatus()
    }

    fun setMusicInfos(musicInfos: ArrayList<MusicInfo>) {
        MusicManager.setMusicInfos(musicInfos)
    }

    private var isTouchingSeekBar = false
    private lateinit var sb: SeekBar

    private lateinit var viewPre: View
    private lateinit var viewPlayOrPause: View
    private lateinit var viewNext: View
    /**
     * Property initializers run before this secondary constructor's body, so these drawables
     * already exist when getControllerView reads them, even though they are declared below the
     * constructor.
     */
    private var drawablePre = context.getDrawable(android.R.drawable.ic_media_previous)
    /**
     * With a single view, the selected state alone picks the icon: unselected shows play and
     * selected shows pause. isPlaying therefore only has to toggle isSelected.
     */
    private var drawablePlayOrPause = StateListDrawable().apply {
        addState(intArrayOf(-android.R.attr.state_selected), context.getDrawable(android.R.drawable.ic_media_play))
        addState(intArrayOf(android.R.attr.state_selected), context.getDrawable(android.R.drawable.ic_media_pause))
    }
    private var drawableNext = context.getDrawable(android.R.drawable.ic_media_next)

    override fun onClick(v: View?) {
        val id = v?.id
        // Matching is by view id, and getImageView sets those ids to 0, 1 and 2. A null view gives
        // a null id, which matches no branch.
        when (id) {
            viewPre.id -> pre()
            viewPlayOrPause.id -> {
                // The icon is flipped before MusicManager is asked to toggle, so it changes at
                // once. The next PREPARED callback sets it again from MusicManager.isPlaying().
                isPlaying(!viewPlayOrPause.isSelected)
                playOrPause()
            }
            viewNext.id -> next()
        }
    }

    private lateinit var tvCurrentPositionSecond: TextView
    private lateinit var tvTotalSecond: TextView
    override fun onMusicStatus(musicStatus: MusicManager.MusicStatus, musicInfo: MusicInfo) {
        super.onMusicStatus(musicStatus, musicInfo)
        when (musicStatus) {
            MusicManager.MusicStatus.PREPARE_START -> {
                isPrePared(false)
            }
            MusicManager.MusicStatus.PREPARED -> {
                // sb.max is set to the track length in seconds, so seek-bar progress is measured
                // in seconds. The button and spinner swap only after the 500 ms delay.
                postDelayed({
                    sb.max = musicInfo.maxSecond
                    tvTotalSecond.text = formatSecond(musicInfo.maxSecond)
                    isPlaying(MusicManager.isPlaying())
                    isPrePared(true)
                }, 500)
            }
            MusicManager.MusicStatus.EVERY_SECOND -> {
                post {
                    tvCurrentPositionSecond.text = formatSecond(musicInfo.currentPositionSecond)
                    // While the user is dragging, only the text label follows playback. Otherwise
                    // each tick would pull the thumb away from the finger.
                    if (!isTouchingSeekBar) {
                        sb.progress = musicInfo.currentPositionSecond
                    }
                }
            }
            MusicManager.MusicStatus.COMPLETION -> {
                resetUi()
            }
            else -> {
            }
        }
    }

    /**
     * The UI is cleared first, then the spinner replaces the play/pause button until a PREPARED
     * callback swaps them back.
     */
    fun prepare(musicInfo: MusicInfo) {
        resetUi()
        MusicManager.prepare(musicInfo)
        isPrePared(false)
    }

    /**
     * The spinner and the button row sit at the same centre of one FrameLayout, and this keeps
     * exactly one of them visible.
     */
    private fun isPrePared(isPrePared: Boolean) {
        preparePb.visibility = if (isPrePared) INVISIBLE else VISIBLE
        viewPlayOrPause.visibility = if (isPrePared) VISIBLE else INVISIBLE
    }

    private fun playOrPause() {
        MusicManager.playOrPause()
    }

    private fun next() {
        MusicManager.next()
    }

    private fun pre() {
        MusicManager.pre()
    }

    private fun seekTo(seek: Int) {
        MusicManager.seekTo(seek)
    }

    /**
     * The seek bar's max and the total-time label are left as they were; only the elapsed part and
     * the play state are reset.
     */
    private fun resetUi() {
        isPlaying(false)
        tvCurrentPositionSecond.text = formatSecond(0)
        sb.progress = 0
    }

    private fun isPlaying(isPlaying: Boolean) {
        viewPlayOrPause.isSelected = isPlaying
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This is paired with the removal in onDetachedFromWindow, so a detached view receives no
        // status callbacks.
        MusicManager.addOnMediaListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        MusicManager.removeOnMediaListener(this)
    }

    private fun getSecondTextView(): View {
        return RelativeLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            // One label is pinned to the start edge and the other to the end edge of the same row.
            tvCurrentPositionSecond = getTextView(RelativeLayout.ALIGN_PARENT_START)
            tvTotalSecond = getTextView(RelativeLayout.ALIGN_PARENT_END)
            this.addView(tvCurrentPositionSecond)
            this.addView(tvTotalSecond)
        }
    }

    private fun getSeekBar(): SeekBar {
        return SeekBar(context).apply {
            progressTintList = ColorStateList.valueOf(Color.WHITE)
            thumbTintList = ColorStateList.valueOf(Color.WHITE)
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            (layoutParams as LayoutParams).gravity = Gravity.CENTER
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    isTouchingSeekBar = true
                }

                // A seek is sent only when the finger lifts, not on every progress change.
                // Clearing the flag first lets the per-second ticks move the thumb again.
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    isTouchingSeekBar = false
                    seekBar?.apply {
                        seekTo((progress))
                        tvCurrentPositionSecond.text = formatSecond((progress))
                    }
                }
            })
            sb = this
        }
    }

    private fun getControllerView(): View {
        return FrameLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

            // The three buttons each take weight 1 with width 0, so they split the row's width
            // equally.
            this.addView(LinearLayout(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                (layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER

                viewPre = getImageView(drawablePre!!, 0).apply {
                    setOnClickListener(this@MusicPlayerView)
                }
                viewPlayOrPause = getImageView(drawablePlayOrPause, 1).apply {
                    setOnClickListener(this@MusicPlayerView)
                }
                viewNext = getImageView(drawableNext!!, 2).apply {
                    setOnClickListener(this@MusicPlayerView)
                }

                this.addView(viewPre)
                this.addView(viewPlayOrPause)
                this.addView(viewNext)
            })

            // The spinner is added after the button row, so it is drawn on top of it. It starts
            // invisible until isPrePared(false) shows it.
            this.addView(ProgressBar(context).apply {
                indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
                layoutParams = FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                (layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
                visibility = INVISIBLE
                preparePb = this
            })
        }
    }

    private lateinit var preparePb: ProgressBar

    /**
     * The id argument becomes the view id that onClick compares against.
     */
    private fun getImageView(drawableRes: Drawable, id: Int): ImageView {
        return ImageView(context).apply {
            setId(id)
            setPadding(0, dp2px(10), 0, dp2px(10))
            setImageDrawable(drawableRes)
            layoutParams = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT)
            (layoutParams as LinearLayout.LayoutParams).weight = 1f

        }
    }

    private fun getTextView(rule: Int): TextView {
        return TextView(context).apply {
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            text = formatSecond(0)
            setPadding((dp2px(15)), dp2px(10), (dp2px(15)), (dp2px(10)))
            layoutParams = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            (layoutParams as RelativeLayout.LayoutParams).addRule(rule)
        }
    }

    private fun initViewStatus() {
        // If MusicManager has no current track, the labels keep the "00:00" set by getTextView and
        // the seek bar keeps its defaults.
        MusicManager.getMusicInfo()?.apply {
            sb.max = maxSecond
            sb.progress = currentPositionSecond
            tvCurrentPositionSecond.text = formatSecond(currentPositionSecond)
            tvTotalSecond.text = formatSecond(maxSecond)
        }
        isPlaying(MusicManager.isPlaying())
    }

    private fun dp2px(dp: Int): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, density 2.625
        // with 10 dp gives 26.25 + 0.5 = 26.75, which becomes 26.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    private fun formatSecond(second: Int): String {
        // Minutes are taken modulo 60 and hours are not shown. For example, 125 gives "02:05", and
        // 3725 also gives 62 % 60 = 2 minutes and 5 seconds, so "02:05".
        val minute = second / 60 % 60
        val seconds = second % 60
        return String.format("%02d", minute) + ":" + String.format("%02d", seconds)
    }

}
