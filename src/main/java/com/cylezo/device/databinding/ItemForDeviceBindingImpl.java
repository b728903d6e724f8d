/*
 * Shows the name of the DeviceBean held in a DeviceModel's observable device field, and passes
 * clicks on the inner layout to the model together with that bean. Slot 0 observes the model and
 * slot 1 observes its device field. A new model or a new field value sets a dirty bit and requests
 * a rebind. executeBindings takes a snapshot of the bits, follows model, field and value with null
 * checks, and writes the name to deviceItemTv. The click listener is attached only on the pass
 * that follows invalidateAll, and each click reads the current model again.
 */
package com.cylezo.device.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.cylezo.device.BR;
import com.cylezo.device.bean.DeviceBean;
import com.cylezo.device.model.DeviceModel;

public class ItemForDeviceBindingImpl extends ItemForDeviceBinding   implements com.cylezo.device.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is looked up by id: slot 0 is the root LinearLayout, slot 1 the inner
        // LinearLayout that receives the click listener, and slot 2 the text view.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemForDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the array length, one entry for each of those three views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemForDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observation slots: 0 for the model and 1 for its device field.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[2]
            );
        this.deviceItemTv.setTag(null);
        // initialize
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new com.cylezo.device.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 falls inside both the 0xb and the 0x8 masks, so the first pass sets the
                // text and attaches the listener.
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
        if (BR.itmeForDevice == variableId) {
            setItmeForDevice((DeviceModel) variable);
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
    public void setItmeForDevice( DeviceModel ItmeForDevice) {
        // Moves slot 0's observer to the new model before storing it, so notifications from a
        // previous model no longer mark this binding dirty.
        updateRegistration(0, ItmeForDevice);
        this.mItmeForDevice = ItmeForDevice;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itmeForDevice);
        // Bit 0x1 falls inside the 0xb mask, so the scheduled pass reads the name again.
        super.requestRebind();
    }
    @Override
    public void setIndex( Integer Index) {
        // Only stored: no bit is set and no rebind is requested, and the index is not read by
        // executeBindings or by the click handler.
        this.mIndex = Index;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItmeForDevice((DeviceModel) object, fieldId);
            case 1 :
                return onChangeItmeForDeviceGetDevice((androidx.databinding.ObservableField<com.cylezo.device.bean.DeviceBean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItmeForDevice(DeviceModel ItmeForDevice, int fieldId) {
        // Only a whole-object notification counts; a change to a single property returns false and
        // leaves the text unchanged.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItmeForDeviceGetDevice(ObservableField<DeviceBean> ItmeForDeviceGetDevice, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // ObservableField.set notifies with BR._all, so assigning a new DeviceBean
                    // lands here and sets bit 0x2.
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
            dirtyFlags = mDirtyFlags;
            // The snapshot is taken and cleared under the lock, so bits set while the views update
            // trigger another pass instead of being dropped.
            mDirtyFlags = 0;
        }
        com.cylezo.device.model.DeviceModel itmeForDevice = mItmeForDevice;
        java.lang.String itmeForDeviceDeviceName = null;
        androidx.databinding.ObservableField<com.cylezo.device.bean.DeviceBean> itmeForDeviceDevice = null;
        com.cylezo.device.bean.DeviceBean itmeForDeviceDeviceGet = null;

        // 0xb = 0x1 | 0x2 | 0x8. For example, a field change alone gives flags 0x2; 0x2 & 0xb is
        // nonzero, so the name is read again, while 0x2 & 0x8 is 0, so the listener is left alone.
        if ((dirtyFlags & 0xbL) != 0) {



                if (itmeForDevice != null) {
                    // read itmeForDevice.device
                    itmeForDeviceDevice = itmeForDevice.getDevice();
                }
                // Points slot 1 at the current model's field, or at null, so a previous model's
                // field no longer causes rebinds.
                updateRegistration(1, itmeForDeviceDevice);


                if (itmeForDeviceDevice != null) {
                    // read itmeForDevice.device.get()
                    itmeForDeviceDeviceGet = itmeForDeviceDevice.get();
                }


                // If any link in model, field or value is null, the name stays null and the text
                // view is set to null.
                if (itmeForDeviceDeviceGet != null) {
                    // read itmeForDevice.device.get().name
                    itmeForDeviceDeviceName = itmeForDeviceDeviceGet.getName();
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deviceItemTv, itmeForDeviceDeviceName);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The listener goes on the inner layout from slot 1, not on the root, so only that
            // area reacts to clicks.
            this.mboundView1.setOnClickListener(mCallback5);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // itmeForDevice
        com.cylezo.device.model.DeviceModel itmeForDevice = mItmeForDevice;
        // itmeForDevice != null
        boolean itmeForDeviceJavaLangObjectNull = false;
        // itmeForDevice.device != null
        boolean itmeForDeviceDeviceJavaLangObjectNull = false;
        // itmeForDevice.device.get()
        com.cylezo.device.bean.DeviceBean itmeForDeviceDeviceGet = null;
        // itmeForDevice.device
        androidx.databinding.ObservableField<com.cylezo.device.bean.DeviceBean> itmeForDeviceDevice = null;



        // The model is read at click time, so a click after a model swap reaches the current
        // model; the click is ignored if the model or its device field is null.
        itmeForDeviceJavaLangObjectNull = (itmeForDevice) != (null);
        if (itmeForDeviceJavaLangObjectNull) {




            itmeForDeviceDevice = itmeForDevice.getDevice();

            itmeForDeviceDeviceJavaLangObjectNull = (itmeForDeviceDevice) != (null);
            if (itmeForDeviceDeviceJavaLangObjectNull) {


                itmeForDeviceDeviceGet = itmeForDeviceDevice.get();

                // The field's value itself is not checked, so OnItemClick can receive null when
                // the field holds no DeviceBean.
                itmeForDevice.OnItemClick(itmeForDeviceDeviceGet);
            }
        }
    }
}
