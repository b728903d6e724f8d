/*
 * Shows a two-level list of device categories and devices on top of BaseMultiItemQuickAdapter.
 * Category rows show a name and icon, and a tap expands or collapses their child rows using the
 * adapter's built-in expand support. Device rows show a name, and a tap opens ScanBleActivity with
 * the device's Bluetooth service UUID, name and number as string extras. Which layout and bind
 * branch a row uses depends on the item type each entity reports.
 */
package com.cylezo.device.adapter;

import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cylezo.common.glide.ImageUtils;
import com.cylezo.common.utils.Utils;
import com.cylezo.device.R;
import com.cylezo.device.bean.DeviceItemBean;
import com.cylezo.device.bean.NewDeviceTypeBean;

import java.util.List;

public class ExpandableAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * These values must equal what the entities return as their item type. DEVICE_TYPE rows are
     * cast to NewDeviceTypeBean and DEVICE_ITEM rows to DeviceItemBean.
     */
    public static final int DEVICE_TYPE = 0;
    public static final int DEVICE_ITEM = 1;

    public ExpandableAdapter(List<MultiItemEntity> data) {
        super(data);
        // data must be non-null here, because its size is read before anything else.
        Log.e("Txxyyy", "ExpandableAdapter:" + data.size());
        // Registers one layout per item type. convert then fills that layout's views by id.
        addItemType(DEVICE_TYPE, R.layout.item_device_type);
        addItemType(DEVICE_ITEM, R.layout.item_for_device);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case DEVICE_ITEM:
                final DeviceItemBean deviceItemBean = (DeviceItemBean) item;
                helper.setText(R.id.device_item_tv, deviceItemBean.getName());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ScanBleActivity passes these extras on to its ScanBleFragment as
                        // arguments.
                        ARouter.getInstance()
                                .build("/moduleDevice/ScanBleActivity")
                                .withString("uuid", deviceItemBean.getBluetoothServiceUUID())
                                .withString("deviceName", deviceItemBean.getName())
                                .withString("machineInfoNo", deviceItemBean.getNo())
                                .navigation(Utils.getContext());
                    }
                });
                break;
            case DEVICE_TYPE:
                final NewDeviceTypeBean newDeviceTypeBean = (NewDeviceTypeBean) item;
                helper.setText(R.id.device_type_tv, newDeviceTypeBean.getName());
                ImageUtils.loadImageView((ImageView) helper.getView(R.id.device_icon_im), newDeviceTypeBean.getIcon());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not bind time. Expanding or
                        // collapsing earlier categories inserts or removes rows and shifts later
                        // positions.
                        int adapterPosition = helper.getAdapterPosition();
                        // The bean's own expanded flag decides the direction, so a second tap
                        // reverses the first.
                        if (newDeviceTypeBean.isExpanded()) {
                            collapse(adapterPosition);
                        } else {
                            expand(adapterPosition);
                        }
                    }
                });
                break;
        }
    }


    private void rotationAnimal(boolean isExpand, final ImageView iv, int viewHeight) {
        Log.e("Txxyyy", "adapter expanded:" + isExpand);
        float start = 0.0f; //zhan kai dong hua
        float end = 90.0f;
        if (!isExpand) {
            start = 90.0f; //旋转动画 还原
            end = 0.0f;
        }
        ObjectAnimator anim = ObjectAnimator.ofFloat(iv,
                View.ROTATION, start, end);
        anim.setDuration(viewHeight);
        anim.start();
    }
}
