/*
 * Button that fades to half opacity while disabled and is fully opaque while enabled.
 */
package com.cylezo.uikit

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * 统一样式的按钮，不可用时半透明
 */
open class UIButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    init {
        // Runs after the super constructor, so isEnabled already reflects any enabled state set in
        // XML.
        alpha = if (isEnabled) 1f else 0.5f
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alpha = if (enabled) 1f else 0.5f
    }
}
