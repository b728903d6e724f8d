/*
 * Connects the back image and btnPassword of set_password_fragment to SetPasswordFragment.
 * Construction maps a four-slot view array and creates listeners with source ids 1 and 2. It then
 * calls invalidateAll, so the first executeBindings pass attaches both listeners. Later
 * setFragment calls only set bit 0x1 and notify observers. Clicks look up the current fragment in
 * _internalCallbackOnClick and call back() or setPassword().
 */
package com.cylezo.rentevia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.cylezo.rentevia.BR;
import com.cylezo.rentevia.R;
import com.cylezo.rentevia.fragment.SetPasswordFragment;
import com.cylezo.rentevia.generated.callback.OnClickListener;

/**
 * Concrete binding for set_password_fragment.
 */
public class SetPasswordFragmentBindingImpl extends SetPasswordFragmentBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 0 to 2 hold the tagged root, back image and button. input_password, reached only
        // by id, gets slot 3, hence the size of 4 passed to mapBindings.
        sViewsWithIds.put(R.id.input_password, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;

    public SetPasswordFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SetPasswordFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 becomes btnPassword and slot 3 becomes inputPassword; these arguments must follow
        // the order of the superclass constructor.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.EditText) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.btnPassword.setTag(null);
        setRootTag(root);
        // Ids 1 and 2 must match the switch cases below: 1 calls back() and 2 calls setPassword().
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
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
            // Example: right after setFragment the word is at least 0x1, so this returns true
            // until the next executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.fragment is accepted; any other id returns false and changes nothing.
        if (BR.fragment == variableId) {
            setFragment((SetPasswordFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable SetPasswordFragment fragment) {
        this.mFragment = fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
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
            // Taking and zeroing the word inside the lock keeps the bit from a concurrent
            // setFragment for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The listeners are set once, on the full pass after construction.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
            this.btnPassword.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Captured once so a concurrent setFragment cannot change the reference between the check
        // and the call. With no fragment set, the click is ignored.
        SetPasswordFragment fragment = mFragment;
        if (fragment == null) {
            return;
        }
        switch(sourceId) {
            case 1: {
                fragment.back();
                break;
            }
            case 2: {
                fragment.setPassword();
                break;
            }
        }
    }
    // dirty flag: 0x1L fragment, 0x2L everything invalidated
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
