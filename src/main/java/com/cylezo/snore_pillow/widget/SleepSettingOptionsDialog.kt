/*
 * Shows a bottom dialog that lists sleep options with one preselected, and reports the tapped
 * option when the user confirms. onCreated marks the item whose value equals selectValue. The
 * adapter's click handler then moves the isSelected flag to the tapped item. The confirm button
 * passes that item to onItemSelectedListener, which the opener sets.
 */
package com.cylezo.snore_pillow.widget

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cylezo.rentevia_common.base.BaseDialogFragment
import com.cylezo.snore_pillow.R
import com.cylezo.snore_pillow.adapter.AdapterSleepSettingDialogOptions
import com.cylezo.snore_pillow.bean.SleepOptions
import com.cylezo.uikit.UITextView

class SleepSettingOptionsDialog(val title: String = "", val items: ArrayList<SleepOptions> = ArrayList(), val selectValue: Int = 0) : BaseDialogFragment() {
    private var selectedSleepOptions: SleepOptions? = null
    var onItemSelectedListener: ((SleepOptions) -> Unit)? = null
    private lateinit var adapterSleepSettingDialogOptions: AdapterSleepSettingDialogOptions
    override fun getContentLayout(): Int {
        return R.layout.dialog_sleep_setting_options
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        // The system re-creates the dialog without the opener's options and listener, so that copy
        // closes; the user opens the options again.
        if (savedInstanceState != null) return dismiss()
        // The flags live on the caller's SleepOptions objects, so each open clears any left over
        // before marking the match. If no value matches, nothing starts selected.
        items.forEach { it.apply { isSelected = false } }
        val item = items.firstOrNull { it.value == selectValue }
        item?.apply { isSelected = true }

        view!!.findViewById<UITextView>(R.id.tv_sleep_setting_title).apply {
            text = title
        }

        adapterSleepSettingDialogOptions = AdapterSleepSettingDialogOptions(R.layout.item_sleep_setting_options, items)

        view!!.findViewById<RecyclerView>(R.id.rv_sleep_setting_options).apply {
            adapter = adapterSleepSettingDialogOptions
        }

        // The old flag is cleared before the new one is set, so tapping the row that is already
        // selected leaves it selected.
        adapterSleepSettingDialogOptions.setOnItemClickListener { _, pos ->
            selectedSleepOptions = items[pos]

            val selectedPosition = items.indexOfFirst {
                it.isSelected
            }
            if (selectedPosition != -1) {
                items[selectedPosition].apply {
                    isSelected = false
                }
                adapterSleepSettingDialogOptions.notifyItemChanged(selectedPosition)
            }

            selectedSleepOptions!!.apply {
                isSelected = true
                adapterSleepSettingDialogOptions.notifyItemChanged(pos)
            }

        }

        view!!.findViewById<UITextView>(R.id.tv_confirm).setOnClickListener {
            // selectedSleepOptions is set only by a tap, so confirming with just the preselected
            // item calls no listener. The dialog closes either way.
            selectedSleepOptions?.run {
                onItemSelectedListener?.invoke(this)
            }
            dismiss()
        }
        view!!.findViewById<UITextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun isFullWidth(): Boolean {
        return false
    }

    override fun onClick(v: View?) {
    }
}
