/*
 * Declares the binding for the BLE scan fragment layout. It holds eight non-null view references
 * fixed in the constructor and two bindable variables: a boxed BLE-device flag and the owning
 * ScanBleFragment. The abstract setters let the subclass mark which bindings go dirty.
 * ScanBleFragmentBindingImpl reads both variables to set text, visibility and a click handler.
 * Static inflate and bind overloads produce the binding for R.layout.scan_ble_fragment, forwarding
 * DataBindingUtil's default component when none is given.
 */
package com.cylezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cylezo.device.R;
import com.cylezo.device.fragment.ScanBleFragment;
import com.cylezo.measure.widget.IconFontTextView;

public abstract class ScanBleFragmentBinding extends ViewDataBinding {
    @NonNull
    public final IconFontTextView back;
    @NonNull
    public final ImageView bannerImg;
    @NonNull
    public final RecyclerView bleDeviceList;
    @NonNull
    public final ImageView bluetoothImg;
    @NonNull
    public final RelativeLayout bluetoothRl;
    @NonNull
    public final ImageView scanResultImage;
    @NonNull
    public final TextView scanTitle;
    @NonNull
    public final LinearLayout topLl;
    /**
     * The implementation unboxes this with safeUnbox, so a null value is treated as false.
     */
    @Bindable
    protected Boolean mIsBleDevice;
    /**
     * The implementation reads deviceName from this fragment for a text view and calls its
     * toScanBle on click. A null fragment gives a null device name and makes clicks do nothing.
     */
    @Bindable
    protected ScanBleFragment mFragment;

    /**
     * Arguments arrive in the order the subclass casts them from its bindings array. Several share
     * a type (three ImageViews), so swapping two would compile but bind the wrong views.
     */
    protected ScanBleFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        IconFontTextView back, ImageView bannerImg, RecyclerView bleDeviceList,
        ImageView bluetoothImg, RelativeLayout bluetoothRl, ImageView scanResultImage,
        TextView scanTitle, LinearLayout topLl) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.bannerImg = bannerImg;
        this.bleDeviceList = bleDeviceList;
        this.bluetoothImg = bluetoothImg;
        this.bluetoothRl = bluetoothRl;
        this.scanResultImage = scanResultImage;
        this.scanTitle = scanTitle;
        this.topLl = topLl;
    }

    public abstract void setIsBleDevice(@Nullable Boolean IsBleDevice);

    @Nullable
    public Boolean getIsBleDevice() {
        return mIsBleDevice;
    }

    public abstract void setFragment(@Nullable ScanBleFragment Fragment);

    @Nullable
    public ScanBleFragment getFragment() {
        return mFragment;
    }

    @NonNull
    public static ScanBleFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ScanBleFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // attachToRoot decides whether the inflated view is added to root or root only lends
        // layout params.
        return (ScanBleFragmentBinding)ViewDataBinding.<ScanBleFragmentBinding>inflateInternal(inflater, R.layout.scan_ble_fragment, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ScanBleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ScanBleFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // Inflates detached, with no parent view.
        return (ScanBleFragmentBinding)ViewDataBinding.<ScanBleFragmentBinding>inflateInternal(inflater, R.layout.scan_ble_fragment, null, false, bindingComponent);
    }
    @NonNull
    public static ScanBleFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ScanBleFragmentBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        // The view must come from scan_ble_fragment, and the returned binding is cast to this
        // type.
        return (ScanBleFragmentBinding)bind(bindingComponent, view, R.layout.scan_ble_fragment);
    }
}
