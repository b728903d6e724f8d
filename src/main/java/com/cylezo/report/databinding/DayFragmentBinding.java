/*
 * Holds typed view references and bindable variables for the day_fragment layout, and provides the
 * static entry points that create them. Each `inflate` overload ends in
 * `ViewDataBinding.inflateInternal` with `R.layout.day_fragment`, and each `bind` overload wraps a
 * view that is already inflated. Overloads without a component pass
 * `DataBindingUtil.getDefaultComponent()`. The four variables (fragment, view model, sleep data,
 * heart/breath bean) are kept in protected fields read by the getters, but their setters are
 * abstract, so a concrete subclass decides how a new value reaches the views. Callers first obtain
 * an instance through `inflate` or `bind`, then set the variables.
 */
package com.cylezo.report.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cylezo.common.widget.DRTextView;
import com.cylezo.common.widget.IconFontTextView;
import com.cylezo.common.widget.LineChartView;
import com.cylezo.common.widget.SectorChartView;
import com.cylezo.common.widget.SleepSequenceChart;
import com.cylezo.report.R;
import com.cylezo.report.bean.SleepReportData;
import com.cylezo.report.fragment.DayFragment;
import com.cylezo.report.model.DayViewModel;
import com.cylezo.report.widget.RadarView;
import com.cylezo.uikit.UITitleView;

/**
 * Abstract so the layout-specific subclass can supply the variable setters; callers only see this
 * type, which is what `inflate` and `bind` return.
 */
public abstract class DayFragmentBinding extends ViewDataBinding {
  /**
   * Every view field below is final and assigned once in the constructor, so a reference stays
   * tied to the view hierarchy it was created with for the life of this binding.
   */
  @NonNull
  public final TextView dateMsgTv;

  @NonNull
  public final LinearLayout dateSwitchLl;

  @NonNull
  public final ImageView gradeMark;

  @NonNull
  public final ConstraintLayout gradeMarkCl;

  @NonNull
  public final ImageView ivScore1;

  @NonNull
  public final ImageView ivScore2;

  @NonNull
  public final ImageView ivScore3;

  @NonNull
  public final ImageView ivSleepScore;

  @NonNull
  public final LineChartView lineChartBreath;

  @NonNull
  public final LineChartView lineChartHeart;

  /**
   * `lineLeft` and `lineRight` are plain `View` references, so only generic `View` operations are
   * available on them without a cast.
   */
  @NonNull
  public final View lineLeft;

  @NonNull
  public final View lineRight;

  @NonNull
  public final LinearLayout llAllSleepTag;

  @NonNull
  public final LinearLayout llMj;

  @NonNull
  public final LinearLayout llQs1;

  @NonNull
  public final LinearLayout llQs2;

  @NonNull
  public final LinearLayout llQx;

  @NonNull
  public final LinearLayout llSh;

  @NonNull
  public final TextView maxBreathRate;

  @NonNull
  public final TextView maxBreathRateTv;

  @NonNull
  public final TextView maxHeartRate;

  @NonNull
  public final TextView maxHeartRateTv;

  @NonNull
  public final TextView minBreathRate;

  @NonNull
  public final TextView minBreathRateTv;

  @NonNull
  public final TextView minHeartRate;

  @NonNull
  public final TextView minHeartRateTv;

  @NonNull
  public final RadarView radarView;

  @NonNull
  public final RecyclerView rvAllSleepTag;

  @NonNull
  public final RecyclerView rvHonors;

  @NonNull
  public final RecyclerView rvMySleepTag;

  @NonNull
  public final FrameLayout sleepBreathRateCv;

  @NonNull
  public final TextView sleepBreathRateTv;

  @NonNull
  public final LinearLayout sleepDataLayout1;

  @NonNull
  public final TextView sleepGrade;

  @NonNull
  public final TextView sleepGradeDescribe;

  @NonNull
  public final CardView sleepGradeRl;

  @NonNull
  public final FrameLayout sleepHeartRateCv;

  @NonNull
  public final RelativeLayout sleepHeartRateRl;

  @NonNull
  public final TextView sleepHeartRateTv;

  @NonNull
  public final TextView sleepHeartRateUnitTv;

  @NonNull
  public final LinearLayout sleepRatioLl;

  @NonNull
  public final SleepSequenceChart sleepSequenceChart;

  @NonNull
  public final FrameLayout sleepTimeCv;

  @NonNull
  public final LinearLayout sleepTimeRl;

  @NonNull
  public final SectorChartView sleepTimeSector;

  @NonNull
  public final UITitleView titleView;

  @NonNull
  public final TextView ttvMj;

  @NonNull
  public final TextView ttvQs1;

  @NonNull
  public final TextView ttvQs2;

  @NonNull
  public final TextView ttvQx;

  @NonNull
  public final TextView ttvSh;

  @NonNull
  public final TextView tvHuxilv;

  @NonNull
  public final TextView tvMj;

  @NonNull
  public final TextView tvMjTotal;

  @NonNull
  public final IconFontTextView tvNext;

  @NonNull
  public final IconFontTextView tvPre;

  @NonNull
  public final TextView tvQs1;

  @NonNull
  public final TextView tvQs1Total;

  @NonNull
  public final TextView tvQs2;

  @NonNull
  public final TextView tvQs2Total;

  @NonNull
  public final TextView tvQx;

  @NonNull
  public final TextView tvQxTotal;

  @NonNull
  public final DRTextView tvSaveSleepTag;

  @NonNull
  public final TextView tvScore1;

  @NonNull
  public final TextView tvScore2;

  @NonNull
  public final TextView tvScore3;

  @NonNull
  public final TextView tvSh;

  @NonNull
  public final TextView tvShTotal;

  @NonNull
  public final TextView tvSleepScore;

  @NonNull
  public final TextView tvSleepTag;

  @NonNull
  public final TextView tvXinlv;

  /**
   * Protected, not private, so the subclass setter can store the value that `getFragment` later
   * returns; it is null until `setFragment` runs.
   */
  @Bindable
  protected DayFragment mFragment;

  /**
   * Backing field for `getModel`, written only by the subclass implementation of `setModel`.
   */
  @Bindable
  protected DayViewModel mModel;

  /**
   * Uses the nested `SleepReportData.DataBean` type; null until `setSleepData` is called with a
   * value.
   */
  @Bindable
  protected SleepReportData.DataBean mSleepData;

  /**
   * Backing field for `getHeartBreathBean`; its type is nested in `DayFragment`, so this binding
   * depends on that class.
   */
  @Bindable
  protected DayFragment.HeartBreathBean mHeartBreathBean;

  /**
   * Receives already-located views and stores each one unchanged; the long parameter list must
   * keep the same order as the fields the subclass passes, since many share the type `TextView`
   * and a swap would still compile.
   */
  protected DayFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dateMsgTv, LinearLayout dateSwitchLl, ImageView gradeMark,
      ConstraintLayout gradeMarkCl, ImageView ivScore1, ImageView ivScore2, ImageView ivScore3,
      ImageView ivSleepScore, LineChartView lineChartBreath, LineChartView lineChartHeart,
      View lineLeft, View lineRight, LinearLayout llAllSleepTag, LinearLayout llMj,
      LinearLayout llQs1, LinearLayout llQs2, LinearLayout llQx, LinearLayout llSh,
      TextView maxBreathRate, TextView maxBreathRateTv, TextView maxHeartRate,
      TextView maxHeartRateTv, TextView minBreathRate, TextView minBreathRateTv,
      TextView minHeartRate, TextView minHeartRateTv, RadarView radarView,
      RecyclerView rvAllSleepTag, RecyclerView rvHonors, RecyclerView rvMySleepTag,
      FrameLayout sleepBreathRateCv, TextView sleepBreathRateTv, LinearLayout sleepDataLayout1,
      TextView sleepGrade, TextView sleepGradeDescribe, CardView sleepGradeRl,
      FrameLayout sleepHeartRateCv, RelativeLayout sleepHeartRateRl, TextView sleepHeartRateTv,
      TextView sleepHeartRateUnitTv, LinearLayout sleepRatioLl,
      SleepSequenceChart sleepSequenceChart, FrameLayout sleepTimeCv, LinearLayout sleepTimeRl,
      SectorChartView sleepTimeSector, UITitleView titleView, TextView ttvMj, TextView ttvQs1,
      TextView ttvQs2, TextView ttvQx, TextView ttvSh, TextView tvHuxilv, TextView tvMj,
      TextView tvMjTotal, IconFontTextView tvNext, IconFontTextView tvPre, TextView tvQs1,
      TextView tvQs1Total, TextView tvQs2, TextView tvQs2Total, TextView tvQx, TextView tvQxTotal,
      DRTextView tvSaveSleepTag, TextView tvScore1, TextView tvScore2, TextView tvScore3,
      TextView tvSh, TextView tvShTotal, TextView tvSleepScore, TextView tvSleepTag,
      TextView tvXinlv) {
    // `_localFieldCount` tells the base class how many observable local fields it tracks for
    // change listening; this must run before any field assignment, as Java requires.
    super(_bindingComponent, _root, _localFieldCount);
    this.dateMsgTv = dateMsgTv;
    this.dateSwitchLl = dateSwitchLl;
    this.gradeMark = gradeMark;
    this.gradeMarkCl = gradeMarkCl;
    this.ivScore1 = ivScore1;
    this.ivScore2 = ivScore2;
    this.ivScore3 = ivScore3;
    this.ivSleepScore = ivSleepScore;
    this.lineChartBreath = lineChartBreath;
    this.lineChartHeart = lineChartHeart;
    this.lineLeft = lineLeft;
    this.lineRight = lineRight;
    this.llAllSleepTag = llAllSleepTag;
    this.llMj = llMj;
    this.llQs1 = llQs1;
    this.llQs2 = llQs2;
    this.llQx = llQx;
    this.llSh = llSh;
    this.maxBreathRate = maxBreathRate;
    this.maxBreathRateTv = maxBreathRateTv;
    this.maxHeartRate = maxHeartRate;
    this.maxHeartRateTv = maxHeartRateTv;
    this.minBreathRate = minBreathRate;
    this.minBreathRateTv = minBreathRateTv;
    this.minHeartRate = minHeartRate;
    this.minHeartRateTv = minHeartRateTv;
    this.radarView = radarView;
    this.rvAllSleepTag = rvAllSleepTag;
    this.rvHonors = rvHonors;
    this.rvMySleepTag = rvMySleepTag;
    this.sleepBreathRateCv = sleepBreathRateCv;
    this.sleepBreathRateTv = sleepBreathRateTv;
    this.sleepDataLayout1 = sleepDataLayout1;
    this.sleepGrade = sleepGrade;
    this.sleepGradeDescribe = sleepGradeDescribe;
    this.sleepGradeRl = sleepGradeRl;
    this.sleepHeartRateCv = sleepHeartRateCv;
    this.sleepHeartRateRl = sleepHeartRateRl;
    this.sleepHeartRateTv = sleepHeartRateTv;
    this.sleepHeartRateUnitTv = sleepHeartRateUnitTv;
    this.sleepRatioLl = sleepRatioLl;
    this.sleepSequenceChart = sleepSequenceChart;
    this.sleepTimeCv = sleepTimeCv;
    this.sleepTimeRl = sleepTimeRl;
    this.sleepTimeSector = sleepTimeSector;
    this.titleView = titleView;
    this.ttvMj = ttvMj;
    this.ttvQs1 = ttvQs1;
    this.ttvQs2 = ttvQs2;
    this.ttvQx = ttvQx;
    this.ttvSh = ttvSh;
    this.tvHuxilv = tvHuxilv;
    this.tvMj = tvMj;
    this.tvMjTotal = tvMjTotal;
    this.tvNext = tvNext;
    this.tvPre = tvPre;
    this.tvQs1 = tvQs1;
    this.tvQs1Total = tvQs1Total;
    this.tvQs2 = tvQs2;
    this.tvQs2Total = tvQs2Total;
    this.tvQx = tvQx;
    this.tvQxTotal = tvQxTotal;
    this.tvSaveSleepTag = tvSaveSleepTag;
    this.tvScore1 = tvScore1;
    this.tvScore2 = tvScore2;
    this.tvScore3 = tvScore3;
    this.tvSh = tvSh;
    this.tvShTotal = tvShTotal;
    this.tvSleepScore = tvSleepScore;
    this.tvSleepTag = tvSleepTag;
    this.tvXinlv = tvXinlv;
  }

  /**
   * No body here; the subclass stores the value in `mFragment`, and any effect on the views comes
   * from that implementation.
   */
  public abstract void setFragment(@Nullable DayFragment fragment);

  /**
   * Returns whatever `setFragment` last stored, or null if it was never set or was set to null.
   */
  @Nullable
  public DayFragment getFragment() {
    return mFragment;
  }

  /**
   * Abstract counterpart of `getModel`; the stored value is read back from `mModel`.
   */
  public abstract void setModel(@Nullable DayViewModel model);

  @Nullable
  public DayViewModel getModel() {
    return mModel;
  }

  public abstract void setSleepData(@Nullable SleepReportData.DataBean sleepData);

  @Nullable
  public SleepReportData.DataBean getSleepData() {
    return mSleepData;
  }

  /**
   * Setter for the heart and breath values; `getHeartBreathBean` returns what the subclass wrote
   * into `mHeartBreathBean`.
   */
  public abstract void setHeartBreathBean(@Nullable DayFragment.HeartBreathBean heartBreathBean);

  @Nullable
  public DayFragment.HeartBreathBean getHeartBreathBean() {
    return mHeartBreathBean;
  }

  /**
   * Inflates the layout under `root`. With `attachToRoot` true and a non-null `root`, the inflated
   * tree is added to `root`. With `root` null, the parent layout params are not applied.
   */
  @NonNull
  public static DayFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the process-wide default component, so both
    // paths inflate the same way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that takes an explicit binding component; the non-deprecated overloads
   * reach it by passing the default component.
   */
  @Deprecated
  @NonNull
  public static DayFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument makes `inflateInternal` return this binding type directly, so no
    // cast is needed here.
    return ViewDataBinding.<DayFragmentBinding>inflateInternal(inflater, R.layout.day_fragment, root, attachToRoot, component);
  }

  /**
   * Convenience form with no parent: it is equivalent to a null root and attachToRoot false,
   * leaving the caller to add the returned root view.
   */
  @NonNull
  public static DayFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DayFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Fixes root to null and attachToRoot to false, which is why the caller must attach the
    // returned root view itself.
    return ViewDataBinding.<DayFragmentBinding>inflateInternal(inflater, R.layout.day_fragment, null, false, component);
  }

  /**
   * Wraps an existing view instead of inflating one; the view is expected to be the root of a
   * day_fragment layout.
   */
  public static DayFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DayFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The base `bind` method returns a general `ViewDataBinding` for the given layout id, so the
    // result is cast to this type; passing a view from another layout does not yield a binding for
    // day_fragment.
    return (DayFragmentBinding)bind(component, view, R.layout.day_fragment);
  }
}
