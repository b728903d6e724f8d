/*
 * Declares the binding for the device_list_fragment layout, which exposes only the list view and
 * has no bindable variables. The static inflate overloads build this layout and the bind overloads
 * look up the binding for a view inflated elsewhere. Overloads without a component pass
 * DataBindingUtil's default component.
 */
package com.cylezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cylezo.device.R;

/**
 * Base type for the device_list_fragment layout: one list of device types and their machines.
 */
public abstract class DeviceListFragmentBinding extends ViewDataBinding {
    /**
     * The only view exposed; the caller must supply its adapter, since this binding sets nothing
     * on it.
     */
    @NonNull
    public final RecyclerView deviceList;

    /**
     * With no observed fields, the concrete class passes 0 as _localFieldCount.
     */
    protected DeviceListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView deviceList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deviceList = deviceList;
    }

    @NonNull
    public static DeviceListFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DeviceListFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // attachToRoot decides whether the inflated view is added to root or root only supplies
        // layout parameters.
        return (DeviceListFragmentBinding)ViewDataBinding.<DeviceListFragmentBinding>inflateInternal(inflater, R.layout.device_list_fragment, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DeviceListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DeviceListFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // A null parent and false return a detached root view for the caller to place.
        return (DeviceListFragmentBinding)ViewDataBinding.<DeviceListFragmentBinding>inflateInternal(inflater, R.layout.device_list_fragment, null, false, bindingComponent);
    }
    @NonNull
    public static DeviceListFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DeviceListFragmentBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        // Uses the layout id to find the binding for a view inflated from device_list_fragment
        // elsewhere.
        return (DeviceListFragmentBinding)bind(bindingComponent, view, R.layout.device_list_fragment);
    }
}
