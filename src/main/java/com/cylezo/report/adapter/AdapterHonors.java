/*
 * Shows one image per sleep label of type SleepReportData.DataBean.SleepLabelListBean. convert
 * passes only the label's icon value to the row's image view and sets no text, so no label text
 * reaches the screen through this adapter.
 */
package com.cylezo.report.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cylezo.common.glide.ImageUtils;
import com.cylezo.report.R;
import com.cylezo.report.bean.SleepReportData;

import java.util.List;

public class AdapterHonors extends BaseQuickAdapter<SleepReportData.DataBean.SleepLabelListBean, BaseViewHolder> {

    public AdapterHonors(int layoutResId, List<SleepReportData.DataBean.SleepLabelListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SleepReportData.DataBean.SleepLabelListBean item) {

        ImageUtils.loadImageView((ImageView) helper.getView(R.id.iv_sleep_honor), item.getLabelIcon());

    }
}
