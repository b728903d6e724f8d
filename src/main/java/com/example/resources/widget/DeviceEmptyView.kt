/*
 * Inflates the empty-device layout and forwards taps on its add-device text to a caller-supplied
 * OnBtnClick callback.
 */
package com.example.resources.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import com.cylezo.resources.R

class DeviceEmptyView(private var context: Context?) {
    var contentView: View = View.inflate(context, R.layout.device_empty_laytout, null)

    fun setOnClick(onBtnClick: OnBtnClick) {
        contentView.findViewById<TextView>(R.id.add_device_tv).setOnClickListener {
            onBtnClick.onBtnClick()
        }
    }

    interface OnBtnClick {
        /**
         * The default empty body lets implementers skip overriding, and a tap then does nothing.
         */
        fun onBtnClick() {}
    }
}
