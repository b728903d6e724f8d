/*
 * Abstract base that holds the layout's four views as final fields and the activity variable in
 * mActivity. The subclass fills the views through the constructor and implements setActivity,
 * which is where mActivity is written, while getActivity only reads it.
 */
package com.cylezo.weightrulerlibrary.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.cylezo.weightrulerlibrary.KotlinDataBindingActivity;

/**
 * Binding of the activity_kotlin_data_binding layout: variable activity (KotlinDataBindingActivity);
 * shows its battery and measuredData, the buttons call sendBatteryCmd() / setPositionCmd().
 */
public abstract class ActivityKotlinDataBindingBinding extends ViewDataBinding {
  @NonNull
  public final Button btnBattery;

  @NonNull
  public final Button btnPosition;

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvMeasuredData;

  @Bindable
  protected KotlinDataBindingActivity mActivity;

  /**
   * _localFieldCount is the number of observable fields the binding watches; the subclass passes
   * 0.
   */
  protected ActivityKotlinDataBindingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnBattery, Button btnPosition, TextView tvBattery, TextView tvMeasuredData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBattery = btnBattery;
    this.btnPosition = btnPosition;
    this.tvBattery = tvBattery;
    this.tvMeasuredData = tvMeasuredData;
  }

  public abstract void setActivity(@Nullable KotlinDataBindingActivity activity);

  @Nullable
  public KotlinDataBindingActivity getActivity() {
    return mActivity;
  }
}
