/*
 * Shows the icon and name of the DeviceTypeBean.ObjBean held in a DeviceTypeModel's observable
 * item field, and forwards root clicks to the model. Two observation slots are used: slot 0
 * watches the model and slot 1 watches its item field. Setting the model or replacing the field's
 * value sets bits in mDirtyFlags and requests a rebind. executeBindings then takes a snapshot of
 * the flags, follows model, field and value with null checks, loads the icon through the
 * component's GlideUtils and sets the text. The root click listener is attached only on the pass
 * that follows invalidateAll.
 */
package com.cylezo.device.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.cylezo.rentevia_common.utils.GlideUtils;
import com.cylezo.device.BR;
import com.cylezo.device.R;
import com.cylezo.device.bean.DeviceTypeBean;
import com.cylezo.device.model.DeviceTypeModel;

public class ItemDeviceTypeBindingImpl extends ItemDeviceTypeBinding   implements com.cylezo.device.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only arrow, which has no expression, is mapped by id (slot 3); slots 1 and 2, the icon
        // and the text view, have no id entry here.
        sViewsWithIds.put(R.id.arrow, 3);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemDeviceTypeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemDeviceTypeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observation slots: 0 for the model and 1 for its item field.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // executeBindings calls mBindingComponent.getGlideUtils(), so construction fails early if
        // no component supplying GlideUtils was given.
        ensureBindingComponentIsNotNull(GlideUtils.class);
        this.deviceIconIm.setTag(null);
        this.deviceTypeTv.setTag(null);
        // initialize
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new com.cylezo.device.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is the one that attaches the click listener, and it also falls inside
                // the 0xb mask, so the first pass fills both views and sets the listener.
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
        if (BR.itemDeviceType == variableId) {
            setItemDeviceType((DeviceTypeModel) variable);
        }
        else if (BR.index == variableId) {
            setIndex((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemDeviceType( DeviceTypeModel ItemDeviceType) {
        // Moves slot 0's observer from the previous model to the new one before storing it, so
        // later notifications come only from the current model.
        updateRegistration(0, ItemDeviceType);
        this.mItemDeviceType = ItemDeviceType;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemDeviceType);
        // Schedules executeBindings; bit 0x1 lies inside the 0xb mask, so the icon and name are
        // read again.
        super.requestRebind();
    }
    @Override
    public void setIndex( Integer Index) {
        // The value is only stored: no bit is set, no rebind is requested, and executeBindings
        // does not read the index.
        this.mIndex = Index;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemDeviceType((DeviceTypeModel) object, fieldId);
            case 1 :
                return onChangeItemDeviceTypeGetItem((androidx.databinding.ObservableField<com.cylezo.device.bean.DeviceTypeBean.ObjBean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemDeviceType(DeviceTypeModel ItemDeviceType, int fieldId) {
        // Only a whole-object notification marks the views dirty; a notification for a single
        // property returns false and leaves the views unchanged.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemDeviceTypeGetItem(ObservableField<DeviceTypeBean.ObjBean> ItemDeviceTypeGetItem, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // ObservableField.set notifies with BR._all, so replacing the item value lands
                    // here and sets bit 0x2.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The copy and the reset happen under the lock, so a change that arrives while the
            // views are updating sets new bits and is handled by a later pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemDeviceTypeItemIcon = null;
        com.cylezo.device.model.DeviceTypeModel itemDeviceType = mItemDeviceType;
        androidx.databinding.ObservableField<com.cylezo.device.bean.DeviceTypeBean.ObjBean> itemDeviceTypeItem = null;
        java.lang.String itemDeviceTypeItemName = null;
        com.cylezo.device.bean.DeviceTypeBean.ObjBean itemDeviceTypeItemGet = null;

        // 0xb = 0x1 | 0x2 | 0x8: a new model, a new item value, or a full invalidation. For
        // example, after setItemDeviceType alone the flags are 0x1; 0x1 & 0xb is nonzero, so the
        // chain is read again, while 0x1 & 0x8 is 0, so the listener is not touched.
        if ((dirtyFlags & 0xbL) != 0) {



                if (itemDeviceType != null) {
                    // read itemDeviceType.item
                    itemDeviceTypeItem = itemDeviceType.getItem();
                }
                // Registering slot 1 with the current field, or with null, keeps the observer on
                // the field of the model now bound; otherwise a replaced model's old field could
                // still trigger rebinds.
                updateRegistration(1, itemDeviceTypeItem);


                if (itemDeviceTypeItem != null) {
                    // read itemDeviceType.item.get()
                    itemDeviceTypeItemGet = itemDeviceTypeItem.get();
                }


                // If the model, its field or the field's value is null, icon and name stay null,
                // and both views are still updated with null.
                if (itemDeviceTypeItemGet != null) {
                    // read itemDeviceType.item.get().icon
                    itemDeviceTypeItemIcon = itemDeviceTypeItemGet.getIcon();
                    // read itemDeviceType.item.get().name
                    itemDeviceTypeItemName = itemDeviceTypeItemGet.getName();
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            this.mBindingComponent.getGlideUtils().loadImageViewAnim(this.deviceIconIm, itemDeviceTypeItemIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deviceTypeTv, itemDeviceTypeItemName);
        }
        // Only a full invalidation attaches the listener, which is enough because mCallback6 is
        // final and never replaced.
        if ((dirtyFlags & 0x8L) != 0) {

            this.mboundView0.setOnClickListener(mCallback6);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // itemDeviceType
        com.cylezo.device.model.DeviceTypeModel itemDeviceType = mItemDeviceType;
        // itemDeviceType != null
        boolean itemDeviceTypeJavaLangObjectNull = false;



        // The model is read when the click happens, so after a model swap the click reaches the
        // new model; with no model the click is ignored. sourceId is not checked, since only one
        // callback, with id 1, is created here.
        itemDeviceTypeJavaLangObjectNull = (itemDeviceType) != (null);
        if (itemDeviceTypeJavaLangObjectNull) {




            itemDeviceType.onCompanyClick();
        }
    }
}
