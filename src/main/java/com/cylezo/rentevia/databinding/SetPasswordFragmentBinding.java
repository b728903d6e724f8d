/*
 * Declares the typed handles of set_password_fragment, which are the password Button and EditText,
 * and a @Bindable SetPasswordFragment variable whose setter a subclass implements. The
 * no-component inflate and bind overloads forward DataBindingUtil.getDefaultComponent() to the
 * deprecated overloads. Only those overloads reach inflateInternal or bind with
 * R.layout.set_password_fragment. getFragment returns whatever setFragment last stored, or null
 * before any call.
 */
package com.cylezo.rentevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cylezo.rentevia.R;
import com.cylezo.rentevia.fragment.SetPasswordFragment;

/**
 * Typed references to the views of set_password_fragment.
 */
public abstract class SetPasswordFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnPassword;

  @NonNull
  public final EditText inputPassword;

  /**
   * The subclass's click handlers read this field when a click arrives. A newly set fragment
   * therefore takes effect for later clicks without any view being rebound.
   */
  @Bindable
  protected SetPasswordFragment mFragment;

  protected SetPasswordFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnPassword, EditText inputPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPassword = btnPassword;
    this.inputPassword = inputPassword;
  }

  /**
   * The implementation stores the value, sets its dirty bit and notifies observers of BR.fragment.
   */
  public abstract void setFragment(@Nullable SetPasswordFragment fragment);

  @Nullable
  public SetPasswordFragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static SetPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SetPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SetPasswordFragmentBinding>inflateInternal(inflater, R.layout.set_password_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static SetPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SetPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attach, so the root's layout params are not resolved against
    // a container.
    return ViewDataBinding.<SetPasswordFragmentBinding>inflateInternal(inflater, R.layout.set_password_fragment, null, false, component);
  }

  public static SetPasswordFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SetPasswordFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (SetPasswordFragmentBinding)bind(component, view, R.layout.set_password_fragment);
  }
}
