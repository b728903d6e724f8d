/*
 * Binds item_device_type to an arrow image, a device icon image and a type text view. It also
 * declares two bindable variables: an Integer index and a DeviceTypeModel. The setters are
 * abstract so that a subclass decides how a new value marks views dirty and schedules a refresh.
 * The getters return whatever was last stored. Inflate overloads without a component fall back to
 * DataBindingUtil's default component, and bind wraps a view already inflated from
 * item_device_type.
 */
package com.cylezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cylezo.device.R;
import com.cylezo.device.model.DeviceTypeModel;

public abstract class ItemDeviceTypeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView deviceIconIm;

  @NonNull
  public final TextView deviceTypeTv;

  /**
   * A boxed Integer, so it stays null until it is set.
   */
  @Bindable
  protected Integer mIndex;

  /**
   * The subclass reads this model's item field to get the icon and name to show, and calls it when
   * the row is clicked.
   */
  @Bindable
  protected DeviceTypeModel mItemDeviceType;

  protected ItemDeviceTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrow, ImageView deviceIconIm, TextView deviceTypeTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrow = arrow;
    this.deviceIconIm = deviceIconIm;
    this.deviceTypeTv = deviceTypeTv;
  }

  /**
   * Implementations decide whether storing the index also refreshes any view.
   */
  public abstract void setIndex(@Nullable Integer Index);

  public Integer getIndex() {
    return mIndex;
  }

  /**
   * Implementations take care of observing the model and scheduling a rebind.
   */
  public abstract void setItemDeviceType(@Nullable DeviceTypeModel ItemDeviceType);

  public DeviceTypeModel getItemDeviceType() {
    return mItemDeviceType;
  }

  @NonNull
  public static ItemDeviceTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDeviceTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters for the inflated view.
    return ViewDataBinding.<ItemDeviceTypeBinding>inflateInternal(inflater, R.layout.item_device_type, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDeviceTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDeviceTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view has no parent layout parameters until the caller attaches it.
    return ViewDataBinding.<ItemDeviceTypeBinding>inflateInternal(inflater, R.layout.item_device_type, null, false, component);
  }

  public static ItemDeviceTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDeviceTypeBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding type is built for the view, and the result is cast to
    // this class.
    return (ItemDeviceTypeBinding) bind(component, view, R.layout.item_device_type);
  }
}
