/*
 * Exposes phoneInput, codeInput, codeSendTv and btnLogin of fragment_bind_wx as final fields that
 * the protected constructor assigns once. Static inflate and bind overloads without a component
 * pass DataBindingUtil's default component to deprecated overloads. Those overloads give the
 * layout id to ViewDataBinding, which inflates the layout or binds an existing view. Either way,
 * callers get typed references and need no id lookups.
 */
package com.cylezo.rentevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cylezo.rentevia.R;

/**
 * Typed references to the views of fragment_bind_wx.
 */
public abstract class FragmentBindWxBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final TextView codeSendTv;

  @NonNull
  public final EditText phoneInput;

  /**
   * The parameter order is btnLogin, codeInput, codeSendTv, phoneInput, which is alphabetical and
   * not the slot order 1 to 4, so the subclass passes slots 4, 2, 3, 1.
   */
  protected FragmentBindWxBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnLogin, EditText codeInput, TextView codeSendTv, EditText phoneInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.codeInput = codeInput;
    this.codeSendTv = codeSendTv;
    this.phoneInput = phoneInput;
  }

  @NonNull
  public static FragmentBindWxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBindWxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBindWxBinding>inflateInternal(inflater, R.layout.fragment_bind_wx, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBindWxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBindWxBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the root gets no container layout params and is not attached.
    return ViewDataBinding.<FragmentBindWxBinding>inflateInternal(inflater, R.layout.fragment_bind_wx, null, false, component);
  }

  public static FragmentBindWxBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBindWxBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentBindWxBinding)bind(component, view, R.layout.fragment_bind_wx);
  }
}
