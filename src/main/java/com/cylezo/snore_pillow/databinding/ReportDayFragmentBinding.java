/*
 * Base type for the report_day_fragment binding. inflate passes this layout id and the default
 * binding component to ViewDataBinding.inflateInternal, which creates the concrete binding through
 * the module's mapper.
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
 * Typed references to the views of report_day_fragment.
 */
public abstract class ReportDayFragmentBinding extends ViewDataBinding {
  protected ReportDayFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * When attachToRoot is true the inflated view is added to root; root may be null if the view is
   * attached later.
   */
  @NonNull
  public static ReportDayFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ReportDayFragmentBinding>inflateInternal(inflater, R.layout.report_day_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
