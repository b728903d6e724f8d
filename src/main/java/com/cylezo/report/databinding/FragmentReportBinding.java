/*
 * Holds typed references to the report layout's back button, day and week labels, tab indicator
 * and pager. It creates instances by inflating R.layout.fragment_report or by attaching to a view
 * that is already inflated. Every factory without a component argument passes the default
 * component to its deprecated overload or to the superclass.
 */
package com.cylezo.report.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.cylezo.common.widget.IconFontTextView;
import com.cylezo.report.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class FragmentReportBinding extends ViewDataBinding {

  @NonNull
  public final IconFontTextView back;

  @NonNull
  public final TextView dayReportTv;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager reportViewpager;

  @NonNull
  public final TextView weekReporTv;

  /**
   * The local field count is passed on to the superclass, and each view reference is kept in its
   * final field.
   */
  protected FragmentReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IconFontTextView back, TextView dayReportTv, MagicIndicator magicIndicator,
      ViewPager reportViewpager, TextView weekReporTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.dayReportTv = dayReportTv;
    this.magicIndicator = magicIndicator;
    this.reportViewpager = reportViewpager;
    this.weekReporTv = weekReporTv;
  }

  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; attachToRoot decides whether the new view is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentReportBinding>inflateInternal(inflater, R.layout.fragment_report, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view itself.
    return ViewDataBinding.<FragmentReportBinding>inflateInternal(inflater, R.layout.fragment_report, null, false, component);
  }

  public static FragmentReportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentReportBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of R.layout.fragment_report. The result is cast to this type.
    return (FragmentReportBinding)bind(component, view, R.layout.fragment_report);
  }
}
