/*
 * Abstract binding for the activity_device_manager layout id. It exposes the indicator, the pager
 * and the top RelativeLayout as final fields, plus a bindable DeviceListActivity variable whose
 * setter the subclass implements. The static inflate and bind helpers create an instance or attach
 * one to an existing view, using either the default binding component or one the caller passes.
 */
package com.cylezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.cylezo.device.R;
import com.cylezo.device.activity.DeviceListActivity;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class ActivityDeviceManagerBinding extends ViewDataBinding {
  /**
   * Read by getActivity and written by the subclass's setActivity, so it is null until that call.
   */
  @Bindable
  protected DeviceListActivity mActivity;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final RelativeLayout topRl;

  /**
   * The three views are resolved by the subclass and stored once; they do not change afterwards.
   */
  protected ActivityDeviceManagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MagicIndicator magicIndicator, ViewPager pager, RelativeLayout topRl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.magicIndicator = magicIndicator;
    this.pager = pager;
    this.topRl = topRl;
  }

  public abstract void setActivity(@Nullable DeviceListActivity activity);

  @Nullable
  public DeviceListActivity getActivity() {
    return mActivity;
  }

  /**
   * With attachToRoot false, root only supplies layout params; with true, the inflated view is
   * added to root, and a null root means the view is not attached.
   */
  @NonNull
  public static ActivityDeviceManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDeviceManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDeviceManagerBinding>inflateInternal(inflater, R.layout.activity_device_manager, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDeviceManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDeviceManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned root view has no parent and
    // receives no parent layout params.
    return ViewDataBinding.<ActivityDeviceManagerBinding>inflateInternal(inflater, R.layout.activity_device_manager, null, false, component);
  }

  public static ActivityDeviceManagerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDeviceManagerBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityDeviceManagerBinding)bind(component, view, R.layout.activity_device_manager);
  }
}
