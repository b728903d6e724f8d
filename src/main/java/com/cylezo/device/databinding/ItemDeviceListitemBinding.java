/*
 * Binds the item_device_listitem layout to typed references for five views: two image views, a
 * nested RecyclerView and two text views. The constructor sets each view once, and the fields stay
 * final after that. The static inflate overloads build the view tree through
 * ViewDataBinding.inflateInternal, and the bind overloads wrap a view that was already inflated.
 * Overloads without a component pass DataBindingUtil's default component to the deprecated forms
 * that take one explicitly. No bindable variables are declared, so callers use this type only to
 * reach the views.
 */
package com.cylezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cylezo.device.R;

public abstract class ItemDeviceListitemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView titleDescribeTv;

  @NonNull
  public final TextView titleTv;

  /**
   * _localFieldCount is the number of observable registration slots the concrete subclass needs;
   * it is passed unchanged to ViewDataBinding.
   */
  protected ItemDeviceListitemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivLeft, ImageView ivRight, RecyclerView recycler, TextView titleDescribeTv,
      TextView titleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.recycler = recycler;
    this.titleDescribeTv = titleDescribeTv;
    this.titleTv = titleTv;
  }

  @NonNull
  public static ItemDeviceListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDeviceListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the returned root view is
    // not added to it.
    return ViewDataBinding.<ItemDeviceListitemBinding>inflateInternal(inflater, R.layout.item_device_listitem, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDeviceListitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDeviceListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the view is inflated on its own, and the caller must
    // add binding.getRoot() to a parent.
    return ViewDataBinding.<ItemDeviceListitemBinding>inflateInternal(inflater, R.layout.item_device_listitem, null, false, component);
  }

  public static ItemDeviceListitemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDeviceListitemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the lookup which binding type to build for this view, and the result is
    // cast to this class.
    return (ItemDeviceListitemBinding) bind(component, view, R.layout.item_device_listitem);
  }
}
