/*
 * A single-tile page in the same pattern as the other auto pages. Its label writes PROGRAM_SDFS
 * over BLE, and its icon passes index 0, a joined title and the sdfs_msg text to setMsg on the
 * parent AutoFragment. English adds 14sp start-aligned text with 10dp start and 22dp top padding.
 */
package com.melrirex.rentevia.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melrirex.rentevia.R
import com.melrirex.rentevia.ble.BleConstant
import com.melrirex.rentevia.ble.BleTransferController
import com.melrirex.rentevia.dp2px
import com.cylezo.rentevia_common.base.BaseFragment
import com.cylezo.rentevia_common.ktx.getStringBySp

class AutoPageThree : BaseFragment() {
    private var autoFragment: AutoFragment? = null

    override fun getContentLayout() = R.layout.fragment_auto_page_3

    override fun onCreated(savedInstanceState: Bundle?) {
        val parent = parentFragment
        // Only an AutoFragment parent is kept; with any other parent, icon taps do nothing because
        // of the safe call.
        if (parent is AutoFragment) autoFragment = parent
        if (getStringBySp("language") == "en_US") {
            requireView().findViewById<TextView>(R.id.tv_sdfs).textSize = 14f
            requireView().findViewById<TextView>(R.id.tv_sdfs).gravity = Gravity.START
            requireView().findViewById<TextView>(R.id.tv_sdfs).setPadding(dp2px(10f), dp2px(22f), 0, 0)
        }
        requireView().findViewById<TextView>(R.id.tv_sdfs).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_sdfs).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_sdfs -> {
                BleTransferController.INSTANCE.writeData(BleConstant.PROGRAM_SDFS)
            }

            R.id.iv_sdfs -> {
                // Index 0, since this page has just one tile; the title is the program name
                // followed directly by the introduction string.
                autoFragment?.setMsg(0, "${getString(R.string.program_sdfs)}${getString(R.string.introduction)}", getString(R.string.sdfs_msg))
            }
        }
    }
}
