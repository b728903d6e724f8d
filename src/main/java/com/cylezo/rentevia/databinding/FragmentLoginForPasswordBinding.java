/*
 * Gives typed access to six views of fragment_login_for_password: the login button, privacy
 * checkbox, phone and password inputs, result message text and the TitleView. It also holds the
 * LoginForPasswordFragment that drives the clicks and the message visibility. The inflate
 * overloads create the views and the binding from the layout resource, and bind wraps an already
 * inflated tree; overloads without a component use DataBindingUtil's default. setFragment is left
 * to the concrete binding, which stores the fragment and requests a rebind.
 */
package com.cylezo.rentevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cylezo.common.widget.TitleView;
import com.cylezo.rentevia.R;
import com.cylezo.rentevia.fragment.LoginForPasswordFragment;

/**
 * Typed references to the views of fragment_login_for_password.
 */
public abstract class FragmentLoginForPasswordBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final CheckBox ckPrivacy;

  @NonNull
  public final EditText inputPassword;

  @NonNull
  public final TextView loginResultMsgTv;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final TitleView tvTitle;

  /**
   * Null until setFragment is called; while it is null, the concrete binding hides
   * loginResultMsgTv and ignores clicks.
   */
  @Bindable
  protected LoginForPasswordFragment mFragment;

  /**
   * Only stores the references, which the concrete binding supplies cast from its bindings array
   * in this parameter order.
   */
  protected FragmentLoginForPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnLogin, CheckBox ckPrivacy, EditText inputPassword, TextView loginResultMsgTv, EditText phoneInput, TitleView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.ckPrivacy = ckPrivacy;
    this.inputPassword = inputPassword;
    this.loginResultMsgTv = loginResultMsgTv;
    this.phoneInput = phoneInput;
    this.tvTitle = tvTitle;
  }

  public abstract void setFragment(@Nullable LoginForPasswordFragment fragment);

  @Nullable
  public LoginForPasswordFragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static FragmentLoginForPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root is used only for layout params and the caller attaches the
    // result.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoginForPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginForPasswordBinding>inflateInternal(inflater, R.layout.fragment_login_for_password, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginForPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoginForPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent, so the views are created detached and without parent layout params.
    return ViewDataBinding.<FragmentLoginForPasswordBinding>inflateInternal(inflater, R.layout.fragment_login_for_password, null, false, component);
  }

  public static FragmentLoginForPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginForPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view inflated from fragment_login_for_password.
    return (FragmentLoginForPasswordBinding)bind(component, view, R.layout.fragment_login_for_password);
  }
}
