/*
 * Holds final references to the TitleView and NoScrollViewPager of activity_login_and_register and
 * supplies static factories that create or attach the binding. Overloads that take no component
 * fetch DataBindingUtil's default component and forward it to the deprecated variants. Only those
 * deprecated variants name the layout resource, so every factory targets the same layout.
 */
package com.cylezo.rentevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cylezo.common.widget.NoScrollViewPager;
import com.cylezo.common.widget.TitleView;
import com.cylezo.rentevia.R;

/**
 * Typed references to the views of activity_login_and_register.
 */
public abstract class ActivityLoginAndRegisterBinding extends ViewDataBinding {
  @NonNull
  public final TitleView tvTitle;

  @NonNull
  public final NoScrollViewPager viewPager;

  /**
   * This constructor is protected, so it is reached through a subclass constructor that hands over
   * views it has already found; the two references are final and set once.
   */
  protected ActivityLoginAndRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount, TitleView tvTitle, NoScrollViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityLoginAndRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLoginAndRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginAndRegisterBinding>inflateInternal(inflater, R.layout.activity_login_and_register, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginAndRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLoginAndRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false, so the returned root has no layout params from a container
    // and the caller must add it to a parent if needed.
    return ViewDataBinding.<ActivityLoginAndRegisterBinding>inflateInternal(inflater, R.layout.activity_login_and_register, null, false, component);
  }

  public static ActivityLoginAndRegisterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginAndRegisterBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLoginAndRegisterBinding)bind(component, view, R.layout.activity_login_and_register);
  }
}
