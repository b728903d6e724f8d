/*
 * Declares the typed view handles and the fragment variable for the login_fragment layout; a
 * subclass does the binding work, and inflateInternal or bind creates it for that layout. The
 * inflate and bind overloads without a component pass DataBindingUtil.getDefaultComponent() to the
 * deprecated overloads. Only those overloads call inflateInternal or bind with
 * R.layout.login_fragment. Callers hand the fragment in through setFragment, which the subclass
 * implements.
 */
package com.cylezo.rentevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cylezo.rentevia.R;
import com.cylezo.rentevia.fragment.LoginForVerificationFragment;

/**
 * Typed references to the views of login_fragment.
 */
public abstract class LoginFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final CheckBox ckPrivacy;

  @NonNull
  public final EditText phoneInput;

  @Bindable
  protected LoginForVerificationFragment mFragment;

  protected LoginFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnLogin, CheckBox ckPrivacy, EditText phoneInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.ckPrivacy = ckPrivacy;
    this.phoneInput = phoneInput;
  }

  public abstract void setFragment(@Nullable LoginForVerificationFragment fragment);

  @Nullable
  public LoginForVerificationFragment getFragment() {
    // Null until setFragment has been called, and null again after it is called with null.
    return mFragment;
  }

  @NonNull
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LoginFragmentBinding>inflateInternal(inflater, R.layout.login_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attach, so the root's layout params are not resolved against
    // any container.
    return ViewDataBinding.<LoginFragmentBinding>inflateInternal(inflater, R.layout.login_fragment, null, false, component);
  }

  public static LoginFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoginFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (LoginFragmentBinding)bind(component, view, R.layout.login_fragment);
  }
}
