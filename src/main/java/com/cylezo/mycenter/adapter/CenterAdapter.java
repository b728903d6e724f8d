/*
 * List adapter for the user's bound devices; each module_item_center_view row shows the device's
 * machine name in tvName.
 */
package com.cylezo.mycenter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cylezo.device.bean.UserBindDeviceBean;
import com.cylezo.mycenter.R;

/**
 * 我的设备
 */
public class CenterAdapter extends BaseQuickAdapter<UserBindDeviceBean.ObjBean.ContentBean, BaseViewHolder> {

    public CenterAdapter() {
        // Passing null data starts the adapter with no rows.
        super(R.layout.module_item_center_view, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBindDeviceBean.ObjBean.ContentBean item) {

         helper.setText(R.id.tvName,item.getMachineInfo().getName());
    }




}
