/*
 * Holds the layout's one FrameLayout with an id as a final field, handed in by the subclass
 * constructor; the layout declares no variables.
 */
package com.cylezo.common.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views with ids of the fragment_comon_base layout.
 */
public abstract class FragmentComonBaseBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout container;

  protected FragmentComonBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }
}
