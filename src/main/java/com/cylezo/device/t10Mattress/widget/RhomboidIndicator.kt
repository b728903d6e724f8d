/*
 * Subclasses the banner library's BaseIndicator and adds only the three standard view
 * constructors, each passing its arguments unchanged to the parent.
 */
package com.cylezo.device.t10Mattress.widget

import android.content.Context
import android.util.AttributeSet
import com.youth.banner.indicator.BaseIndicator

class RhomboidIndicator : BaseIndicator {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


}
