/*
 * Declares the binding for the real-time fragment layout. It holds four non-null views set once in
 * the constructor and three bindable variables: a RealTimeDataBean, a default string and a boxed
 * flag. The setters are abstract, so a subclass decides how setting each one marks bindings dirty,
 * while the getters just return the stored fields. Static inflate and bind overloads create the
 * binding for R.layout.real_time_fragment, and the ones without a component delegate with
 * DataBindingUtil's default component.
 */
package com.cylezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cylezo.device.R;
import com.cylezo.device.bean.RealTimeDataBean;
import com.cylezo.measure.widget.IconFontTextView;

public abstract class RealTimeFragmentBinding extends ViewDataBinding {
    @NonNull
    public final IconFontTextView back;
    @NonNull
    public final TextView snoreValueTv;
    @NonNull
    public final RelativeLayout toolbar;
    @NonNull
    public final LinearLayout topLl;
    @Bindable
    protected RealTimeDataBean mRealTimeData;
    @Bindable
    protected String mDefaultValue;
    /**
     * Because this is a boxed Boolean it can be null as well as true or false, so readers must
     * handle the null case.
     */
    @Bindable
    protected Boolean mIsGetRealTimeData;

    /**
     * The view fields are final, so they stay tied to the views found when the binding was built.
     */
    protected RealTimeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        IconFontTextView back, TextView snoreValueTv, RelativeLayout toolbar, LinearLayout topLl) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.snoreValueTv = snoreValueTv;
        this.toolbar = toolbar;
        this.topLl = topLl;
    }

    public abstract void setRealTimeData(@Nullable RealTimeDataBean RealTimeData);

    @Nullable
    public RealTimeDataBean getRealTimeData() {
        return mRealTimeData;
    }

    public abstract void setDefaultValue(@Nullable String DefaultValue);

    @Nullable
    public String getDefaultValue() {
        return mDefaultValue;
    }

    public abstract void setIsGetRealTimeData(@Nullable Boolean IsGetRealTimeData);

    @Nullable
    public Boolean getIsGetRealTimeData() {
        return mIsGetRealTimeData;
    }

    @NonNull
    public static RealTimeFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static RealTimeFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot false, root only supplies layout params and the inflated view is not
        // added to it.
        return (RealTimeFragmentBinding)ViewDataBinding.<RealTimeFragmentBinding>inflateInternal(inflater, R.layout.real_time_fragment, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RealTimeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static RealTimeFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // No parent is given, so any parent-dependent layout params from the XML are not applied.
        return (RealTimeFragmentBinding)ViewDataBinding.<RealTimeFragmentBinding>inflateInternal(inflater, R.layout.real_time_fragment, null, false, bindingComponent);
    }
    @NonNull
    public static RealTimeFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static RealTimeFragmentBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        // Attaches to an already inflated view of this layout instead of inflating a new one, and
        // casts the result to this type.
        return (RealTimeFragmentBinding)bind(bindingComponent, view, R.layout.real_time_fragment);
    }
}
