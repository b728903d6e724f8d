/*
 * Declares the views and variables of the item_ble_device layout and the static entry points that
 * inflate it or bind it to an existing view. Both paths go through ViewDataBinding with
 * R.layout.item_ble_device and return the concrete subclass that implements the two abstract
 * setters. The getters return the protected fields those setters fill.
 */
package com.cylezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.clj.fastble.data.BleDevice;
import com.cylezo.device.R;
import com.cylezo.device.adapter.BleDeviceAdapter;
import com.cylezo.uikit.UIButton;

public abstract class ItemBleDeviceBinding extends ViewDataBinding {
  @NonNull
  public final TextView bleScanMac;

  @NonNull
  public final UIButton scanBindBtn;

  /**
   * Filled by setBleDevice, which also marks it dirty and requests a rebind; the subclass reads it
   * when binding and when clicked.
   */
  @Bindable
  protected BleDevice mBleDevice;

  @Bindable
  protected BleDeviceAdapter.OnItemOnClick mItemOnClick;

  /**
   * Stores the two views the subclass found; _localFieldCount goes straight to ViewDataBinding.
   */
  protected ItemBleDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bleScanMac, UIButton scanBindBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bleScanMac = bleScanMac;
    this.scanBindBtn = scanBindBtn;
  }

  public abstract void setBleDevice(@Nullable BleDevice bleDevice);

  @Nullable
  public BleDevice getBleDevice() {
    return mBleDevice;
  }

  public abstract void setItemOnClick(@Nullable BleDeviceAdapter.OnItemOnClick itemOnClick);

  @Nullable
  public BleDeviceAdapter.OnItemOnClick getItemOnClick() {
    return mItemOnClick;
  }

  @NonNull
  public static ItemBleDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component and attaches to root only when attachToRoot is
    // true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemBleDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemBleDeviceBinding>inflateInternal(inflater, R.layout.item_ble_device, root, attachToRoot, component);
  }

  @NonNull
  public static ItemBleDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBleDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and never attaches, so the caller must add getRoot() to a parent
    // itself.
    return ViewDataBinding.<ItemBleDeviceBinding>inflateInternal(inflater, R.layout.item_ble_device, null, false, component);
  }

  @NonNull
  public static ItemBleDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemBleDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_ble_device; bind picks the binding class by
    // that layout id.
    return (ItemBleDeviceBinding)bind(component, view, R.layout.item_ble_device);
  }
}
