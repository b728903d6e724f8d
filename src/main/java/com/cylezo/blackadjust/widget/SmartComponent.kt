/*
 * Supplies one step for the guideview overlay. It returns a fixed anchor, fit position and
 * offsets, and a view inflated from the guide_smart_adjust layout whose two buttons only show
 * short toasts.
 */
package com.cylezo.blackadjust.widget

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.binioter.guideview.Component
import com.cylezo.blackadjust.R
import com.cylezo.common.widget.DRTextView

class SmartComponent : Component {
    override fun getAnchor(): Int {
        return 4
    }

    override fun getFitPosition(): Int {
        return 48
    }

    override fun getXOffset(): Int {
        return 0
    }

    override fun getYOffset(): Int {
        return 10
    }

    /**
     * The view is inflated without a parent. Tapping next or cancel shows a short toast ("click
     * next step" or "skip") and does nothing else.
     */
    override fun getView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.guide_smart_adjust, null).apply {
            findViewById<DRTextView>(R.id.next_tv)
                .setOnClickListener {
                    Toast
                        .makeText(it.context, "点击下一步", Toast.LENGTH_SHORT)
                        .show()
                }
            findViewById<TextView>(R.id.cancel_btn)
                .setOnClickListener {
                    Toast
                        .makeText(it.context, "跳过", Toast.LENGTH_SHORT)
                        .show()
                }
        }
    }
}
