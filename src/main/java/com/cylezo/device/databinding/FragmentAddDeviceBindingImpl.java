/*
 * Binds the fragment_add_device views and routes two button clicks to the fragment. The
 * constructor maps four slots and passes the list to the base class. It creates one listener per
 * button with source ids 1 and 2, then forces a full pass that installs both. Clicks go through
 * _internalCallbackOnClick, which chooses the fragment method by source id, so setFragment needs
 * no view update.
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
import com.cylezo.device.fragment.AddDeviceFragment;
import com.cylezo.device.generated.callback.OnClickListener;

/**
 * Concrete binding for fragment_add_device. The back button (binding_1) calls fragment.back() and
 * the scan button (binding_2) calls fragment.toScan(); the fragment is read at click time.
 */
public class FragmentAddDeviceBindingImpl extends FragmentAddDeviceBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 0 to 2 (root, back, scan) have no id entry and are kept as private fields; the
        // list is slot 3.
        sViewsWithIds.put(R.id.device_list, 3);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;

    public FragmentAddDeviceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the slot count, indices 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentAddDeviceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Ids 1 and 2 must match the case labels in _internalCallbackOnClick; a new button needs
        // both a new id and a new case.
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: the all-ones start value becomes the single full-refresh
                // bit.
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
        // Any other id returns false unchanged; a wrong-typed object makes the cast throw.
        if (BR.fragment == variableId) {
            setFragment((AddDeviceFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable AddDeviceFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // A rebind is scheduled, but executeBindings ignores bit 0x1L, so no view changes here.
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
        // The listeners are set once, on the full pass after construction.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Read once into a local, so both branches use the same fragment even if setFragment runs
        // during the click.
        AddDeviceFragment fragment = mFragment;
        if (fragment == null) {
            return;
        }
        // An unknown sourceId matches no case and does nothing.
        switch(sourceId) {
            case 1: {
                fragment.back();
                break;
            }
            case 2: {
                fragment.toScan();
                break;
            }
        }
    }
    // dirty flag: 0x1L fragment, 0x2L everything invalidated
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
