package com.cylezo.i6.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the fragment_i6_massage layout (no variables). I6MassageFragment names it as the type
 * parameter of BaseMvvmFragment and looks its views up by id.
 */
public abstract class FragmentI6MassageBinding extends ViewDataBinding {
  protected FragmentI6MassageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
