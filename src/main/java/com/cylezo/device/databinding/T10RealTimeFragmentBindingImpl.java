/*
 * Shows a T10RealTimeDataBean's left and right heart rate and breath values in four TextViews, and
 * writes "--" for any value that is null or "0". The public constructor collects the layout's
 * views into an 18-slot array and hands the id-mapped ones to the superclass. It then calls
 * invalidateAll, so the first pass runs even before any bean is set. setData stores the bean,
 * marks it dirty and requests a rebind. executeBindings later reads and clears the dirty bits
 * under the same lock, derives the four display strings and writes them to the views.
 */
package com.cylezo.device.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.cylezo.device.BR;
import com.cylezo.device.R;
import com.cylezo.measure.widget.IconFontTextView;
import com.cylezo.t10blelibrary.bean.T10RealTimeDataBean;

public class T10RealTimeFragmentBindingImpl extends T10RealTimeFragmentBinding  {

    /**
     * No included layouts, so null is passed to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array; slots 5 to 17 come from here, while
     * slots 0 to 4 (the root and four bound TextViews) are filled without an entry in this table.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.back, 6);
        sViewsWithIds.put(R.id.realtime_cv, 7);
        sViewsWithIds.put(R.id.title, 8);
        sViewsWithIds.put(R.id.icon_left_iv, 9);
        sViewsWithIds.put(R.id.left_sleep_iv, 10);
        sViewsWithIds.put(R.id.right_sleep_iv, 11);
        sViewsWithIds.put(R.id.icon_right_iv, 12);
        sViewsWithIds.put(R.id.top_ll, 13);
        sViewsWithIds.put(R.id.left_heart_ll, 14);
        sViewsWithIds.put(R.id.right_heart_ll, 15);
        sViewsWithIds.put(R.id.left_breath_ll, 16);
        sViewsWithIds.put(R.id.right_breath_ll, 17);
    }
    // views
    @NonNull
    private final PercentRelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;

    public T10RealTimeFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the array size: 5 bound slots plus 13 id-mapped slots, indices 0 to 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private T10RealTimeFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable local fields are tracked, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0
            , (IconFontTextView) bindings[6]
            , (ImageView) bindings[9]
            , (ImageView) bindings[12]
            , (LinearLayout) bindings[16]
            , (LinearLayout) bindings[14]
            , (ImageView) bindings[10]
            , (CardView) bindings[7]
            , (LinearLayout) bindings[17]
            , (LinearLayout) bindings[15]
            , (ImageView) bindings[11]
            , (LinearLayout) bindings[8]
            , (RelativeLayout) bindings[5]
            , (LinearLayout) bindings[13]
            );
        this.mboundView0 = (PercentRelativeLayout) bindings[0];
        // Clears the tag mapBindings used to locate this view, so that tag is free again for other
        // use.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        // Links this binding to the root view so DataBindingUtil.getBinding(root) can find it.
        setRootTag(root);
        // Schedules the first bind; with mData still null every TextView shows "--".
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR is enough, because every check in
                // executeBindings tests mask 0x3, which covers both the data bit and the
                // invalidate bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The field starts as all ones, so this reports pending work until the first
            // executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.data is accepted; any other id returns false so the caller can tell the variable
        // does not belong here. A value of the wrong type throws ClassCastException from the cast.
        if (BR.data == variableId) {
            setData((T10RealTimeDataBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable T10RealTimeDataBean Data) {
        // The field is written before the dirty bit is raised, so the pass triggered below always
        // sees the new bean.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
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
            // Taking the flags and zeroing them under one lock means a setData that arrives during
            // this pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading the field once makes the whole pass use a single bean even if setData replaces
        // it meanwhile.
        T10RealTimeDataBean mData = this.mData;
        java.lang.String dataRightHeatRate = null;
        java.lang.String dataRightBreath = null;
        java.lang.String dataLeftBreath = null;
        java.lang.String dataLeftHeatRate = null;
        boolean dataRightHeatRateNull = false;
        boolean dataRightBreathNull = false;
        boolean dataLeftBreathNull = false;
        boolean dataLeftHeatRateNull = false;
        boolean dataRightHeatRateEquals0 = false;
        boolean dataRightBreathEquals0 = false;
        boolean dataLeftBreathEquals0 = false;
        boolean dataLeftHeatRateEquals0 = false;
        boolean dataRightHeatRateEmpty = false;
        boolean dataRightBreathEmpty = false;
        boolean dataLeftBreathEmpty = false;
        boolean dataLeftHeatRateEmpty = false;
        java.lang.String dataLeftHeatRateText = null;
        java.lang.String dataRightHeatRateText = null;
        java.lang.String dataLeftBreathText = null;
        java.lang.String dataRightBreathText = null;

        // Work is done only when data changed (0x1) or everything was invalidated (0x2); otherwise
        // the views keep their current text.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null bean all four strings stay null, so all four views end up showing
                // "--".
                if (mData != null) {
                    // read data.rightHeatRate
                    dataRightHeatRate = mData.getRightHeatRate();
                    // read data.rightBreath
                    dataRightBreath = mData.getRightBreath();
                    // read data.leftBreath
                    dataLeftBreath = mData.getLeftBreath();
                    // read data.leftHeatRate
                    dataLeftHeatRate = mData.getLeftHeatRate();
                }

                // read (data.rightHeatRate) == (null)
                dataRightHeatRateNull = (dataRightHeatRate) == (null);
                // read (data.rightBreath) == (null)
                dataRightBreathNull = (dataRightBreath) == (null);
                // read (data.leftBreath) == (null)
                dataLeftBreathNull = (dataLeftBreath) == (null);
                // read (data.leftHeatRate) == (null)
                dataLeftHeatRateNull = (dataLeftHeatRate) == (null);

                // Each field gets one of two branch bits, "is null" or "is not null"; the "not
                // null" bits gate the equals("0") checks below, so equals is only called on
                // non-null strings.
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataRightHeatRateNull) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataRightBreathNull) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataLeftBreathNull) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(dataLeftHeatRateNull) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
        }

        // 0x4000 is set above only when leftBreath is non-null, so this block never compares a
        // null string.
        if ((dirtyFlags & 0x4000L) != 0) {

                if (dataLeftBreath != null) {
                    // read data.leftBreath.equals("0")
                    dataLeftBreathEquals0 = dataLeftBreath.equals("0");
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

                if (dataLeftHeatRate != null) {
                    // read data.leftHeatRate.equals("0")
                    dataLeftHeatRateEquals0 = dataLeftHeatRate.equals("0");
                }
        }
        if ((dirtyFlags & 0x10L) != 0) {

                if (dataRightHeatRate != null) {
                    // read data.rightHeatRate.equals("0")
                    dataRightHeatRateEquals0 = dataRightHeatRate.equals("0");
                }
        }
        if ((dirtyFlags & 0x100L) != 0) {

                if (dataRightBreath != null) {
                    // read data.rightBreath.equals("0")
                    dataRightBreathEquals0 = dataRightBreath.equals("0");
                }
        }

        if((dirtyFlags & 0x3L) != 0) {

                // a value counts as empty when it is null or "0"
                dataLeftHeatRateEmpty = dataLeftHeatRateNull ? true : dataLeftHeatRateEquals0;
                // The same null-or-"0" rule as the line above, applied to the right heart rate,
                // right breath and left breath.
                dataRightHeatRateEmpty = dataRightHeatRateNull ? true : dataRightHeatRateEquals0;
                dataRightBreathEmpty = dataRightBreathNull ? true : dataRightBreathEquals0;
                dataLeftBreathEmpty = dataLeftBreathNull ? true : dataLeftBreathEquals0;

                if(dataLeftHeatRateEmpty) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
                if(dataRightHeatRateEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
                if(dataRightBreathEmpty) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
                if(dataLeftBreathEmpty) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
        }

        // For example, leftHeatRate "72" is shown as "72", while "0" or null is shown as "--".
        // Because the test is an exact equals("0"), a string such as "00" or " 0" is shown as it
        // is.
        if ((dirtyFlags & 0x3L) != 0) {

                if(dataRightHeatRateEmpty) {
                    dataRightHeatRateText = "--";
                }
                else {
                    dataRightHeatRateText = dataRightHeatRate;
                }
                if(dataLeftBreathEmpty) {
                    dataLeftBreathText = "--";
                }
                else {
                    dataLeftBreathText = dataLeftBreath;
                }
                if(dataRightBreathEmpty) {
                    dataRightBreathText = "--";
                }
                else {
                    dataRightBreathText = dataRightBreath;
                }
                if(dataLeftHeatRateEmpty) {
                    dataLeftHeatRateText = "--";
                }
                else {
                    dataLeftHeatRateText = dataLeftHeatRate;
                }
        }

        // View order: mboundView1 left heart rate, mboundView2 right heart rate, mboundView3 left
        // breath, mboundView4 right breath.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, dataLeftHeatRateText);
            TextViewBindingAdapter.setText(this.mboundView2, dataRightHeatRateText);
            TextViewBindingAdapter.setText(this.mboundView3, dataLeftBreathText);
            TextViewBindingAdapter.setText(this.mboundView4, dataRightBreathText);
        }
    }
    // dirty flag: 0x1L data changed, 0x2L everything invalidated
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
