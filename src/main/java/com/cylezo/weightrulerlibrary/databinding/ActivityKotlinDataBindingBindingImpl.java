/*
 * Concrete binding: the constructor maps the five tagged views, clears their tags and calls
 * invalidateAll, and each later rebind runs executeBindings, which copies the activity's battery
 * and measured value into the two TextViews and points both buttons at its commands. mDirtyFlags,
 * guarded by synchronized(this), records what changed: bit 0x1 a new activity, 0x2 a full
 * invalidation; any nonzero value means a bind is pending.
 */
package com.cylezo.weightrulerlibrary.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cylezo.common.BR;
import com.cylezo.weightrulerlibrary.KotlinDataBindingActivity;

public class ActivityKotlinDataBindingBindingImpl extends ActivityKotlinDataBindingBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityKotlinDataBindingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills five slots: 0 the root LinearLayout, 1 and 2 the battery and
        // measured-data TextViews, 3 and 4 the battery and position buttons, matching the
        // constructor's casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityKotlinDataBindingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.btnBattery.setTag(null);
        this.btnPosition.setTag(null);
        this.tvBattery.setTag(null);
        this.tvMeasuredData.setTag(null);
        // With the binding tags cleared, the root is tagged with this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.activity is accepted; any other id returns false and changes nothing.
        if (BR.activity == variableId) {
            setActivity((KotlinDataBindingActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActivity(@Nullable KotlinDataBindingActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before mActivity is read, so a setActivity arriving during this
            // pass sets them again and schedules another pass.
            mDirtyFlags = 0;
        }
        final KotlinDataBindingActivity activity = mActivity;
        // With a null activity the previous texts and click listeners stay as they were.
        if (activity != null) {
            // 电量和测量值随 activity 重新设置而刷新
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBattery, String.valueOf(activity.getBattery()));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMeasuredData, String.valueOf(activity.getMeasuredData()));
            // The lambdas capture this pass's activity, so clicks reach that instance until the
            // next bind replaces the listeners.
            this.btnBattery.setOnClickListener(v -> activity.sendBatteryCmd());
            this.btnPosition.setOnClickListener(v -> activity.setPositionCmd());
        }
    }

    /* Flag bitset */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
