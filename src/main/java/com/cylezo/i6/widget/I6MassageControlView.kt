package com.cylezo.i6.widget

import android.content.Context
import android.util.AttributeSet
import com.dlong.rep.dlroundmenuview.DLRoundMenuView

/**
 * I6按摩转盘：按部位分区的圆形菜单（腰、臀、腿、背）
 */
class I6MassageControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DLRoundMenuView(context, attrs, defStyleAttr)
