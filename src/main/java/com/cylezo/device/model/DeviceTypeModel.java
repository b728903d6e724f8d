/*
 * A group model for an expandable list that wraps one DeviceTypeBean.ObjBean. When the adapter
 * reports a toggle, the model writes the row position into the row binding and animates the arrow.
 * onCompanyClick reads the isExpand state kept by the base class and asks the registered
 * expand/collapse listener to collapse an open group or expand a closed one.
 */
package com.cylezo.device.model;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.databinding.ObservableField;

import com.cylezo.device.bean.DeviceTypeBean;
import com.cylezo.device.databinding.ItemDeviceTypeBinding;
import com.lansavio.databinding.expandablerecycleradapter.observable.BaseExpandableObservable;
import com.lansavio.databinding.expandablerecycleradapter.viewholder.BindingViewHolder;

public class DeviceTypeModel extends BaseExpandableObservable {

    public ObservableField<DeviceTypeBean.ObjBean> item = new ObservableField<>();

    public ObservableField<DeviceTypeBean.ObjBean> getItem() {
        return item;
    }

    public void setItem(DeviceTypeBean.ObjBean item) {
        this.item.set(item);
    }

    /**
     * 实现展开事件
     *
     * @param holder     VH
     * @param position   Item的位置
     * @param isExpanded 是否展开状态
     */
    @Override
    public void onExpansionToggled(BindingViewHolder holder, int position, boolean isExpanded) {
        ItemDeviceTypeBinding binding = (ItemDeviceTypeBinding) holder.getBinding();
        // Stores the position in the row binding before the arrow animation starts.
        binding.setIndex(position);
        rotationArrow(binding, isExpanded);
    }

    //箭头动画
    private void rotationArrow(ItemDeviceTypeBinding binding, boolean isrRotated) {
        // Expanding rotates the arrow from 0 to 90 degrees, and collapsing from 90 back to 0. The
        // animation always starts from these fixed angles, not from the arrow's current rotation.
        float from = 0;
        float to = 90;
        if (!isrRotated) {
            from = 90;
            to = 0;
        }
        ObjectAnimator oa = ObjectAnimator.ofFloat(binding.arrow, View.ROTATION, from, to);
        oa.setDuration(300);
        oa.start();
    }

    public void onCompanyClick() {
        // With no listener registered, the click does nothing.
        if (mItemListExpandCollapseListener != null) {
            if (isExpand.get()) {
                mItemListExpandCollapseListener.onItemListCollapsed(this);
            } else {
                mItemListExpandCollapseListener.onItemListExpanded(this);
            }
        }
    }

}
