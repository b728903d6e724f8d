/*
 * Binds item_for_device to one text view, the device entry label. It also declares two bindable
 * variables: an Integer index and a DeviceModel kept under the name mItmeForDevice. The setters
 * are abstract and are implemented by a subclass that refreshes the views, while the getters
 * return the stored values. Inflate overloads fall back to DataBindingUtil's default component and
 * call inflateInternal with item_for_device; bind wraps a view already inflated from that layout.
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

import com.cylezo.device.R;
import com.cylezo.device.model.DeviceModel;

public abstract class ItemForDeviceBinding extends ViewDataBinding {
  @NonNull
  public final TextView deviceItemTv;

  @Bindable
  protected Integer mIndex;

  /**
   * The subclass reads this model's device field both for the name it displays and for the value
   * it passes to the click handler.
   */
  @Bindable
  protected DeviceModel mItmeForDevice;

  protected ItemForDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView deviceItemTv) {
    super(_bindingComponent, _root, _localFieldCount);
    // The text view is the only public view reference; the two LinearLayouts are held privately by
    // the subclass.
    this.deviceItemTv = deviceItemTv;
  }

  public abstract void setIndex(@Nullable Integer Index);

  public Integer getIndex() {
    return mIndex;
  }

  public abstract void setItmeForDevice(@Nullable DeviceModel ItmeForDevice);

  public DeviceModel getItmeForDevice() {
    return mItmeForDevice;
  }

  @NonNull
  public static ItemForDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemForDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters for the inflated view.
    return ViewDataBinding.<ItemForDeviceBinding>inflateInternal(inflater, R.layout.item_for_device, root, attachToRoot, component);
  }

  @NonNull
  public static ItemForDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemForDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the caller must attach the returned root itself.
    return ViewDataBinding.<ItemForDeviceBinding>inflateInternal(inflater, R.layout.item_for_device, null, false, component);
  }

  public static ItemForDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemForDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding type is built, and the result is cast to this class.
    return (ItemForDeviceBinding) bind(component, view, R.layout.item_for_device);
  }
}
