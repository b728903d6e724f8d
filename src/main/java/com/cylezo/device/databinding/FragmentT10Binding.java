/*
 * Holds typed references to the views of the fragment_t10 layout together with two bindable
 * variables, a T10Fragment and a nullable Integer wifi status, and offers static entry points that
 * inflate that layout or attach to a view already inflated from it. Overloads without a component
 * argument forward with DataBindingUtil.getDefaultComponent(), and the component overloads pass
 * R.layout.fragment_t10 to ViewDataBinding, which builds the concrete binding that supplies every
 * view to the constructor. Both setters are abstract, so a subclass decides how each variable
 * reaches the views; the getters only return the stored values.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cylezo.blackadjust.widget.T10SleepAdjustView;
import com.cylezo.blackadjust.widget.T10SleepReportView;
import com.cylezo.device.R;
import com.cylezo.device.t10Mattress.fragment.T10Fragment;
import com.cylezo.uikit.UITitleView;

/**
 * Every view field is final and set once in the constructor, so the references stay valid for the
 * life of the binding.
 */
public abstract class FragmentT10Binding extends ViewDataBinding {
  @NonNull
  public final ImageView bannerImg;

  @NonNull
  public final RelativeLayout bannerRl;

  @NonNull
  public final LinearLayout buttonLl;

  @NonNull
  public final ConstraintLayout clRealTimeMonitoring;

  @NonNull
  public final TextView configWifiTv;

  @NonNull
  public final TextView deviceMac;

  @NonNull
  public final TextView deviceMacValue;

  @NonNull
  public final RelativeLayout deviceMsgRl;

  @NonNull
  public final TextView deviceVersion;

  @NonNull
  public final ImageView ivRealTimeMonitoring;

  /**
   * Left and right instances of the same adjust and report view types are separate fields, so code
   * acting on one side must use the matching left or right field.
   */
  @NonNull
  public final T10SleepAdjustView leftT10SleepAdjustView;

  @NonNull
  public final T10SleepReportView leftT10SleepReportView;

  @NonNull
  public final TextView line;

  @NonNull
  public final TextView linkState;

  @NonNull
  public final LinearLayout linkStateLl;

  @NonNull
  public final RelativeLayout linkStateRl;

  @NonNull
  public final TextView linkStateValue;

  @NonNull
  public final ImageView loadMoreIv;

  @NonNull
  public final ImageView refreshIcon;

  @NonNull
  public final ImageView refreshImg;

  @NonNull
  public final RelativeLayout refreshRl;

  @NonNull
  public final T10SleepAdjustView rightT10SleepAdjustView;

  @NonNull
  public final T10SleepReportView rightT10SleepReportView;

  @NonNull
  public final UITitleView titleView;

  @NonNull
  public final TextView tvConnectHint;

  @NonNull
  public final TextView tvDeviceTitleName;

  @NonNull
  public final TextView tvMonitoringHrBr;

  @NonNull
  public final TextView tvRealTimeMonitoring;

  @NonNull
  public final TextView wifiLinkState;

  @NonNull
  public final TextView wifiLinkStateValue;

  @Bindable
  protected T10Fragment mFragment;

  /**
   * A boxed Integer, so a missing status can be held as null apart from any numeric value; it has
   * its own bindable property id, separate from the fragment.
   */
  @Bindable
  protected Integer mWifiStatus;

  /**
   * The thirty view arguments are assigned to the fields of the same name, so a subclass must pass
   * them in exactly this order; _localFieldCount goes unchanged to ViewDataBinding as the number
   * of observable fields it tracks.
   */
  protected FragmentT10Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bannerImg, RelativeLayout bannerRl, LinearLayout buttonLl,
      ConstraintLayout clRealTimeMonitoring, TextView configWifiTv, TextView deviceMac,
      TextView deviceMacValue, RelativeLayout deviceMsgRl, TextView deviceVersion,
      ImageView ivRealTimeMonitoring, T10SleepAdjustView leftT10SleepAdjustView,
      T10SleepReportView leftT10SleepReportView, TextView line, TextView linkState,
      LinearLayout linkStateLl, RelativeLayout linkStateRl, TextView linkStateValue,
      ImageView loadMoreIv, ImageView refreshIcon, ImageView refreshImg, RelativeLayout refreshRl,
      T10SleepAdjustView rightT10SleepAdjustView, T10SleepReportView rightT10SleepReportView,
      UITitleView titleView, TextView tvConnectHint, TextView tvDeviceTitleName,
      TextView tvMonitoringHrBr, TextView tvRealTimeMonitoring, TextView wifiLinkState,
      TextView wifiLinkStateValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerImg = bannerImg;
    this.bannerRl = bannerRl;
    this.buttonLl = buttonLl;
    this.clRealTimeMonitoring = clRealTimeMonitoring;
    this.configWifiTv = configWifiTv;
    this.deviceMac = deviceMac;
    this.deviceMacValue = deviceMacValue;
    this.deviceMsgRl = deviceMsgRl;
    this.deviceVersion = deviceVersion;
    this.ivRealTimeMonitoring = ivRealTimeMonitoring;
    this.leftT10SleepAdjustView = leftT10SleepAdjustView;
    this.leftT10SleepReportView = leftT10SleepReportView;
    this.line = line;
    this.linkState = linkState;
    this.linkStateLl = linkStateLl;
    this.linkStateRl = linkStateRl;
    this.linkStateValue = linkStateValue;
    this.loadMoreIv = loadMoreIv;
    this.refreshIcon = refreshIcon;
    this.refreshImg = refreshImg;
    this.refreshRl = refreshRl;
    this.rightT10SleepAdjustView = rightT10SleepAdjustView;
    this.rightT10SleepReportView = rightT10SleepReportView;
    this.titleView = titleView;
    this.tvConnectHint = tvConnectHint;
    this.tvDeviceTitleName = tvDeviceTitleName;
    this.tvMonitoringHrBr = tvMonitoringHrBr;
    this.tvRealTimeMonitoring = tvRealTimeMonitoring;
    this.wifiLinkState = wifiLinkState;
    this.wifiLinkStateValue = wifiLinkStateValue;
  }

  /**
   * Null is accepted, so the layout can be bound before any fragment exists.
   */
  public abstract void setFragment(@Nullable T10Fragment fragment);

  @Nullable
  public T10Fragment getFragment() {
    return mFragment;
  }

  /**
   * Accepts null as well as any status value, and the getter returns whichever was last stored.
   */
  public abstract void setWifiStatus(@Nullable Integer wifiStatus);

  @Nullable
  public Integer getWifiStatus() {
    return mWifiStatus;
  }

  @NonNull
  public static FragmentT10Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component lets any registered binding adapters apply without the caller
    // supplying one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentT10Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentT10Binding>inflateInternal(inflater, R.layout.fragment_t10, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentT10Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentT10Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false the returned root view is detached, and the caller
    // must add it to a container itself.
    return ViewDataBinding.<FragmentT10Binding>inflateInternal(inflater, R.layout.fragment_t10, null, false, component);
  }

  public static FragmentT10Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentT10Binding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to a view already inflated from fragment_t10 rather than inflating again; the cast
    // holds because ViewDataBinding builds the binding class registered for that layout id.
    return (FragmentT10Binding)bind(component, view, R.layout.fragment_t10);
  }
}
