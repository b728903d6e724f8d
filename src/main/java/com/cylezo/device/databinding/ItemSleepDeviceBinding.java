/*
 * Binds item_sleep_device to five views: a device icon, a settings icon, a master button, a row
 * LinearLayout and a text view. It also declares two bindable variables: a DeviceForBindBean item
 * and a RecyclerAdapter.OnItemClick handler. The constructor assigns the views once, and the
 * fields stay final. The setters are abstract, so a subclass decides how new values reach the
 * views; the getters return the last stored values. Inflate overloads without a component use
 * DataBindingUtil's default, and bind wraps a view already inflated from item_sleep_device.
 */
package com.cylezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cylezo.device.R;
import com.cylezo.device.adapter.RecyclerAdapter;
import com.cylezo.device.bean.DeviceForBindBean;

public abstract class ItemSleepDeviceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView deviceIconIv;

  @NonNull
  public final ImageView deviceSettingIv;

  @NonNull
  public final Button isMasterBtn;

  @NonNull
  public final LinearLayout itemLl;

  @NonNull
  public final TextView itemTv;

  /**
   * Holds the bean for the row; it stays null until setItem is called, and a null value is
   * allowed.
   */
  @Bindable
  protected DeviceForBindBean mItem;

  /**
   * Holds the click handler typed by the adapter's OnItemClick interface; null until set.
   */
  @Bindable
  protected RecyclerAdapter.OnItemClick mOnClick;

  protected ItemSleepDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView deviceIconIv, ImageView deviceSettingIv, Button isMasterBtn, LinearLayout itemLl,
      TextView itemTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceIconIv = deviceIconIv;
    this.deviceSettingIv = deviceSettingIv;
    this.isMasterBtn = isMasterBtn;
    this.itemLl = itemLl;
    this.itemTv = itemTv;
  }

  /**
   * Implementations are responsible for observing the bean and scheduling a rebind.
   */
  public abstract void setItem(@Nullable DeviceForBindBean Item);

  public DeviceForBindBean getItem() {
    return mItem;
  }

  /**
   * Implementations decide when the stored handler is wired to the views.
   */
  public abstract void setOnClick(@Nullable RecyclerAdapter.OnItemClick OnClick);

  public RecyclerAdapter.OnItemClick getOnClick() {
    return mOnClick;
  }

  @NonNull
  public static ItemSleepDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSleepDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters for the inflated view.
    return ViewDataBinding.<ItemSleepDeviceBinding>inflateInternal(inflater, R.layout.item_sleep_device, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSleepDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSleepDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the caller must add the returned root to a container itself.
    return ViewDataBinding.<ItemSleepDeviceBinding>inflateInternal(inflater, R.layout.item_sleep_device, null, false, component);
  }

  public static ItemSleepDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSleepDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding type is built for the view, and the result is cast to
    // this class.
    return (ItemSleepDeviceBinding) bind(component, view, R.layout.item_sleep_device);
  }
}
