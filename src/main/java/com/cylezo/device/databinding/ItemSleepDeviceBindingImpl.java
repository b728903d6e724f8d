/*
 * Connects the sleep-device list item layout to its binding. The constructor resolves five views
 * into an array, passes four typed views plus the root LinearLayout up to the superclass, and then
 * schedules a first rebind. setVariable and the typed setters only store the item and click
 * handler, and executeBindings just clears the dirty flags, so no view is written from either
 * variable here.
 */
package com.cylezo.device.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cylezo.device.BR;
import com.cylezo.device.R;
import com.cylezo.device.bean.DeviceForBindBean;

public class ItemSleepDeviceBindingImpl extends ItemSleepDeviceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each layout ID to its slot in the bindings array. Slot 0 is kept for the tagged
        // root view, which becomes itemLl.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.device_icon_iv, 1);
        sViewsWithIds.put(R.id.item_tv, 2);
        sViewsWithIds.put(R.id.isMaster_btn, 3);
        sViewsWithIds.put(R.id.device_setting_iv, 4);
    }

    public ItemSleepDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 sizes the array for the root plus the four IDs above. Because sIncludes is
        // null, no included layouts are resolved.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemSleepDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.Button) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tag that was used to find the root during mapping, and setRootTag then stores
        // this binding on the root view.
        this.itemLl.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones field initializer with the single bit that marks a full
                // rebind.
                mDirtyFlags = 0x4L;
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
        // An unknown ID returns false so the caller can tell the variable is not declared by this
        // layout. A value of the wrong type throws ClassCastException.
        if (BR.item == variableId) {
            setItem((DeviceForBindBean) variable);
        }
        else if (BR.onClick == variableId) {
            setOnClick((com.cylezo.device.adapter.RecyclerAdapter.OnItemClick) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable DeviceForBindBean Item) {
        this.mItem = Item;
    }
    @Override
    public void setOnClick(@Nullable com.cylezo.device.adapter.RecyclerAdapter.OnItemClick OnClick) {
        this.mOnClick = OnClick;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, since the local field count passed up is 0, so no
        // change is ever reported.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
