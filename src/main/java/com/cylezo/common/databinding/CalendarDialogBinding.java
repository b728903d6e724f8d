/*
 * Abstract binding for the calendar dialog layout, exposing the calendar widget and four text
 * views as final fields plus the fragment variable. setFragment is left to the subclass, which
 * wires the done button from it. getFragment returns the last value stored, or null until one is
 * set.
 */
package com.cylezo.common.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.cylezo.common.dialog.CalendarDialogFragment;
import com.haibin.calendarview.CalendarView;

/**
 * Views with ids of the calendar_dialog layout and its "fragment" variable (the done button calls
 * fragment.onClickDone()).
 */
public abstract class CalendarDialogBinding extends ViewDataBinding {

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvLunar;

  @NonNull
  public final TextView tvMonthDay;

  @NonNull
  public final TextView tvYear;

  /**
   * Protected so the subclass can store it before scheduling a rebind.
   */
  @Bindable
  protected CalendarDialogFragment mFragment;

  /**
   * The view arguments map to fields in declaration order: calendarView, tvDone, tvLunar,
   * tvMonthDay, tvYear.
   */
  protected CalendarDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CalendarView calendarView, TextView tvDone, TextView tvLunar, TextView tvMonthDay,
      TextView tvYear) {
    super(_bindingComponent, _root, _localFieldCount);
    this.calendarView = calendarView;
    this.tvDone = tvDone;
    this.tvLunar = tvLunar;
    this.tvMonthDay = tvMonthDay;
    this.tvYear = tvYear;
  }

  public abstract void setFragment(@Nullable CalendarDialogFragment fragment);

  @Nullable
  public CalendarDialogFragment getFragment() {
    return mFragment;
  }
}
