/*
 * Declares the binding for the week_fragment layout: one public final field per view, plus two
 * bindable variables, the fragment and the model. Subclasses pass the views to the constructor in
 * its parameter order and implement the two setters. The static inflate overloads that take no
 * component pass DataBindingUtil.getDefaultComponent() to the deprecated overloads, which call
 * ViewDataBinding.inflateInternal with R.layout.week_fragment. bind does the same for a view that
 * has already been inflated. The getters return whatever the setters last stored, which may be
 * null.
 */
package com.cylezo.report.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cylezo.common.widget.LineChartView;
import com.cylezo.common.widget.UnitTextView;
import com.cylezo.common.widget.WeekGradeView;
import com.cylezo.report.R;
import com.cylezo.report.fragment.WeekFragment;
import com.cylezo.report.model.WeekViewModel;

public abstract class WeekFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LineChartView breathForWeekChart;

  @NonNull
  public final LinearLayout dateSwitchLl;

  @NonNull
  public final LineChartView heartForWeekChart;

  @NonNull
  public final ImageView ivHonor;

  @NonNull
  public final ImageView ivNight;

  @NonNull
  public final LinearLayout llNight;

  @NonNull
  public final LinearLayout llSleepTips;

  @NonNull
  public final ImageView next;

  @NonNull
  public final ImageView previous;

  @NonNull
  public final TextView reportHeartTv;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final UnitTextView tvHxl;

  @NonNull
  public final TextView tvMin;

  @NonNull
  public final UnitTextView tvMjzb;

  @NonNull
  public final TextView tvReport1;

  @NonNull
  public final TextView tvReport2;

  @NonNull
  public final TextView tvReport3;

  @NonNull
  public final TextView tvReportTime1;

  @NonNull
  public final TextView tvReportTime3;

  @NonNull
  public final TextView tvSleepModel;

  @NonNull
  public final TextView tvSleepTips;

  @NonNull
  public final UnitTextView tvSmpf;

  @NonNull
  public final UnitTextView tvSszb;

  @NonNull
  public final UnitTextView tvXl;

  @NonNull
  public final CardView weekBreathCv;

  @NonNull
  public final RelativeLayout weekBreathRl;

  @NonNull
  public final TextView weekBreathTv;

  @NonNull
  public final WeekGradeView weekGradeView;

  @NonNull
  public final CardView weekHeartCv;

  @NonNull
  public final RelativeLayout weekHeartRl;

  @NonNull
  public final RelativeLayout weekTitleLl;

  /**
   * Stored only through the abstract setFragment; getFragment returns the last value set, or null
   * before any call.
   */
  @Bindable
  protected WeekFragment mFragment;

  /**
   * Stored only through the abstract setModel; getModel returns the last value set, or null before
   * any call.
   */
  @Bindable
  protected WeekViewModel mModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the subclass will register.
   * The views follow alphabetical parameter order, so a subclass that swaps two arguments of the
   * same type still compiles but wires the wrong view.
   */
  protected WeekFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LineChartView breathForWeekChart, LinearLayout dateSwitchLl,
      LineChartView heartForWeekChart, ImageView ivHonor, ImageView ivNight, LinearLayout llNight,
      LinearLayout llSleepTips, ImageView next, ImageView previous, TextView reportHeartTv,
      TextView tvHour, UnitTextView tvHxl, TextView tvMin, UnitTextView tvMjzb, TextView tvReport1,
      TextView tvReport2, TextView tvReport3, TextView tvReportTime1, TextView tvReportTime3,
      TextView tvSleepModel, TextView tvSleepTips, UnitTextView tvSmpf, UnitTextView tvSszb,
      UnitTextView tvXl, CardView weekBreathCv, RelativeLayout weekBreathRl, TextView weekBreathTv,
      WeekGradeView weekGradeView, CardView weekHeartCv, RelativeLayout weekHeartRl,
      RelativeLayout weekTitleLl) {
    // The superclass is set up before any view field is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.breathForWeekChart = breathForWeekChart;
    this.dateSwitchLl = dateSwitchLl;
    this.heartForWeekChart = heartForWeekChart;
    this.ivHonor = ivHonor;
    this.ivNight = ivNight;
    this.llNight = llNight;
    this.llSleepTips = llSleepTips;
    this.next = next;
    this.previous = previous;
    this.reportHeartTv = reportHeartTv;
    this.tvHour = tvHour;
    this.tvHxl = tvHxl;
    this.tvMin = tvMin;
    this.tvMjzb = tvMjzb;
    this.tvReport1 = tvReport1;
    this.tvReport2 = tvReport2;
    this.tvReport3 = tvReport3;
    this.tvReportTime1 = tvReportTime1;
    this.tvReportTime3 = tvReportTime3;
    this.tvSleepModel = tvSleepModel;
    this.tvSleepTips = tvSleepTips;
    this.tvSmpf = tvSmpf;
    this.tvSszb = tvSszb;
    this.tvXl = tvXl;
    this.weekBreathCv = weekBreathCv;
    this.weekBreathRl = weekBreathRl;
    this.weekBreathTv = weekBreathTv;
    this.weekGradeView = weekGradeView;
    this.weekHeartCv = weekHeartCv;
    this.weekHeartRl = weekHeartRl;
    this.weekTitleLl = weekTitleLl;
  }

  /**
   * The implementation also marks the binding dirty and requests a rebind, so callers need not
   * trigger one.
   */
  public abstract void setFragment(@Nullable WeekFragment fragment);

  public WeekFragment getFragment() {
    return mFragment;
  }

  public abstract void setModel(@Nullable WeekViewModel model);

  public WeekViewModel getModel() {
    return mModel;
  }

  /**
   * root supplies layout parameters and, when attachToRoot is true, also receives the inflated
   * view.
   */
  @NonNull
  public static WeekFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * component may be null. The layout id is fixed to week_fragment, so the returned binding always
   * matches this class's fields.
   */
  @NonNull
  @Deprecated
  public static WeekFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WeekFragmentBinding>inflateInternal(inflater, R.layout.week_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and no attaching, so the caller adds the returned root view to the
   * hierarchy.
   */
  @NonNull
  public static WeekFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WeekFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null root and false here mean the inflated view has no parent layout parameters yet.
    return ViewDataBinding.<WeekFragmentBinding>inflateInternal(inflater, R.layout.week_fragment, null, false, component);
  }

  /**
   * Wraps a view already inflated from week_fragment instead of inflating a new one.
   */
  public static WeekFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WeekFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the data binding lookup pick the binding class for week_fragment, and the
    // result is cast to this type.
    return (WeekFragmentBinding)bind(component, view, R.layout.week_fragment);
  }
}
