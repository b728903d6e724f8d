/*
 * Declares the three views of the item_device_detail layout and the static methods that inflate
 * that layout or bind an existing view to it. No bindable variables are declared, so the public
 * view fields are the only way to reach the image and name.
 */
package com.cylezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cylezo.device.R;

public abstract class ItemDeviceDetailBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout deviceItem;

  @NonNull
  public final ImageView deviceItemImage;

  @NonNull
  public final TextView deviceItemName;

  protected ItemDeviceDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout deviceItem, ImageView deviceItemImage, TextView deviceItemName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceItem = deviceItem;
    this.deviceItemImage = deviceItemImage;
    this.deviceItemName = deviceItemName;
  }

  @NonNull
  public static ItemDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates R.layout.item_device_detail under root with the default binding component,
    // attaching only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDeviceDetailBinding>inflateInternal(inflater, R.layout.item_device_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and never attaches, so no parent layout parameters are applied and the
    // caller must add the root view itself.
    return ViewDataBinding.<ItemDeviceDetailBinding>inflateInternal(inflater, R.layout.item_device_detail, null, false, component);
  }

  @NonNull
  public static ItemDeviceDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDeviceDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_device_detail.
    return (ItemDeviceDetailBinding)bind(component, view, R.layout.item_device_detail);
  }
}
