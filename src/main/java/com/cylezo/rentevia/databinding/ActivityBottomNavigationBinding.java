/*
 * Exposes the bottom navigation bar and the ViewPager2 of the activity_bottom_navigation layout as
 * final fields, and offers static inflate and bind entry points. Each overload without a component
 * passes DataBindingUtil's default component to its deprecated twin. That twin hands the layout id
 * to ViewDataBinding, so every route ends in the same layout resource. The concrete subclass fills
 * the two fields from the inflated views.
 */
package com.cylezo.rentevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.cylezo.common.widget.BottomNavigationViewEx;
import com.cylezo.rentevia.R;

/**
 * Typed references to the views of activity_bottom_navigation.
 */
public abstract class ActivityBottomNavigationBinding extends ViewDataBinding {
  @NonNull
  public final BottomNavigationViewEx navigation;

  @NonNull
  public final ViewPager2 vp2View;

  /**
   * Called by the concrete subclass with views it has already found in the layout; the fields are
   * final, so these view references cannot change for the life of the binding.
   */
  protected ActivityBottomNavigationBinding(Object _bindingComponent, View _root, int _localFieldCount, BottomNavigationViewEx navigation, ViewPager2 vp2View) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navigation = navigation;
    this.vp2View = vp2View;
  }

  @NonNull
  public static ActivityBottomNavigationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBottomNavigationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBottomNavigationBinding>inflateInternal(inflater, R.layout.activity_bottom_navigation, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBottomNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBottomNavigationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so no container layout params are applied and the returned root
    // is left unattached.
    return ViewDataBinding.<ActivityBottomNavigationBinding>inflateInternal(inflater, R.layout.activity_bottom_navigation, null, false, component);
  }

  public static ActivityBottomNavigationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBottomNavigationBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityBottomNavigationBinding)bind(component, view, R.layout.activity_bottom_navigation);
  }
}
