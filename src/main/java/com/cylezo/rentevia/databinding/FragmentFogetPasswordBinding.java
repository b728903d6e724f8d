/*
 * Exposes the button, checkbox and phone EditText of fragment_foget_password as public fields and
 * holds the ForgetPasswordFragment that the click handlers call into. The inflate overloads create
 * the view tree and its binding from the layout resource, while bind wraps a view already inflated
 * from that layout; the overloads without a component pass DataBindingUtil's default one.
 * Subclasses implement setFragment to store the fragment and schedule a rebind.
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
import com.cylezo.rentevia.fragment.ForgetPasswordFragment;

/**
 * Typed references to the views of fragment_foget_password.
 */
public abstract class FragmentFogetPasswordBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final CheckBox ckPrivacy;

  @NonNull
  public final EditText phoneInput;

  /**
   * Read by the concrete binding when a click happens; it stays null until setFragment is called,
   * and while null, clicks do nothing.
   */
  @Bindable
  protected ForgetPasswordFragment mFragment;

  /**
   * The view arguments arrive already cast from the concrete binding's bindings array and are
   * never reassigned.
   */
  protected FragmentFogetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnLogin, CheckBox ckPrivacy, EditText phoneInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.ckPrivacy = ckPrivacy;
    this.phoneInput = phoneInput;
  }

  public abstract void setFragment(@Nullable ForgetPasswordFragment fragment);

  @Nullable
  public ForgetPasswordFragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static FragmentFogetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params and the caller must add the
    // returned root view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFogetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFogetPasswordBinding>inflateInternal(inflater, R.layout.fragment_foget_password, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFogetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFogetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false, so the new views get no parent layout params and stay
    // detached.
    return ViewDataBinding.<FragmentFogetPasswordBinding>inflateInternal(inflater, R.layout.fragment_foget_password, null, false, component);
  }

  public static FragmentFogetPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFogetPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view inflated from fragment_foget_password.
    return (FragmentFogetPasswordBinding)bind(component, view, R.layout.fragment_foget_password);
  }
}
