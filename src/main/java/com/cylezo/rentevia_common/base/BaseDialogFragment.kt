/*
 * A DialogFragment base that inflates the subclass's layout and calls onCreated once the view
 * exists. Each time the dialog starts, onStart applies the gravity and, if requested, full width
 * to the window. The window helpers do nothing while dialog is null. Subclasses also supply
 * onClick, since the class declares View.OnClickListener without implementing it.
 */
package com.cylezo.rentevia_common.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment

/**
 * 弹框基类：布局由getContentLayout给出，视图创建后调用onCreated，
 * 显示时按getGravity/isFullWidth摆放窗口
 */
abstract class BaseDialogFragment : DialogFragment(), View.OnClickListener {

    /**
     * 获取布局id
     */
    abstract fun getContentLayout(): Int

    /**
     * 窗口位置，Gravity取值
     */
    abstract fun getGravity(): Int

    /**
     * 是否铺满屏幕宽度
     */
    abstract fun isFullWidth(): Boolean

    /**
     * 设置控件
     */
    abstract fun onCreated(savedInstanceState: Bundle?)

    private var onDismissListener: (() -> Unit)? = null

    /**
     * 窗口关闭时回调
     */
    fun setOnDismissListener(listener: () -> Unit) {
        onDismissListener = listener
    }

    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        // Runs after super.onDismiss. The listener lives only in this field and is not restored
        // when the fragment is re-created.
        onDismissListener?.invoke()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before the dialog is built; theme 0 keeps the
        // default theme.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the DialogFragment adds the returned view itself.
        return inflater.inflate(getContentLayout(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onCreated(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setGravity(getGravity())
            if (isFullWidth()) {
                it.decorView.setPadding(0, 0, 0, 0)
                // Only the width changes; the height already in the window attributes is kept.
                it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, it.attributes.height)
            }
        }
    }

    /**
     * 窗口背景透明
     */
    fun setTransparent() {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * 窗口宽度为屏幕宽度的scale倍
     */
    fun setDialogWidth(scale: Float = 0.9f) {
        dialog?.window?.let {
            val attributes = it.attributes
            // Example: a 1080-pixel-wide display with the default scale of 0.9 gives 972 pixels;
            // toInt drops any fraction.
            attributes.width = (resources.displayMetrics.widthPixels * scale).toInt()
            it.attributes = attributes
        }
    }

    /**
     * 窗口外的遮罩透明度，0为不变暗
     */
    fun setDimAmount(amount: Float = 0f) {
        dialog?.window?.setDimAmount(amount)
    }
}
