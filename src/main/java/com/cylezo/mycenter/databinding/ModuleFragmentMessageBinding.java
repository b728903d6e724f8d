package com.cylezo.mycenter.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the module_fragment_message layout (no views with ids, no variables).
 */
public abstract class ModuleFragmentMessageBinding extends ViewDataBinding {
  protected ModuleFragmentMessageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
