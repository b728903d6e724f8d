/*
 * RecyclerView holder built from a ViewDataBinding: the binding's root becomes itemView, and the
 * binding is kept so bind code reaches its views through getBinding().
 */
package com.lansavio.databinding.expandablerecycleradapter.viewholder;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 持有一行数据绑定的ViewHolder
 */
public class BindingViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {

    private final T mBinding;

    public BindingViewHolder(T binding) {
        super(binding.getRoot());
        mBinding = binding;
    }

    public T getBinding() {
        return mBinding;
    }
}
