package com.cylezo.weightrulerlibrary.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the activity_weight_ruler_test layout (no views with ids, no variables).
 */
public abstract class ActivityWeightRulerTestBinding extends ViewDataBinding {
  protected ActivityWeightRulerTestBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
