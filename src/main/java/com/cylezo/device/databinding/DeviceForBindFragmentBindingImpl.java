/*
 * Binds the device_for_bind_fragment views and keeps the empty hint in step with the fragment. The
 * constructor maps three view slots, passes the list to the base class and forces a full first
 * pass. Each pass copies the dirty bits, reads fragment.getHasData when either bit is set, and
 * sets the hint's visibility from it. The hint only changes on setFragment or invalidateAll; a
 * later change to hasData alone does not trigger a pass, because onFieldChange returns false.
 */
package com.cylezo.device.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cylezo.device.BR;
import com.cylezo.device.R;
import com.cylezo.device.fragment.DeviceForBindFragment;

/**
 * Concrete binding for device_for_bind_fragment. The empty hint (binding_1) is shown while
 * fragment.hasData is false and hidden once it is true; setting the fragment again rereads it.
 */
public class DeviceForBindFragmentBindingImpl extends DeviceForBindFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the list has an id; slots 0 and 1, the root and the hint, are kept as private
        // fields.
        sViewsWithIds.put(R.id.device_list, 2);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;

    public DeviceForBindFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the slot count, indices 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DeviceForBindFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR, so the all-ones start value collapses to the single
                // full-refresh bit.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false with no change; an object of the wrong type makes the cast
        // throw.
        if (BR.fragment == variableId) {
            setFragment((DeviceForBindFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable DeviceForBindFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the fragment property, then schedules the pass that rereads
        // hasData.
        notifyPropertyChanged(BR.fragment);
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
        // Read after the flags are cleared, so a setFragment racing with this pass still leaves a
        // bit set for another pass.
        DeviceForBindFragment fragment = mFragment;
        // Defaults to false, so a null fragment is treated as having no data.
        boolean fragmentHasData = false;
        int emptyVisibility = 0;

        // Either bit (fragment changed or full refresh) recomputes the visibility; with neither
        // set, nothing is touched.
        if ((dirtyFlags & 0x3L) != 0) {

                if (fragment != null) {
                    // read fragment.hasData
                    fragmentHasData = fragment.getHasData();
                }
                // Example: a null fragment or getHasData() false gives VISIBLE; getHasData() true
                // gives GONE.
                emptyVisibility = fragmentHasData ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView1.setVisibility(emptyVisibility);
        }
    }
    // dirty flag: 0x1L fragment, 0x2L everything invalidated
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
