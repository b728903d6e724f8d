/*
 * Declares the binding for the device_for_bind_fragment layout, exposing the device list view and
 * one bindable fragment variable. A subclass implements setFragment and the rebinding that drives
 * the empty hint. The static inflate and bind overloads create or look up the binding for this
 * layout, using DataBindingUtil's default component when none is given.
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
import com.cylezo.device.fragment.DeviceForBindFragment;

/**
 * Base type for the device_for_bind_fragment layout: the bound devices, with an empty hint shown
 * until the fragment has data.
 */
public abstract class DeviceForBindFragmentBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView deviceList;
    /**
     * Null until setFragment runs; the subclass reads it on each binding pass.
     */
    @Bindable
    protected DeviceForBindFragment mFragment;

    /**
     * deviceList arrives already located in the layout; _localFieldCount goes straight to
     * ViewDataBinding.
     */
    protected DeviceForBindFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView deviceList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deviceList = deviceList;
    }

    /**
     * Abstract so the concrete class can flag the fragment dirty and schedule a pass that rereads
     * its data state.
     */
    public abstract void setFragment(@Nullable DeviceForBindFragment Fragment);

    @Nullable
    public DeviceForBindFragment getFragment() {
        return mFragment;
    }

    @NonNull
    public static DeviceForBindFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DeviceForBindFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // attachToRoot decides whether the inflated view joins root or root only supplies layout
        // parameters.
        return (DeviceForBindFragmentBinding)ViewDataBinding.<DeviceForBindFragmentBinding>inflateInternal(inflater, R.layout.device_for_bind_fragment, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DeviceForBindFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DeviceForBindFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // A null parent and false leave the returned root view detached for the caller to place.
        return (DeviceForBindFragmentBinding)ViewDataBinding.<DeviceForBindFragmentBinding>inflateInternal(inflater, R.layout.device_for_bind_fragment, null, false, bindingComponent);
    }
    @NonNull
    public static DeviceForBindFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DeviceForBindFragmentBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        // Looks up the binding for a view that was inflated from device_for_bind_fragment
        // elsewhere.
        return (DeviceForBindFragmentBinding)bind(bindingComponent, view, R.layout.device_for_bind_fragment);
    }
}
