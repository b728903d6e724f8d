package com.cylezo.measure.widget

import android.content.Context
import android.util.AttributeSet

/**
 * 滚轮选择器，与 com.cylezo.common.widget.WheelView 相同（setItems / seletedItem）
 */
class WheelView(context: Context, attrs: AttributeSet?) : com.cylezo.common.widget.WheelView(context, attrs)
