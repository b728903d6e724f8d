/*
 * Binds each AdjustTableBean's tableName into a row's table_name view and registers that view for
 * child clicks. The adapter also implements the item-click callback, whose only action is logging
 * the clicked position.
 */
package com.cylezo.t11.adapter

import android.util.Log
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.t11.R
import com.cylezo.t11.bean.AdjustTableBean

class AdjustTableAdapter( layoutResId: Int, data: MutableList<AdjustTableBean>) :
        BaseQuickAdapter<AdjustTableBean, BaseViewHolder>(layoutResId, data),BaseQuickAdapter.OnItemClickListener {
    override fun convert(helper: BaseViewHolder, item: AdjustTableBean) {
        // addOnClickListener sends taps on table_name to the adapter's child-click listener, not
        // to onItemClick below.
        helper.setText(R.id.table_name,item.tableName)
                .addOnClickListener(R.id.table_name)

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        Log.d("Txxyyy", "onItemClick:"+position)

    }

}
