/*
 * Maps this module's four layouts to their binding classes in both directions: from layout id to a
 * binding built on a tagged root view, and from root tag to layout id. A lookup goes through
 * INTERNAL_LAYOUT_ID_LOOKUP first, then the root view's tag must name the same layout.
 * collectDependencies lists the base adapters mapper next to this one.
 */
package com.cylezo.snore_pillow;

import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import java.lang.Override;
import java.lang.String;
import java.util.ArrayList;
import java.util.List;
import com.cylezo.snore_pillow.databinding.SnoreDetailActivityBindingImpl;
import com.cylezo.snore_pillow.databinding.ReportDayFragmentBindingImpl;
import com.cylezo.snore_pillow.databinding.ReportWeekFragmentBindingImpl;
import com.cylezo.snore_pillow.databinding.ReportMonthFragmentBindingImpl;
import android.util.SparseIntArray;

/** Resolves layout resource ids and root view tags to the binding classes of this module's layouts. */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as a layout that is not in this module.
   */
  private static final int LAYOUT_SNOREDETAILACTIVITY = 1;
  private static final int LAYOUT_REPORTDAYFRAGMENT = 2;
  private static final int LAYOUT_REPORTWEEKFRAGMENT = 3;
  private static final int LAYOUT_REPORTMONTHFRAGMENT = 4;
  /**
   * Sized for exactly the four layouts put in by the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);
  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.snore_detail_activity, LAYOUT_SNOREDETAILACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.report_day_fragment, LAYOUT_REPORTDAYFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.report_week_fragment, LAYOUT_REPORTWEEKFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.report_month_fragment, LAYOUT_REPORTMONTHFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.report_week_fragment maps to 3, so the root tag must equal
    // "layout/report_week_fragment_0" or an IllegalArgumentException is thrown; a null tag throws
    // a RuntimeException before that.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      case LAYOUT_SNOREDETAILACTIVITY: {
        if ("layout/snore_detail_activity_0".equals(tag)) {
          return new SnoreDetailActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for snore_detail_activity is invalid. Received: " + tag);
      }
      case LAYOUT_REPORTDAYFRAGMENT: {
        if ("layout/report_day_fragment_0".equals(tag)) {
          return new ReportDayFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for report_day_fragment is invalid. Received: " + tag);
      }
      case LAYOUT_REPORTWEEKFRAGMENT: {
        if ("layout/report_week_fragment_0".equals(tag)) {
          return new ReportWeekFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for report_week_fragment is invalid. Received: " + tag);
      }
      case LAYOUT_REPORTMONTHFRAGMENT: {
        if ("layout/report_month_fragment_0".equals(tag)) {
          return new ReportMonthFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for report_month_fragment is invalid. Received: " + tag);
      }
      }
    }
    // A layout id that is not in the lookup gives null rather than an exception.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This overload returns null for every layout id; only single-root views are bound here.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Mirrors the tag check of getDataBinder; a null or unknown tag gives 0.
    if (tag == null) {
      return 0;
    }
    if ("layout/snore_detail_activity_0".equals(tag)) {
      return R.layout.snore_detail_activity;
    }
    if ("layout/report_day_fragment_0".equals(tag)) {
      return R.layout.report_day_fragment;
    }
    if ("layout/report_week_fragment_0".equals(tag)) {
      return R.layout.report_week_fragment;
    }
    if ("layout/report_month_fragment_0".equals(tag)) {
      return R.layout.report_month_fragment;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // No variable ids are translated to names.
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the one dependency that is added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
