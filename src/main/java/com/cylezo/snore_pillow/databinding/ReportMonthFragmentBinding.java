/*
 * Base type for the report_month_fragment binding. inflate passes this layout id and the default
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
 * Typed references to the views of report_month_fragment.
 */
public abstract class ReportMonthFragmentBinding extends ViewDataBinding {
  protected ReportMonthFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * When attachToRoot is true the inflated view is added to root; root may be null if the view is
   * attached later.
   */
  @NonNull
  public static ReportMonthFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ReportMonthFragmentBinding>inflateInternal(inflater, R.layout.report_month_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
