/*
 * Abstract group model for an expandable list: isExpand is an ObservableBoolean that bound layouts
 * can observe, subclasses react in onExpansionToggled with the row's holder and position, and they
 * report expand or collapse requests to whatever listener has been placed in
 * mItemListExpandCollapseListener.
 */
package com.lansavio.databinding.expandablerecycleradapter.observable;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableBoolean;

import com.lansavio.databinding.expandablerecycleradapter.viewholder.BindingViewHolder;

/**
 * 可展开的一组数据：isExpand为当前状态，点击时通过mItemListExpandCollapseListener请求展开或收起
 */
public abstract class BaseExpandableObservable extends BaseObservable {

    public final ObservableBoolean isExpand = new ObservableBoolean(false);

    protected ItemListExpandCollapseListener mItemListExpandCollapseListener;

    /**
     * 展开状态切换后调用
     */
    public abstract void onExpansionToggled(BindingViewHolder holder, int position, boolean isExpanded);

    public interface ItemListExpandCollapseListener {
        void onItemListExpanded(BaseExpandableObservable observable);

        void onItemListCollapsed(BaseExpandableObservable observable);
    }
}
