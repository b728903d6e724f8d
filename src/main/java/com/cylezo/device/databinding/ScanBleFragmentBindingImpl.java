/*
 * Drives the BLE scan screen from two variables. setFragment and setIsBleDevice each store their
 * value, set a dirty bit and request a rebind; executeBindings later pushes only the parts whose
 * bits are set. The fragment supplies the device-name text, and the boolean flag switches two text
 * views between VISIBLE and GONE and picks the scan title. A click listener on one view calls back
 * into the fragment. The dirty bits are 0x1 for the fragment, 0x2 for the flag and 0x4 for a full
 * rebind, all guarded by this object's lock.
 */
package com.cylezo.device.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cylezo.device.BR;
import com.cylezo.device.R;
import com.cylezo.device.fragment.ScanBleFragment;

public class ScanBleFragmentBindingImpl extends ScanBleFragmentBinding implements com.cylezo.device.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These IDs fill slots 5 to 11. Slots 0 to 4 are the tagged views that executeBindings
        // writes: the root, the device-name text, the scan title and the two toggled text views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.banner_img, 5);
        sViewsWithIds.put(R.id.top_ll, 6);
        sViewsWithIds.put(R.id.back, 7);
        sViewsWithIds.put(R.id.bluetooth_rl, 8);
        sViewsWithIds.put(R.id.scan_result_image, 9);
        sViewsWithIds.put(R.id.bluetooth_img, 10);
        sViewsWithIds.put(R.id.ble_device_list, 11);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    public ScanBleFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots are needed: five tagged views plus seven ID'd ones.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ScanBleFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.cylezo.measure.widget.IconFontTextView) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.scanTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new com.cylezo.device.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-rebind bit. This also makes the 0x5 and 0x6 checks in
                // executeBindings pass, because each mask includes 0x4.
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
        // Dispatches by BR ID. An unknown ID returns false, and a value of the wrong type throws
        // ClassCastException.
        if (BR.isBleDevice == variableId) {
            setIsBleDevice((Boolean) variable);
        }
        else if (BR.fragment == variableId) {
            setFragment((ScanBleFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsBleDevice(@Nullable Boolean IsBleDevice) {
        this.mIsBleDevice = IsBleDevice;
        synchronized(this) {
            // The bit is set under the lock that executeBindings also uses to copy and clear
            // mDirtyFlags. That pass therefore either sees this bit or runs after it.
            mDirtyFlags |= 0x2L;
        }
        // Observers of this binding are notified before the rebind is scheduled.
        notifyPropertyChanged(BR.isBleDevice);
        super.requestRebind();
    }
    @Override
    public void setFragment(@Nullable ScanBleFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then clearing under the lock means a setter that runs during the rest of
            // this method sets a fresh bit and triggers another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String fragmentDeviceName = null;
        // Both variables are read once into locals so the whole pass works from one snapshot even
        // if a setter runs concurrently.
        com.cylezo.device.fragment.ScanBleFragment fragment = mFragment;
        boolean isBleDeviceUnboxed = false;
        java.lang.String isBleDeviceScanTitle = null;
        int isBleDeviceViewVISIBLEViewGONE = 0;
        int isBleDeviceViewGONEViewVISIBLE = 0;
        java.lang.Boolean isBleDevice = mIsBleDevice;

        // Runs after setFragment (bit 0x1) or a full rebind (bit 0x4). If the fragment is null,
        // fragmentDeviceName stays null and the text view is set to null.
        if ((dirtyFlags & 0x5L) != 0) {
                if (fragment != null) {
                    // read fragment.deviceName
                    fragmentDeviceName = fragment.deviceName;
                }
        }
        // Example: after setIsBleDevice(true) the flags are 0x2. Since 0x2 & 0x6 is nonzero this
        // block runs, while 0x2 & 0x5 is 0 so the device-name block is skipped. A null flag
        // unboxes to false.
        if ((dirtyFlags & 0x6L) != 0) {
                // read ViewDataBinding.safeUnbox(isBleDevice)
                isBleDeviceUnboxed = ViewDataBinding.safeUnbox(isBleDevice);
            if((dirtyFlags & 0x6L) != 0) {
                if(isBleDeviceUnboxed) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
            }
                // isBleDevice ? View.VISIBLE : View.GONE
                isBleDeviceViewVISIBLEViewGONE = ((isBleDeviceUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // isBleDevice ? View.GONE : View.VISIBLE
                isBleDeviceViewGONEViewVISIBLE = ((isBleDeviceUnboxed) ? (android.view.View.GONE) : (android.view.View.VISIBLE));

                // scan title text depending on whether a BLE device is being searched
                isBleDeviceScanTitle = ((isBleDeviceUnboxed) ? ("\u6b63\u5728\u641c\u7d22\u8bbe\u5907") : ("\u65e0\u6cd5\u641c\u7d22\u76f8\u5173\u8bbe\u5907"));
        }
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, fragmentDeviceName);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView3.setVisibility(isBleDeviceViewVISIBLEViewGONE);
            this.mboundView4.setVisibility(isBleDeviceViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.scanTitle, isBleDeviceScanTitle);
        }
        // Only a full rebind attaches the listener, so it is set on the first pass and after
        // invalidateAll, not on every variable change.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView4.setOnClickListener(mCallback4);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // fragment
        com.cylezo.device.fragment.ScanBleFragment fragment = mFragment;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;



        // mFragment is read into a local once, so a setFragment(null) racing with the click cannot
        // null it between the check and the toScanBle call.
        fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {


            fragment.toScanBle();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
