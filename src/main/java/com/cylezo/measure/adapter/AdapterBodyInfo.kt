/*
 * Shows each body-info section as a title over a nested three-column grid of its details, which
 * AdapterBodyInfoDetail renders. Every bind gives the inner RecyclerView a new layout manager and
 * adapter, while the divider decorations are added only once per view and stay on it through
 * recycling.
 */
package com.cylezo.measure.adapter

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.measure.R
import com.cylezo.measure.bean.BodyInfo

class AdapterBodyInfo(layoutResId: Int, data: List<BodyInfo>?)
    : BaseQuickAdapter<BodyInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: BodyInfo?) {
        helper.setText(R.id.tv_body_info_tile, item!!.title)
        val rvHumanInfoDetail = helper.getView<RecyclerView>(R.id.rv_human_info_detail)
        rvHumanInfoDetail.layoutManager = GridLayoutManager(mContext, 3)
        val bodyInfoDetailAdapter = AdapterBodyInfoDetail(R.layout.item_body_info_detail, item.bodyInfoDetails)
        rvHumanInfoDetail.adapter = bodyInfoDetailAdapter
        // Decorations pile up on a reused view, unlike the adapter, which is replaced; checking
        // the count keeps each grid at one vertical and one horizontal divider instead of adding
        // more on every rebind.
        if (rvHumanInfoDetail.itemDecorationCount == 0) {
            addDivider(rvHumanInfoDetail)
        }
    }

    /**
     * 添加分割线
     * @param rvHumanInfoDetail 目标RecycleView
     */
    private fun addDivider(rvHumanInfoDetail: RecyclerView) {
        /*添加默认的分割线*/
        //垂直方向的分割线
        val itemDecorationVertical = DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL)
        // Both directions use the same shape, and the !! throws if the drawable cannot be loaded.
        val verticalDrawable = ContextCompat.getDrawable(mContext, R.drawable.shape_recycleview_divider)
        itemDecorationVertical.setDrawable(verticalDrawable!!)
        //水平方向的分割线
        val itemDecorationHorizontal = DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL)
        val horizontalDrawable = ContextCompat.getDrawable(mContext, R.drawable.shape_recycleview_divider)
        itemDecorationHorizontal.setDrawable(horizontalDrawable!!)
        //添加分割线
        rvHumanInfoDetail.addItemDecoration(itemDecorationVertical)
        rvHumanInfoDetail.addItemDecoration(itemDecorationHorizontal)
    }
}
