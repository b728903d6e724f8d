/*
 * Shows three automatic programs as tiles, each made of a label and an icon. Tapping a label
 * writes that program's start command through the BleTransferController singleton. Tapping an icon
 * calls setMsg on the parent AutoFragment with the tile's position 0, 1 or 2, a title and a
 * description. The link to the parent is taken once in onCreated and used only through safe calls.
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

class AutoPageOne : BaseFragment() {
    /**
     * Stays null when this page is not hosted by an AutoFragment, and then icon taps do nothing.
     */
    private var autoFragment: AutoFragment? = null
    override fun getContentLayout() = R.layout.fragment_auto_page_1

    override fun onCreated(savedInstanceState: Bundle?) {
        val parent = parentFragment
        if (parent is AutoFragment) autoFragment = parent
        // In English each label gets 14sp start-aligned text with 10dp start and 22dp top padding,
        // converted with dp2px.
        if (getStringBySp("language") == "en_US") {
            requireView().findViewById<TextView>(R.id.tv_zcya).textSize = 14f
            requireView().findViewById<TextView>(R.id.tv_zcya).gravity = Gravity.START
            requireView().findViewById<TextView>(R.id.tv_zcya).setPadding(dp2px(10f), dp2px(22f), 0, 0)
            requireView().findViewById<TextView>(R.id.tv_shsx).textSize = 14f
            requireView().findViewById<TextView>(R.id.tv_shsx).gravity = Gravity.START
            requireView().findViewById<TextView>(R.id.tv_shsx).setPadding(dp2px(10f), dp2px(22f), 0, 0)
            requireView().findViewById<TextView>(R.id.tv_tsls).textSize = 14f
            requireView().findViewById<TextView>(R.id.tv_tsls).gravity = Gravity.START
            requireView().findViewById<TextView>(R.id.tv_tsls).setPadding(dp2px(10f), dp2px(22f), 0, 0)
        }
        // Labels and icons share this fragment as their listener, and onClick tells them apart by
        // id.
        requireView().findViewById<TextView>(R.id.tv_zcya).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_shsx).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_tsls).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_zcya).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_shsx).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_tsls).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // An id matching no branch falls through and does nothing.
        when (v?.id) {
            R.id.tv_zcya -> {
                // A label tap only sends the command and reads no chair state here.
                BleTransferController.INSTANCE.writeData(BleConstant.PROGRAM_ZCYA)
            }

            R.id.iv_zcya -> {
                // The title joins the program name and the introduction string with no separator,
                // and the body comes from zcya_msg.
                autoFragment?.setMsg(0, "${getString(R.string.program_zcya)}${getString(R.string.introduction)}", getString(R.string.zcya_msg))
            }

            R.id.tv_shsx -> {
                BleTransferController.INSTANCE.writeData(BleConstant.PROGRAM_SHSX)
            }

            R.id.iv_shsx -> {
                // Index 1 marks the second tile, and its body text is shsx_msg.
                autoFragment?.setMsg(1, "${getString(R.string.program_shsx)}${getString(R.string.introduction)}", getString(R.string.shsx_msg))
            }

            R.id.tv_tsls -> {
                BleTransferController.INSTANCE.writeData(BleConstant.PROGRAM_TSLA)
            }

            R.id.iv_tsls -> {
                // Index 2 marks the third tile, and its body text is tsls_msg.
                autoFragment?.setMsg(2, "${getString(R.string.program_tsls)}${getString(R.string.introduction)}", getString(R.string.tsls_msg))
            }
        }
    }

}
