/*
 * Abstract binding for the bind_device_fragment layout id. It holds three bindable variables
 * (name, mac and a BindDeviceFragment) and final references to a LinearLayout, an ImageView and a
 * RelativeLayout. Subclasses implement the three setters, while the getters return the stored
 * fields, which are null until set. Static inflate and bind helpers build an instance or attach
 * one to a view, using the default component or one the caller gives.
 */
package com.cylezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cylezo.device.R;
import com.cylezo.device.fragment.BindDeviceFragment;

public abstract class BindDeviceFragmentBinding extends ViewDataBinding {
  /**
   * These fields are written by the subclass setters, which also mark them dirty and request a
   * rebind; assigning a field directly skips that.
   */
  @Bindable
  protected String mName;

  @Bindable
  protected String mMac;

  @Bindable
  protected BindDeviceFragment mFragment;

  @NonNull
  public final LinearLayout bleMsgLl;

  @NonNull
  public final ImageView bluetoothImg;

  @NonNull
  public final RelativeLayout bluetoothRl;

  /**
   * The views arrive in the order bleMsgLl, bluetoothImg, bluetoothRl, and the implementation
   * casts them from bindings slots 6, 5 and 4 respectively.
   */
  protected BindDeviceFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bleMsgLl, ImageView bluetoothImg, RelativeLayout bluetoothRl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bleMsgLl = bleMsgLl;
    this.bluetoothImg = bluetoothImg;
    this.bluetoothRl = bluetoothRl;
  }

  public abstract void setName(@Nullable String name);

  @Nullable
  public String getName() {
    return mName;
  }

  public abstract void setMac(@Nullable String mac);

  @Nullable
  public String getMac() {
    return mMac;
  }

  public abstract void setFragment(@Nullable BindDeviceFragment fragment);

  @Nullable
  public BindDeviceFragment getFragment() {
    return mFragment;
  }

  /**
   * With attachToRoot false, root only supplies layout params; with true, the inflated view is
   * added to root.
   */
  @NonNull
  public static BindDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BindDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BindDeviceFragmentBinding>inflateInternal(inflater, R.layout.bind_device_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static BindDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BindDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the inflated root gets no parent layout params and is returned
    // unattached.
    return ViewDataBinding.<BindDeviceFragmentBinding>inflateInternal(inflater, R.layout.bind_device_fragment, null, false, component);
  }

  public static BindDeviceFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BindDeviceFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (BindDeviceFragmentBinding)bind(component, view, R.layout.bind_device_fragment);
  }
}
