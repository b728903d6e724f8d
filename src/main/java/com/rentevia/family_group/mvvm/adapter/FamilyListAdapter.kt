/*
 * Binds each family entry to a list row. The name is drawn in the primary color when the entry's
 * selected flag equals 1 and in the dark content color otherwise. The invite label and the row
 * container are registered as child click targets for the host's child-click listener.
 */
package com.rentevia.family_group.mvvm.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentevia.family_group.R
import com.rentevia.family_group.bean.FamilyListBean

class FamilyListAdapter:BaseQuickAdapter<FamilyListBean.DataBean, BaseViewHolder>(R.layout.item_family_list) {
    override fun convert(helper: BaseViewHolder, item: FamilyListBean.DataBean) {
        helper.setText(R.id.item_family_name,item.name)
        if (item.selected == 1){
            helper.setTextColor(R.id.item_family_name,
                    mContext.resources.getColor(R.color.colorPrimary,null))
        }else{
            helper.setTextColor(R.id.item_family_name,
                    mContext.resources.getColor(R.color.family_content_black_tv,null))
        }
        // FamilyListDialog tells these two targets apart by view id, so a row without these
        // registrations would send no clicks to it.
        helper.addOnClickListener(R.id.invite_tv)
        helper.addOnClickListener(R.id.item_family_cl)

    }
}
