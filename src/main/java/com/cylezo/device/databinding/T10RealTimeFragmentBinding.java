/*
 * Declares the binding for the T10 real-time fragment layout. It holds thirteen non-null view
 * references fixed in the constructor, covering toolbar, top bar, title, a card, two icons and
 * paired left and right heart, breath and sleep views. It also holds one bindable
 * T10RealTimeDataBean. setData is abstract, so a subclass decides how a new bean marks bindings
 * dirty, and getData returns the stored bean. Static inflate and bind overloads create or attach
 * the binding for R.layout.t10_real_time_fragment, and the ones without a component pass
 * DataBindingUtil's default component to the deprecated variants.
 */
package com.cylezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cylezo.device.R;
import com.cylezo.measure.widget.IconFontTextView;
import com.cylezo.t10blelibrary.bean.T10RealTimeDataBean;

public abstract class T10RealTimeFragmentBinding extends ViewDataBinding {
    @NonNull
    public final IconFontTextView back;
    @NonNull
    public final ImageView iconLeftIv;
    @NonNull
    public final ImageView iconRightIv;
    @NonNull
    public final LinearLayout leftBreathLl;
    @NonNull
    public final LinearLayout leftHeartLl;
    @NonNull
    public final ImageView leftSleepIv;
    @NonNull
    public final CardView realtimeCv;
    @NonNull
    public final LinearLayout rightBreathLl;
    @NonNull
    public final LinearLayout rightHeartLl;
    @NonNull
    public final ImageView rightSleepIv;
    @NonNull
    public final LinearLayout title;
    @NonNull
    public final RelativeLayout toolbar;
    @NonNull
    public final LinearLayout topLl;
    /**
     * Null until setData runs; getData then returns that null unchanged.
     */
    @Bindable
    protected T10RealTimeDataBean mData;

    /**
     * Takes thirteen view arguments in a fixed order. Several share a type (six LinearLayouts,
     * four ImageViews), so a reordering would still compile yet bind the wrong views.
     */
    protected T10RealTimeFragmentBinding(Object _bindingComponent, View _root,
        int _localFieldCount, IconFontTextView back, ImageView iconLeftIv, ImageView iconRightIv,
        LinearLayout leftBreathLl, LinearLayout leftHeartLl, ImageView leftSleepIv,
        CardView realtimeCv, LinearLayout rightBreathLl, LinearLayout rightHeartLl,
        ImageView rightSleepIv, LinearLayout title, RelativeLayout toolbar, LinearLayout topLl) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.iconLeftIv = iconLeftIv;
        this.iconRightIv = iconRightIv;
        this.leftBreathLl = leftBreathLl;
        this.leftHeartLl = leftHeartLl;
        this.leftSleepIv = leftSleepIv;
        this.realtimeCv = realtimeCv;
        this.rightBreathLl = rightBreathLl;
        this.rightHeartLl = rightHeartLl;
        this.rightSleepIv = rightSleepIv;
        this.title = title;
        this.toolbar = toolbar;
        this.topLl = topLl;
    }

    public abstract void setData(@Nullable T10RealTimeDataBean Data);

    @Nullable
    public T10RealTimeDataBean getData() {
        return mData;
    }

    @NonNull
    public static T10RealTimeFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with the default component so callers need not pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static T10RealTimeFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true the inflated view is added to root; with false, root only
        // supplies layout params.
        return (T10RealTimeFragmentBinding)ViewDataBinding.<T10RealTimeFragmentBinding>inflateInternal(inflater, R.layout.t10_real_time_fragment, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static T10RealTimeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static T10RealTimeFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // Inflates detached, with no parent view, so no parent-dependent layout params are
        // applied.
        return (T10RealTimeFragmentBinding)ViewDataBinding.<T10RealTimeFragmentBinding>inflateInternal(inflater, R.layout.t10_real_time_fragment, null, false, bindingComponent);
    }
    @NonNull
    public static T10RealTimeFragmentBinding bind(@NonNull View view) {
        // Binds an existing view inflated from t10_real_time_fragment rather than inflating a new
        // one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static T10RealTimeFragmentBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        // The binding for the view is looked up or created and then cast to this type, so the view
        // must come from this layout.
        return (T10RealTimeFragmentBinding)bind(bindingComponent, view, R.layout.t10_real_time_fragment);
    }
}
