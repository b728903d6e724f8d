/*
 * Shows three automatic programs as tiles, each with a label and an icon. Labels write the
 * program's start command through the BleTransferController singleton. Icons call setMsg on the
 * parent AutoFragment with the tile index 0, 1 or 2, a title made from the program name plus the
 * introduction string, and a description. The parent is captured once in onCreated and used only
 * through safe calls.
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

class AutoPageTwo : BaseFragment() {
    /**
     * Null unless the parent is an AutoFragment, and then icon taps have no effect.
     */
    private var autoFragment: AutoFragment? = null

    override fun getContentLayout() = R.layout.fragment_auto_page_2

    override fun onCreated(savedInstanceState: Bundle?) {
        val parent = parentFragment
        if (parent is AutoFragment) autoFragment = parent
        // In English all three labels get 14sp start-aligned text with 10dp start and 22dp top
        // padding.
        if (getStringBySp("language") == "en_US") {
            requireView().findViewById<TextView>(R.id.tv_gfam).textSize = 14f
            requireView().findViewById<TextView>(R.id.tv_gfam).gravity = Gravity.START
            requireView().findViewById<TextView>(R.id.tv_gfam).setPadding(dp2px(10f), dp2px(22f), 0, 0)
            requireView().findViewById<TextView>(R.id.tv_sdzy).textSize = 14f
            requireView().findViewById<TextView>(R.id.tv_sdzy).gravity = Gravity.START
            requireView().findViewById<TextView>(R.id.tv_sdzy).setPadding(dp2px(10f), dp2px(22f), 0, 0)
            requireView().findViewById<TextView>(R.id.tv_qrxt).textSize = 14f
            requireView().findViewById<TextView>(R.id.tv_qrxt).gravity = Gravity.START
            requireView().findViewById<TextView>(R.id.tv_qrxt).setPadding(dp2px(10f), dp2px(22f), 0, 0)
        }
        // Labels and icons share one listener, and onClick tells them apart by view id.
        requireView().findViewById<TextView>(R.id.tv_gfam).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_sdzy).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_qrxt).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_gfam).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_sdzy).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_qrxt).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // An id matching no branch falls through and does nothing.
        when (v?.id) {
            R.id.tv_gfam -> {
                // A label tap only writes the command; this page reads no chair state.
                BleTransferController.INSTANCE.writeData(BleConstant.PROGRAM_GFAM)
            }

            R.id.iv_gfam -> {
                // Index 0 is the first tile; the strings are joined with no separator, and
                // gfam_msg gives the body.
                autoFragment?.setMsg(0, (getString(R.string.program_gfam) + getString(R.string.introduction)), getString(R.string.gfam_msg))
            }

            R.id.tv_sdzy -> {
                BleTransferController.INSTANCE.writeData(BleConstant.PROGRAM_SDZY)
            }

            R.id.iv_sdzy -> {
                // Index 1 is the second tile, with sdzy_msg as its body.
                autoFragment?.setMsg(1, (getString(R.string.program_sdzy) + getString(R.string.introduction)), getString(R.string.sdzy_msg))
            }

            R.id.tv_qrxt -> {
                BleTransferController.INSTANCE.writeData(BleConstant.PROGRAM_QRXT)
            }

            R.id.iv_qrxt -> {
                // Index 2 is the third tile, with qrxt_msg as its body.
                autoFragment?.setMsg(2, (getString(R.string.program_qrxt) + getString(R.string.introduction)), getString(R.string.qrxt_msg))
            }

        }

    }
}
