/*
 * Declares the binding for the fragment_add_device layout, exposing the category list and one
 * bindable fragment variable. A subclass implements setFragment and routes the back and scan
 * clicks to that fragment. The static inflate and bind overloads create or find this binding,
 * using DataBindingUtil's default component when none is passed.
 */
package com.cylezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cylezo.device.R;
import com.cylezo.device.fragment.AddDeviceFragment;

/**
 * Base type for the fragment_add_device layout: the list of device categories, with back and scan
 * buttons bound to the fragment.
 */
public abstract class FragmentAddDeviceBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView deviceList;
    /**
     * Null until setFragment runs; while it stays null, clicks on the bound buttons have no
     * effect.
     */
    @Bindable
    protected AddDeviceFragment mFragment;

    protected FragmentAddDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView deviceList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deviceList = deviceList;
    }

    /**
     * Abstract so the concrete class can flag the change and schedule a rebind.
     */
    public abstract void setFragment(@Nullable AddDeviceFragment Fragment);

    @Nullable
    public AddDeviceFragment getFragment() {
        return mFragment;
    }

    @NonNull
    public static FragmentAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // attachToRoot decides whether the inflated view joins root or root only supplies layout
        // parameters.
        return (FragmentAddDeviceBinding)ViewDataBinding.<FragmentAddDeviceBinding>inflateInternal(inflater, R.layout.fragment_add_device, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentAddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // A null parent and false leave the returned root detached for the caller to place.
        return (FragmentAddDeviceBinding)ViewDataBinding.<FragmentAddDeviceBinding>inflateInternal(inflater, R.layout.fragment_add_device, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentAddDeviceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentAddDeviceBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        // Finds the binding for a view already inflated from fragment_add_device.
        return (FragmentAddDeviceBinding)bind(bindingComponent, view, R.layout.fragment_add_device);
    }
}
