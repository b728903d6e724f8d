/*
 * Maps this module's three layouts to their generated binding classes for androidx data binding. A
 * layout resource id is first turned into a small local constant, and the root view's tag is then
 * checked before the matching binding is built. getLayoutId does the reverse lookup from tag to
 * resource id, and convertBrIdToString turns a BR id into its variable name. collectDependencies
 * returns the mappers of the libraries this module depends on, so lookups this class cannot answer
 * can be handled there.
 */
package com.cylezo.report;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cylezo.report.databinding.DayFragmentBindingImpl;
import com.cylezo.report.databinding.FragmentReportBindingImpl;
import com.cylezo.report.databinding.WeekFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_DAYFRAGMENT = 1;

  private static final int LAYOUT_FRAGMENTREPORT = 2;

  private static final int LAYOUT_WEEKFRAGMENT = 3;

  /**
   * Keys are R.layout ids and values are 1 to 3. SparseIntArray.get returns 0 for a missing key,
   * which is why the constants start at 1 and the checks test for greater than 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cylezo.report.R.layout.day_fragment, LAYOUT_DAYFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cylezo.report.R.layout.fragment_report, LAYOUT_FRAGMENTREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cylezo.report.R.layout.week_fragment, LAYOUT_WEEKFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout on an untagged view is an error rather than a miss, so it throws instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DAYFRAGMENT: {
          // The tag must match exactly. A day_fragment view tagged anything else throws, and the
          // message includes the received tag.
          if ("layout/day_fragment_0".equals(tag)) {
            return new DayFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for day_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREPORT: {
          if ("layout/fragment_report_0".equals(tag)) {
            return new FragmentReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_report is invalid. Received: " + tag);
        }
        case  LAYOUT_WEEKFRAGMENT: {
          if ("layout/week_fragment_0".equals(tag)) {
            return new WeekFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for week_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id does not belong to this module.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Multi-root variant. A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a known id with a tagged first view still falls through to
      // null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag gives 0, the same not-found value the int lookup uses.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids missing from the table give null. Only six of the 23 BR ids are registered, so 2
    // (battery) returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.cylezo.common.DataBinderMapperImpl());
    result.add(new com.cylezo.rentevia_common.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Holds the six BR ids this module resolves. Each key is the id's value in BR.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(6, "fragment");
      sKeys.put(7, "heartBreathBean");
      sKeys.put(16, "model");
      sKeys.put(21, "sleepData");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Inverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by the tag strings that getDataBinder checks.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/day_fragment_0", com.cylezo.report.R.layout.day_fragment);
      sKeys.put("layout/fragment_report_0", com.cylezo.report.R.layout.fragment_report);
      sKeys.put("layout/week_fragment_0", com.cylezo.report.R.layout.week_fragment);
    }
  }
}
