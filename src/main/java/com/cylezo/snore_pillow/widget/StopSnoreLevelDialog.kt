/*
 * Shows a full-width bottom dialog listing six fixed levels with single selection and, on save,
 * passes the chosen index to the registered callback. currentPosition holds that index: show sets
 * it, and ref marks the matching row once onCreated has built the list and adapter. Tapping a row
 * only moves the selection, and cancel dismisses without calling the callback.
 */
package com.cylezo.snore_pillow.widget

import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.cylezo.rentevia_common.base.BaseDialogFragment
import com.cylezo.snore_pillow.R
import com.cylezo.snore_pillow.adapter.AdapterStopSnore
import com.cylezo.snore_pillow.bean.StopSnoreBean
import com.cylezo.uikit.UITextView

class StopSnoreLevelDialog : BaseDialogFragment() {
    override fun getContentLayout(): Int = R.layout.dialog_stop_snore_level

    private lateinit var adapterStopSnore: AdapterStopSnore

    private lateinit var stopSnores: ArrayList<StopSnoreBean>

    /**
     * Index into stopSnores; it is not reset on dismiss, so a reused dialog keeps the last chosen
     * row unless show passes another.
     */
    private var currentPosition = 0//记录已经选中的位置
    private var onSelectStopSnoresListener: (
        (selectPosition: Int) -> Unit
    )? = null

    /**
     * Order matters: initRecyclerView creates the list and adapter that setListener and ref both
     * use.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        initRecyclerView()
        setListener()
        ref()
    }

    /**
     * Clears every selected flag, refreshing only rows that changed, then marks currentPosition; a
     * negative position falls back to the first row.
     */
    private fun ref() {
        // Before onCreated the list does not exist yet
        if (::stopSnores.isInitialized) {
            for ((index, bean) in stopSnores.withIndex()) {
                if (bean.isSelect) {
                    bean.isSelect = false
                    adapterStopSnore.notifyItemChanged(index)
                }
            }
            if (currentPosition >= 0) {
                stopSnores[currentPosition].isSelect = true
                adapterStopSnore.notifyItemChanged(currentPosition)
            } else {
                currentPosition = 0
                stopSnores[0].isSelect = true
                adapterStopSnore.notifyItemChanged(0)
            }
        }
    }

    private fun setListener() {
        view!!.findViewById<UITextView>(R.id.tv_cancel).setOnClickListener(this)
        view!!.findViewById<UITextView>(R.id.tv_save).setOnClickListener(this)
        adapterStopSnore.addOnClickListener(R.id.rb_tv_stop_snore_level_is_select)
        // A tap on the already selected row is ignored; otherwise the old row is cleared and the
        // tapped one marked, so at most one row is selected.
        adapterStopSnore.setOnItemChildClickListener { _, i ->
            if (stopSnores[i].isSelect) return@setOnItemChildClickListener
            for ((index, bean) in stopSnores.withIndex()) {
                if (bean.isSelect) {
                    bean.isSelect = false
                    adapterStopSnore.notifyItemChanged(index)
                }
            }
            currentPosition = i
            stopSnores[i].isSelect = true
            adapterStopSnore.notifyItemChanged(i)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel -> {
                dismiss()
            }

            R.id.tv_save -> {
                onSelectStopSnoresListener?.invoke(currentPosition)
                dismiss()
            }
        }
    }

    /**
     * On a first show the list does not exist yet, so ref does nothing here and onCreated applies
     * the position later.
     */
    fun show(
        manager: FragmentManager,
        currentPosition: Int,
    ) {
        this.currentPosition = currentPosition
        ref()
        show(manager, "StopSnoreLevelDialog")
    }

    private fun initRecyclerView() {
        // Rebuilt each time onCreated runs with the first row preselected; ref then moves the mark
        // to currentPosition.
        stopSnores = arrayListOf(
            StopSnoreBean("一档", "快速", "低起伏", true),
            StopSnoreBean("二档", "缓慢", "低起伏", false),
            StopSnoreBean("三档", "快速", "中等起伏", false),
            StopSnoreBean("四档", "缓慢", "中等起伏", false),
            StopSnoreBean("五档", "快速", "高起伏", false),
            StopSnoreBean("六档", "缓慢", "高起伏", false),
        )
        adapterStopSnore =
            AdapterStopSnore(
                R.layout.item_stop_snore_level,
                stopSnores
            )
        view!!.findViewById<RecyclerView>(R.id.rv_stop_snore_level).adapter =
            adapterStopSnore
    }

    override fun getGravity(): Int = Gravity.BOTTOM
    override fun isFullWidth(): Boolean = true

    fun setOnSelectStopSnoresListener(
        onSelectStopSnoresListener: (
            (selectPosition: Int) -> Unit
        )
    ) {
        this.onSelectStopSnoresListener = onSelectStopSnoresListener
    }
}
