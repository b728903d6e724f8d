/*
 * Shows a bottom, full-width grid menu of (String, Int) pairs. setMenu fills a list that the
 * adapter built in onCreated shares, and a grid of spanCount columns lays the items out. Tapping
 * an item passes its position and pair to the listener, then dismisses.
 */
package com.cylezo.uikit.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cylezo.rentevia_common.base.BaseDialogFragment
import com.cylezo.uikit.R

/**
 * Des:菜单弹窗
 */
class DRMenuDialog(var spanCount: Int = 3) : BaseDialogFragment() {

    private var onMenuClickListener: ((position: Int, pair: Pair<String, Int>) -> Unit)? = null
    /**
     * This one instance is handed to the adapter, so setMenu refills it in place instead of
     * replacing it.
     */
    private val menus = ArrayList<Pair<String, Int>>()
    private var adapterDRMenuDialog: AdapterDRMenuDialog? = null

    override fun getContentLayout(): Int = R.layout.dialog_dr_menu

    override fun onCreated(savedInstanceState: Bundle?) {
        adapterDRMenuDialog = AdapterDRMenuDialog(R.layout.item_menu, menus)
        requireView().findViewById<RecyclerView>(R.id.dialog_menu_rv).adapter = adapterDRMenuDialog
        // spanCount is read only here, so changing it after onCreated does not alter the grid.
        requireView().findViewById<RecyclerView>(R.id.dialog_menu_rv).layoutManager =
            GridLayoutManager(context, spanCount)
        adapterDRMenuDialog?.setOnItemClickListener { _, _, position ->
            onMenuClickListener?.invoke(position, menus[position])
            dismiss()
        }
    }

    override fun onClick(v: View?) {}

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun isFullWidth(): Boolean = true

    fun setOnMenuClickListener(onMenuClickListener: (position: Int, pair: Pair<String, Int>) -> Unit) {
        this.onMenuClickListener = onMenuClickListener
    }

    /**
     * Before onCreated the adapter is null and no refresh happens, but the items still appear
     * because the adapter is later built over this filled list.
     */
    fun setMenu(menus: ArrayList<Pair<String, Int>>) {
        this.menus.clear()
        this.menus.addAll(menus)
        adapterDRMenuDialog?.notifyDataSetChanged()
    }
}
