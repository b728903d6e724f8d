/*
 * Exposes five views of fragment_login_and_register_wx (btnLogin, ckPrivacy, loginMobile and the
 * two agreement text views) as public final fields, with no bindable variables. The inflate
 * overloads build the views and the binding from the layout resource, and bind attaches a binding
 * to a view tree already inflated from it. The forms without a component delegate to the
 * deprecated ones with DataBindingUtil's default component. Callers reach the views only through
 * these fields, so any listeners must be set from outside.
 */
package com.cylezo.rentevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cylezo.rentevia.R;

/**
 * Typed references to the views of fragment_login_and_register_wx.
 */
public abstract class FragmentLoginAndRegisterWxBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final CheckBox ckPrivacy;

  @NonNull
  public final TextView loginMobile;

  @NonNull
  public final TextView privacyAgreementTv;

  @NonNull
  public final TextView userAgreementTv;

  /**
   * Stores the view references handed in by the concrete binding, which casts them from its
   * bindings array; they are never reassigned.
   */
  protected FragmentLoginAndRegisterWxBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnLogin, CheckBox ckPrivacy, TextView loginMobile, TextView privacyAgreementTv, TextView userAgreementTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.ckPrivacy = ckPrivacy;
    this.loginMobile = loginMobile;
    this.privacyAgreementTv = privacyAgreementTv;
    this.userAgreementTv = userAgreementTv;
  }

  @NonNull
  public static FragmentLoginAndRegisterWxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is true the views are added under root; if false, root only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoginAndRegisterWxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginAndRegisterWxBinding>inflateInternal(inflater, R.layout.fragment_login_and_register_wx, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginAndRegisterWxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoginAndRegisterWxBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the caller must add the returned root view somewhere.
    return ViewDataBinding.<FragmentLoginAndRegisterWxBinding>inflateInternal(inflater, R.layout.fragment_login_and_register_wx, null, false, component);
  }

  public static FragmentLoginAndRegisterWxBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginAndRegisterWxBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view inflated from fragment_login_and_register_wx.
    return (FragmentLoginAndRegisterWxBinding)bind(component, view, R.layout.fragment_login_and_register_wx);
  }
}
