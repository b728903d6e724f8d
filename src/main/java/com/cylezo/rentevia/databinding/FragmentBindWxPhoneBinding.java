/*
 * Provides static inflate and bind factories for fragment_bind_wx_phone but keeps no view fields,
 * so the binding gives access to the root only. The overloads without a component forward
 * DataBindingUtil's default component to deprecated overloads. Those deprecated overloads pass the
 * layout id to ViewDataBinding to inflate the layout or bind an existing view.
 */
package com.cylezo.rentevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cylezo.rentevia.R;

/**
 * Typed references to the views of fragment_bind_wx_phone.
 */
public abstract class FragmentBindWxPhoneBinding extends ViewDataBinding {
  /**
   * Takes no views, as the class declares none; the count goes straight to ViewDataBinding.
   */
  protected FragmentBindWxPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentBindWxPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBindWxPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches the inflated root to root only when attachToRoot is true, following LayoutInflater
    // rules.
    return ViewDataBinding.<FragmentBindWxPhoneBinding>inflateInternal(inflater, R.layout.fragment_bind_wx_phone, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBindWxPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBindWxPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentBindWxPhoneBinding>inflateInternal(inflater, R.layout.fragment_bind_wx_phone, null, false, component);
  }

  public static FragmentBindWxPhoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBindWxPhoneBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from fragment_bind_wx_phone and casts the ViewDataBinding
    // result to this type.
    return (FragmentBindWxPhoneBinding)bind(component, view, R.layout.fragment_bind_wx_phone);
  }
}
