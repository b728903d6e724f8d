/*
 * Holds typed references to the views of the fragment_sleep_manager layout and a bindable
 * SleepManagerFragment variable, and offers static entry points that either inflate that layout or
 * attach to a view already inflated from it. Each entry point without a component argument
 * forwards to its overload with DataBindingUtil.getDefaultComponent(), and those overloads hand
 * the layout id to ViewDataBinding, which builds the concrete binding whose constructor fills the
 * final view fields. The fragment setter is abstract, so a subclass decides how a fragment reaches
 * the views.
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

import com.cylezo.device.R;
import com.cylezo.device.sleepManager.SleepManagerFragment;

/**
 * Subclasses receive every view already located and pass them up through the protected
 * constructor, so the public fields are fixed once built.
 */
public abstract class FragmentSleepManagerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bannerImg;

  @NonNull
  public final RelativeLayout bannerRl;

  @NonNull
  public final LinearLayout buttonLl;

  @NonNull
  public final TextView deviceMac;

  @NonNull
  public final TextView deviceMacValue;

  @NonNull
  public final RelativeLayout deviceMsgRl;

  @NonNull
  public final ImageView iconRefresh;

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

  @Bindable
  protected SleepManagerFragment mFragment;

  /**
   * Each view argument is assigned to the field of the same name, so callers must pass them in
   * exactly this order; _localFieldCount goes unchanged to ViewDataBinding as the number of
   * observable fields it tracks.
   */
  protected FragmentSleepManagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bannerImg, RelativeLayout bannerRl, LinearLayout buttonLl, TextView deviceMac,
      TextView deviceMacValue, RelativeLayout deviceMsgRl, ImageView iconRefresh, TextView line,
      TextView linkState, LinearLayout linkStateLl, RelativeLayout linkStateRl,
      TextView linkStateValue, ImageView loadMoreIv, ImageView refreshIcon, ImageView refreshImg,
      RelativeLayout refreshRl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerImg = bannerImg;
    this.bannerRl = bannerRl;
    this.buttonLl = buttonLl;
    this.deviceMac = deviceMac;
    this.deviceMacValue = deviceMacValue;
    this.deviceMsgRl = deviceMsgRl;
    this.iconRefresh = iconRefresh;
    this.line = line;
    this.linkState = linkState;
    this.linkStateLl = linkStateLl;
    this.linkStateRl = linkStateRl;
    this.linkStateValue = linkStateValue;
    this.loadMoreIv = loadMoreIv;
    this.refreshIcon = refreshIcon;
    this.refreshImg = refreshImg;
    this.refreshRl = refreshRl;
  }

  /**
   * Null is accepted, so the views can be bound with no fragment at all.
   */
  public abstract void setFragment(@Nullable SleepManagerFragment fragment);

  @Nullable
  public SleepManagerFragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static FragmentSleepManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentSleepManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSleepManagerBinding>inflateInternal(inflater, R.layout.fragment_sleep_manager, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSleepManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentSleepManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false the returned binding's root view is detached, and
    // the caller adds it to a container itself.
    return ViewDataBinding.<FragmentSleepManagerBinding>inflateInternal(inflater, R.layout.fragment_sleep_manager, null, false, component);
  }

  public static FragmentSleepManagerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentSleepManagerBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to an existing view instead of inflating; the cast holds because ViewDataBinding
    // builds the binding class registered for this layout id.
    return (FragmentSleepManagerBinding)bind(component, view, R.layout.fragment_sleep_manager);
  }
}
