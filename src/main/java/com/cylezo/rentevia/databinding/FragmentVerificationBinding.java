/*
 * Gives typed access to three views of fragment_verification (secondTv, tv and the
 * VerificationCodeView field) and holds two bindable values, a VerificationFragment and the String
 * second. The inflate overloads build the views and the binding from the layout resource, and bind
 * wraps an already inflated tree; the forms without a component use DataBindingUtil's default
 * component. Both setters are left to the concrete binding, which stores the value, marks its own
 * dirty bit and requests a rebind.
 */
package com.cylezo.rentevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cylezo.rentevia.R;
import com.cylezo.rentevia.fragment.VerificationFragment;
import com.cylezo.uikit.widget.VerificationCodeView;

/**
 * Typed references to the views of fragment_verification.
 */
public abstract class FragmentVerificationBinding extends ViewDataBinding {
  @NonNull
  public final TextView secondTv;

  @NonNull
  public final TextView tv;

  @NonNull
  public final VerificationCodeView VerificationCodeView;

  @Bindable
  protected VerificationFragment mFragment;

  /**
   * The text shown in secondTv by the concrete binding; null until setSecond is called.
   */
  @Bindable
  protected String mSecond;

  /**
   * Stores the view references passed in by the concrete binding in this parameter order.
   */
  protected FragmentVerificationBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView secondTv, TextView tv, VerificationCodeView VerificationCodeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.secondTv = secondTv;
    this.tv = tv;
    this.VerificationCodeView = VerificationCodeView;
  }

  public abstract void setFragment(@Nullable VerificationFragment fragment);

  @Nullable
  public VerificationFragment getFragment() {
    return mFragment;
  }

  public abstract void setSecond(@Nullable String second);

  @Nullable
  public String getSecond() {
    return mSecond;
  }

  @NonNull
  public static FragmentVerificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only lends layout params and the caller attaches the views.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVerificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVerificationBinding>inflateInternal(inflater, R.layout.fragment_verification, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVerificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent means the views come back detached and without parent layout params.
    return ViewDataBinding.<FragmentVerificationBinding>inflateInternal(inflater, R.layout.fragment_verification, null, false, component);
  }

  public static FragmentVerificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVerificationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view inflated from fragment_verification.
    return (FragmentVerificationBinding)bind(component, view, R.layout.fragment_verification);
  }
}
