package com.cylezo.common.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the gif_dialog layout (no views with ids, no variables).
 */
public abstract class GifDialogBinding extends ViewDataBinding {

  protected GifDialogBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
