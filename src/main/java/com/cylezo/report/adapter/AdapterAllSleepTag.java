/*
 * Binds each SleepTagBean to a tag row. BaseQuickAdapter calls convert for each item it shows, and
 * convert picks the item's icon by its selected flag and then sets the tag name text.
 */
package com.cylezo.report.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cylezo.common.glide.ImageUtils;
import com.cylezo.report.R;
import com.cylezo.report.bean.SleepTagBean;

import java.util.List;

public class AdapterAllSleepTag extends BaseQuickAdapter<SleepTagBean, BaseViewHolder> {

    public AdapterAllSleepTag(int layoutResId, List<SleepTagBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SleepTagBean item) {
        // The flag is read only while binding, so toggling isSelect on an item changes its icon
        // only after the adapter rebinds that row.
        if (item.isSelect()) {
            ImageUtils.loadImageView((ImageView) helper.getView(R.id.iv_sleep_tag), item.getSelectedIcon());
        } else {
            ImageUtils.loadImageView((ImageView) helper.getView(R.id.iv_sleep_tag), item.getUnselectedIcon());
        }
        helper.setText(R.id.tv_sleep_tag, item.getName());
    }
}
