/*
 * Declares the binding for the my-device fragment layout. It holds four non-null view references
 * fixed at construction and a bindable fragment field that a subclass setter fills. Static inflate
 * and bind overloads create or attach the binding for R.layout.my_device_fragment. The overloads
 * without a component argument pass DataBindingUtil's default component and forward to the
 * deprecated ones that take it explicitly.
 */
package com.cylezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cylezo.device.R;
import com.cylezo.device.fragment.MyDeviceFragment;
import com.cylezo.measure.widget.IconFontTextView;

public abstract class MyDeviceFragmentBinding extends ViewDataBinding {
    @NonNull
    public final ImageView headBg;
    @NonNull
    public final IconFontTextView myDeviceBack;
    @NonNull
    public final RecyclerView myDeviceList;
    @NonNull
    public final RelativeLayout toolbar;
    /**
     * Written only by the subclass's setFragment. getFragment returns whatever was stored last,
     * which may be null.
     */
    @Bindable
    protected MyDeviceFragment mFragment;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks. The view arguments
     * must already be resolved from the inflated layout.
     */
    protected MyDeviceFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView headBg, IconFontTextView myDeviceBack, RecyclerView myDeviceList,
        RelativeLayout toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headBg = headBg;
        this.myDeviceBack = myDeviceBack;
        this.myDeviceList = myDeviceList;
        this.toolbar = toolbar;
    }

    public abstract void setFragment(@Nullable MyDeviceFragment Fragment);

    @Nullable
    public MyDeviceFragment getFragment() {
        return mFragment;
    }

    @NonNull
    public static MyDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MyDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout and returns its binding. With attachToRoot true the
        // inflated view is added to root; with false, root only lends layout params.
        return (MyDeviceFragmentBinding)ViewDataBinding.<MyDeviceFragmentBinding>inflateInternal(inflater, R.layout.my_device_fragment, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MyDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MyDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so no parent-dependent layout params are
        // applied.
        return (MyDeviceFragmentBinding)ViewDataBinding.<MyDeviceFragmentBinding>inflateInternal(inflater, R.layout.my_device_fragment, null, false, bindingComponent);
    }
    @NonNull
    public static MyDeviceFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MyDeviceFragmentBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        // Expects a view inflated from my_device_fragment, and casts the resulting binding to this
        // type.
        return (MyDeviceFragmentBinding)bind(bindingComponent, view, R.layout.my_device_fragment);
    }
}
