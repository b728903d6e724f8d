/*
 * Declares the binding for the config_wifi_fragment layout. It exposes the layout's id views as
 * final fields and one bindable fragment variable, while a subclass supplies setFragment and the
 * rebinding work. The inflate overloads build the layout through inflateInternal, and bind
 * attaches to a view inflated elsewhere; overloads without a component pass DataBindingUtil's
 * default one. A caller inflates or binds, then calls setFragment so click handling has a fragment
 * to call.
 */
package com.cylezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cylezo.common.widget.TitleView;
import com.cylezo.common.widget.spinner.MaterialSpinner;
import com.cylezo.device.R;
import com.cylezo.device.fragment.ConfigWifiFragment;

/**
 * Base type for the config_wifi_fragment layout: Wi-Fi name spinner, password, Bluetooth reconnect
 * tip, and a next button bound to the fragment.
 */
public abstract class ConfigWifiFragmentBinding extends ViewDataBinding {
    @NonNull
    public final EditText inputPassword;
    @NonNull
    public final LinearLayout llTip;
    @NonNull
    public final MaterialSpinner spinner;
    @NonNull
    public final TextView tvTipBtn;
    @NonNull
    public final TextView tvTipTitle;
    @NonNull
    public final TitleView tvTitle;
    /**
     * Null until setFragment runs; subclasses read it when binding or handling clicks.
     */
    @Bindable
    protected ConfigWifiFragment mFragment;

    /**
     * Receives views already located in the layout, in this parameter order; _localFieldCount is
     * the number of observed local fields passed on to ViewDataBinding.
     */
    protected ConfigWifiFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        EditText inputPassword,
        LinearLayout llTip,
        MaterialSpinner spinner,
        TextView tvTipBtn,
        TextView tvTipTitle,
        TitleView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputPassword = inputPassword;
        this.llTip = llTip;
        this.spinner = spinner;
        this.tvTipBtn = tvTipBtn;
        this.tvTipTitle = tvTipTitle;
        this.tvTitle = tvTitle;
    }

    /**
     * Abstract so the concrete class can store the fragment, mark it dirty and schedule a rebind.
     */
    public abstract void setFragment(@Nullable ConfigWifiFragment Fragment);

    @Nullable
    public ConfigWifiFragment getFragment() {
        return mFragment;
    }

    @NonNull
    public static ConfigWifiFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ConfigWifiFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates R.layout.config_wifi_fragment and returns its binding; attachToRoot decides
        // whether the new view is added to root or root only supplies layout parameters.
        return (ConfigWifiFragmentBinding)ViewDataBinding.<ConfigWifiFragmentBinding>inflateInternal(inflater, R.layout.config_wifi_fragment, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ConfigWifiFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ConfigWifiFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // Passes a null parent and false, so the returned root view is detached and the caller
        // must add it to a container.
        return (ConfigWifiFragmentBinding)ViewDataBinding.<ConfigWifiFragmentBinding>inflateInternal(inflater, R.layout.config_wifi_fragment, null, false, bindingComponent);
    }
    @NonNull
    public static ConfigWifiFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ConfigWifiFragmentBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        // Finds the binding for a view inflated from config_wifi_fragment by other means, using
        // the layout id to pick the binding type.
        return (ConfigWifiFragmentBinding)bind(bindingComponent, view, R.layout.config_wifi_fragment);
    }
}
