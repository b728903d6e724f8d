/*
 * Binds SleepTagBean items to tag rows and always sets the name text, but chooses the icon by its
 * source rather than by selection: a local resource icon when one is set, otherwise the selected
 * icon.
 */
package com.cylezo.report.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cylezo.common.glide.ImageUtils;
import com.cylezo.report.R;
import com.cylezo.report.bean.SleepTagBean;

import java.util.List;

public class AdapterMySleepTag extends BaseQuickAdapter<SleepTagBean, BaseViewHolder> {

    public AdapterMySleepTag(int layoutResId, List<SleepTagBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SleepTagBean item) {
        // Android never hands out 0 as a valid resource id, so 0 means "no local icon". For
        // example, getResIcon() returning 0 falls through to getSelectedIcon().
        if (item.getResIcon() != 0) {
            ImageUtils.loadImageView((ImageView) helper.getView(R.id.iv_sleep_tag), item.getResIcon());
        } else {
            ImageUtils.loadImageView((ImageView) helper.getView(R.id.iv_sleep_tag), item.getSelectedIcon());
        }
        helper.setText(R.id.tv_sleep_tag, item.getName());
    }
}
