/*
 * Shows a list of photo strings in a snapping recycler with a row of indicator dots beneath it,
 * and closes on any photo tap. The `items` list feeds the photo adapter, and `indicator` holds one
 * flag per photo, with true marking the current page. Each time a scroll settles, the snapped
 * view's position rebuilds those flags and the indicator adapter redraws.
 */
package com.cylezo.message_center.mvvm.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.cylezo.rentevia_common.base.BaseDialogFragment
import com.cylezo.message_center.R
import com.cylezo.message_center.adapter.AdapterMessageIndicator
import com.cylezo.message_center.adapter.AdapterPhoto

class PhotoDialog(val items: List<String> = emptyList()) : BaseDialogFragment() {
    /**
     * Cleared and refilled in place, never reassigned, so the list handed to the indicator adapter
     * remains this same object.
     */
    var indicator = ArrayList<Boolean>()
    /**
     * 获取根布局
     */
    override fun getContentLayout(): Int {
        return R.layout.dialog_photo
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        // The system re-creates the dialog without the opener's photos, so that copy closes; the
        // user opens the photos again.
        if (savedInstanceState != null) return dismiss()
        val photoAdapter = AdapterPhoto(R.layout.item_photo, items)
        requireView().findViewById<RecyclerView>(R.id.rv_photo).adapter = photoAdapter
        // Clearing first keeps the flags at one per photo; for example, 3 photos give [true,
        // false, false], and no photos give an empty list.
        indicator.clear()
        items.forEachIndexed { index, _ ->
            indicator.add(index == 0)
        }
        val indicatorAdapter = AdapterMessageIndicator(R.layout.item_indicator, indicator)
        requireView().findViewById<RecyclerView>(R.id.rv_indicator).adapter = indicatorAdapter
        // The snap helper makes each scroll settle on a single item, which is what `findSnapView`
        // below relies on.
        val helper = PagerSnapHelper()
        helper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rv_photo))
        photoAdapter.setOnItemClickListener { _, _, _ -> dismiss() }
        requireView().findViewById<RecyclerView>(R.id.rv_photo).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The dots update only once scrolling stops, not on every frame of a drag.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val view = helper.findSnapView(requireView().findViewById<RecyclerView>(R.id.rv_photo).layoutManager)
                    // `findSnapView` can return null, for example when no item is laid out, and
                    // then the dots stay as they were.
                    view?.let {
                        val position = requireView().findViewById<RecyclerView>(R.id.rv_photo).layoutManager!!.getPosition(it)
                        this@PhotoDialog.indicator.clear()
                        // If the view snapped to position 2 of 4 photos, the flags become [false,
                        // false, true, false].
                        items.forEachIndexed { index, _ ->
                            this@PhotoDialog.indicator.add(index == position)
                        }
                        indicatorAdapter.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun isFullWidth(): Boolean {
        return true
    }

    override fun onClick(v: View) {
    }

}
