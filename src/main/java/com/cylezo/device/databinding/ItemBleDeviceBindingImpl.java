/*
 * Binds one BLE scan result row. It shows a BleDevice's name and MAC address, and it forwards a
 * click on scanBindBtn to an OnItemOnClick together with that device. The setters set bits in
 * mDirtyFlags and request a rebind; executeBindings takes the bits under the lock and rewrites the
 * texts only when the device changed or a full refresh was requested. The button listener is
 * attached once and reads both variables at click time.
 */
package com.cylezo.device.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cylezo.device.BR;
import com.cylezo.device.R;

public class ItemBleDeviceBindingImpl extends ItemBleDeviceBinding implements com.cylezo.device.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only ble_scan_mac is found by id, into slot 4; slots 0 to 3 are the root, the two text views
     * and the button, whose tags the constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ble_scan_mac, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mScanBindCallback;
    /**
     * Bit 0x1 marks the device as changed, 0x2 the click handler, and 0x4 a full refresh; the
     * constructor's invalidateAll sets the value to 0x4.
     */
    private long mDirtyFlags = -1L;

    public ItemBleDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemBleDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The casts follow ItemBleDeviceBinding's constructor order: slot 4 becomes bleScanMac and
        // slot 3 becomes scanBindBtn.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[4]
                , (com.cylezo.uikit.UIButton) bindings[3]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // mboundView1 receives the device name and mboundView2 the MAC address; the public
        // bleScanMac gets no binding here.
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.scanBindBtn.setTag(null);
        setRootTag(root);
        // listeners
        mScanBindCallback = new com.cylezo.device.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.bleDevice == variableId) {
            setBleDevice((com.clj.fastble.data.BleDevice) variable);
        }
        else if (BR.itemOnClick == variableId) {
            setItemOnClick((com.cylezo.device.adapter.BleDeviceAdapter.OnItemOnClick) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setBleDevice(@Nullable com.clj.fastble.data.BleDevice BleDevice) {
        this.mBleDevice = BleDevice;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.bleDevice);
        super.requestRebind();
    }
    @Override
    public void setItemOnClick(@Nullable com.cylezo.device.adapter.BleDeviceAdapter.OnItemOnClick ItemOnClick) {
        this.mItemOnClick = ItemOnClick;
        synchronized(this) {
            // Bit 0x2 is never tested in executeBindings, so a new handler changes no view; the
            // button listener uses it at the next click.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.itemOnClick);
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
        com.clj.fastble.data.BleDevice bleDevice = mBleDevice;
        java.lang.String bleDeviceGetName = null;
        java.lang.String bleDeviceGetMac = null;
        com.cylezo.device.adapter.BleDeviceAdapter.OnItemOnClick itemOnClick = mItemOnClick;

        // Worked example: setBleDevice sets 0x1, and 0x1 & 0x5 is non-zero, so both texts are
        // rewritten. 0x1 & 0x4 is zero, so the listener is left alone. A null device writes null
        // to both texts.
        if ((dirtyFlags & 0x5L) != 0) {



                if (bleDevice != null) {
                    // read bleDevice.getName()
                    bleDeviceGetName = bleDevice.getName();
                    // read bleDevice.getMac()
                    bleDeviceGetMac = bleDevice.getMac();
                }
        }

        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, bleDeviceGetName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, bleDeviceGetMac);
        }
        // Attached only on a full refresh; the same listener serves every device and handler this
        // row is given later.
        if ((dirtyFlags & 0x4L) != 0) {
            this.scanBindBtn.setOnClickListener(mScanBindCallback);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // bleDevice
        com.clj.fastble.data.BleDevice bleDevice = mBleDevice;
        // itemOnClick
        com.cylezo.device.adapter.BleDeviceAdapter.OnItemOnClick itemOnClick = mItemOnClick;
        // itemOnClick != null
        boolean itemOnClickJavaLangObjectNull = false;



        // itemOnClick != null
        itemOnClickJavaLangObjectNull = (itemOnClick) != (null);
        // sourceId is ignored because this layout has a single click wrapper. The device is read
        // at click time and passed on even when null; with no handler, the click does nothing.
        if (itemOnClickJavaLangObjectNull) {



            itemOnClick.onItemClick(bleDevice);
        }
    }
}
