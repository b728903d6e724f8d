/*
 * Pull-to-refresh header for SmartRefreshLayout that shows a Lottie animation above one line of
 * status text. The refresh layout drives it through the RefreshHeader callbacks. onStateChanged
 * sets the prompt while the user pulls, onStartAnimator starts the animation when refreshing
 * begins, and onFinish stops it and shows the result. Both children are created once and reused
 * for every refresh.
 */
package com.cylezo.common.widget.refreshHeader

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.util.SmartUtil
import com.cylezo.common.R

/**
 * Both constructors build the animation and text children; onFinish and
 * onStateChanged dereference mHeaderText with !!, so they need it to be set.
 */
class DRHeader : LinearLayout, RefreshHeader {
    var mLottie: LottieAnimationView? = null
    var mHeaderText: TextView? = null


    constructor(context: Context) : super(context)

    /**
     * Runs after the super call of whichever constructor is used, so the children exist before any
     * callback arrives. The animation view is added first, so it sits above the text in the
     * vertical layout.
     */
    init {
        setOrientation(VERTICAL)
        setGravity(Gravity.CENTER)
        mHeaderText = TextView(context)
        mLottie = LottieAnimationView(context)
        mLottie?.scaleType = ImageView.ScaleType.CENTER_CROP
        // Lottie counts repeats after the first run, so each start plays the animation twice and
        // then stops, unless onFinish cancels it sooner.
        mLottie?.repeatCount = 1
        mLottie?.setAnimation(R.raw.dr_loading)
        mHeaderText?.textSize = 12f
        // The hex literal is a Long; toInt keeps its low 32 bits as an opaque white ARGB colour.
        mHeaderText?.setTextColor(0xffffffff.toInt())
        val lp = View(context)
        // Fixed 60 by 30 dp box, converted to pixels; CENTER_CROP fills the box and trims whatever
        // overflows it.
        addView(mLottie, SmartUtil.dp2px(60f), SmartUtil.dp2px(30f))
        addView(mHeaderText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)


    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
        Log.d("DRHeader","onInitialized")
    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        Log.d("DRHeader", "onReleased")
    }

    override fun onStartAnimator(layout: RefreshLayout, height: Int, maxDragHeight: Int) {
        mLottie?.playAnimation()
        Log.d("DRHeader", "onStartAnimator")
    }

    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        mLottie?.pauseAnimation()
        mLottie?.cancelAnimation()
        if (success) {
            mHeaderText!!.text = "刷新完成"
        } else {
            mHeaderText!!.text = "刷新失败"
        }
        // The layout keeps the header, showing the success or failure text, open for this many
        // milliseconds before closing it.
        return 200
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
        Log.d("DRHeader", "onHorizontalDrag")
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // Translate moves the header down together with the content as it is dragged, rather than
        // uncovering it in place.
        return SpinnerStyle.Translate
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun getView(): View {
        return this //真实的视图就是自己，不能返回null
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        // States that are not listed, such as the finished state, keep the current text, so the
        // message set by onFinish stays visible while the header closes.
        when (newState) {
            RefreshState.None, RefreshState.PullDownToRefresh -> mHeaderText!!.text =
                "下拉开始刷新"
            RefreshState.Refreshing -> mHeaderText!!.text = "正在刷新"
            RefreshState.ReleaseToRefresh -> mHeaderText!!.text = "释放立即刷新"
            else -> {

            }
        }
    }
}
