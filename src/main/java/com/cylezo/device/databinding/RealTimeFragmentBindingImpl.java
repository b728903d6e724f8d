/*
 * Binds the real_time_fragment views and turns the three variables into four text values. Each
 * setter stores its value, sets its own dirty bit and schedules a pass. The constructor maps eight
 * slots, hands four id views to the base class and forces a full first pass. Each pass reads all
 * three variables, builds every text from them, and writes all four texts whenever any bit is set.
 */
package com.cylezo.device.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.cylezo.device.BR;
import com.cylezo.device.R;
import com.cylezo.device.bean.RealTimeDataBean;
import com.cylezo.measure.widget.IconFontTextView;

/**
 * Concrete binding for real_time_fragment. Until isGetRealTimeData is true every value shows
 * defaultValue; then heart rate (binding_1), breath (binding_2), body movement (binding_3) and
 * snoring (snore_value_tv) show the bean's values.
 */
public class RealTimeFragmentBindingImpl extends RealTimeFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 0 to 3 (root and three value texts) have no id entry; snore_value_tv has an id but
        // is still written by the binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.back, 5);
        sViewsWithIds.put(R.id.top_ll, 6);
        sViewsWithIds.put(R.id.snore_value_tv, 7);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;

    public RealTimeFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the slot count, indices 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private RealTimeFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base receives slots 5, 7, 4 and 6, in that order.
        super(bindingComponent, root, 0
            , (IconFontTextView) bindings[5]
            , (TextView) bindings[7]
            , (RelativeLayout) bindings[4]
            , (LinearLayout) bindings[6]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        // Declared outside this class, yet its text is bound, so it needs its binding tag cleared
        // like the private views.
        this.snoreValueTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-refresh bit sits above the three variable bits; assignment drops any
                // bits set earlier.
                mDirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each known id goes to its setter; an unknown id returns false, and an object of the
        // wrong type makes its cast throw.
        if (BR.realTimeData == variableId) {
            setRealTimeData((RealTimeDataBean) variable);
        }
        else if (BR.defaultValue == variableId) {
            setDefaultValue((String) variable);
        }
        else if (BR.isGetRealTimeData == variableId) {
            // The Boolean cast accepts null, which safeUnbox then reads as false.
            setIsGetRealTimeData((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRealTimeData(@Nullable RealTimeDataBean RealTimeData) {
        // Storing the bean alone changes nothing visible unless isGetRealTimeData is also true.
        this.mRealTimeData = RealTimeData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.realTimeData);
        super.requestRebind();
    }

    @Override
    public void setDefaultValue(@Nullable String DefaultValue) {
        this.mDefaultValue = DefaultValue;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.defaultValue);
        super.requestRebind();
    }

    @Override
    public void setIsGetRealTimeData(@Nullable Boolean IsGetRealTimeData) {
        this.mIsGetRealTimeData = IsGetRealTimeData;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.isGetRealTimeData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read after the flags are cleared, so a setter racing with this pass leaves a bit set for
        // the next pass.
        RealTimeDataBean realTimeData = mRealTimeData;
        String defaultValue = mDefaultValue;
        // a null Boolean counts as false
        boolean isGet = ViewDataBinding.safeUnbox(mIsGetRealTimeData);
        // Every text starts as defaultValue and keeps it while data is off or the bean is null;
        // once data is on, snoring shows only one of two labels, with any flag other than 1 giving
        // the second.
        String heartText = defaultValue;
        String breathText = defaultValue;
        String bodyMoveText = defaultValue;
        String snoreText = defaultValue;

        // Any of the four bits recomputes all four texts, since each one depends on both the flag
        // and the bean.
        if ((dirtyFlags & 0xfL) != 0) {

                // Example: isGet false with a bean present gives four defaultValue texts, which
                // are null if setDefaultValue was never called.
                if (isGet && realTimeData != null) {
                    // String.valueOf turns the getter's result into text, so a value of 62 shows
                    // as "62".
                    heartText = String.valueOf(realTimeData.getHeatRate());
                    breathText = String.valueOf(realTimeData.getBreath());
                    // 体动 0.静止 1.翻身 2.离床
                    switch (realTimeData.getBodyMoveFlag()) {
                        case 0:
                            bodyMoveText = "静止";
                            break;
                        case 1:
                            bodyMoveText = "翻身";
                            break;
                        case 2:
                            bodyMoveText = "离床";
                            break;
                        // A flag outside 0 to 2, such as 5, shows defaultValue instead of a label.
                        default:
                            bodyMoveText = defaultValue;
                            break;
                    }
                    // 打呼噜 0.否 1.是
                    snoreText = realTimeData.getSnoringFlag() == 1 ? "是" : "否";
                }
        }
        if ((dirtyFlags & 0xfL) != 0) {

            // Written under the same condition as the computation, so all four views are refreshed
            // together on every pass.
            TextViewBindingAdapter.setText(this.mboundView1, heartText);
            TextViewBindingAdapter.setText(this.mboundView2, breathText);
            TextViewBindingAdapter.setText(this.mboundView3, bodyMoveText);
            TextViewBindingAdapter.setText(this.snoreValueTv, snoreText);
        }
    }
    // dirty flag: 0x1L realTimeData, 0x2L defaultValue, 0x4L isGetRealTimeData, 0x8L everything invalidated
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
