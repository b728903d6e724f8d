/*
 * Abstract binding for the snore_detail_activity layout; inflate() hands off to
 * ViewDataBinding.inflateInternal, which creates the concrete binding through the registered
 * binder mapper.
 */
package com.cylezo.snore_pillow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cylezo.snore_pillow.R;

/**
 * Typed references to the views of snore_detail_activity.
 */
public abstract class SnoreDetailActivityBinding extends ViewDataBinding {
  protected SnoreDetailActivityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static SnoreDetailActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever was set globally through DataBindingUtil, possibly null;
    // when attachToRoot is false, root only supplies layout parameters.
    return ViewDataBinding.<SnoreDetailActivityBinding>inflateInternal(inflater, R.layout.snore_detail_activity, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
