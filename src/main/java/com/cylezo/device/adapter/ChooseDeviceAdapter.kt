/*
 * Binds selectable device rows, each showing an item's name, code and photo. Its checkbox is
 * ticked only when the row's adapter position equals the stored choice, so at most one row appears
 * checked.
 */
package com.cylezo.device.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.rentevia_common.bean.BindDeviceBean
import com.cylezo.rentevia_common.utils.GlideUtils
import com.cylezo.device.R

class ChooseDeviceAdapter(data: MutableList<BindDeviceBean.Content>) :
    BaseQuickAdapter<BindDeviceBean.Content, BaseViewHolder>(R.layout.item_choose_device, data) {

    /**
     * -1 matches no adapter position, so nothing is checked at first. clearOtherChecked only
     * stores the new position and notifies nothing, so checkboxes change only when rows are
     * rebound.
     */
    private var choiceNum: Int = -1

    fun clearOtherChecked(position: Int) {
        choiceNum = position
    }

    override fun convert(helper: BaseViewHolder, item: BindDeviceBean.Content?) {
        val checkBox = helper.getView<CheckBox>(R.id.ck_device)
        val adapterPosition = helper.absoluteAdapterPosition
        checkBox.tag = adapterPosition
        checkBox.isChecked = adapterPosition == choiceNum
        helper.setText(R.id.machine_name_tv, item?.name)
            .setText(R.id.machine_code_tv, item?.code)
        GlideUtils.loadImageView(helper.getView(R.id.img), item?.photo)
    }
}
