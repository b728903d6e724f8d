/*
 * Resolves a layout resource id to its binding class in two steps: INTERNAL_LAYOUT_ID_LOOKUP turns
 * the R.layout id into a local constant, and the root view's tag must then match that layout's
 * "layout/<name>_0" string before the Impl is built. getLayoutId goes the other way, from that tag
 * string to the R.layout id. Layouts it does not know give null or 0, and collectDependencies
 * names the base-adapters mapper as its one dependency.
 */
package com.cylezo.weightrulerlibrary;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.cylezo.weightrulerlibrary.databinding.ActivityKotlinDataBindingBindingImpl;
import com.cylezo.weightrulerlibrary.databinding.ActivityWeightRulerTestBindingImpl;
import java.lang.Integer;
import java.lang.Override;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Maps this module's two binding layouts (activity_kotlin_data_binding, activity_weight_ruler_test) to their binding classes. */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, which the check
   * below reads as an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYKOTLINDATABINDING = 1;

  private static final int LAYOUT_ACTIVITYWEIGHTRULERTEST = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_kotlin_data_binding, LAYOUT_ACTIVITYKOTLINDATABINDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_weight_ruler_test, LAYOUT_ACTIVITYWEIGHTRULERTEST);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A null tag fails with a RuntimeException, and a tag of the wrong form for a known layout
      // fails with IllegalArgumentException instead of falling back to null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYKOTLINDATABINDING: {
          if ("layout/activity_kotlin_data_binding_0".equals(tag)) {
            return new ActivityKotlinDataBindingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_kotlin_data_binding is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEIGHTRULERTEST: {
          if ("layout/activity_weight_ruler_test_0".equals(tag)) {
            return new ActivityWeightRulerTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_weight_ruler_test is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Views given as an array, as for a merge root, are not bound by this mapper.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // sKeys sits in a nested class, so the map is only built when getLayoutId first reads it.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/activity_kotlin_data_binding_0", R.layout.activity_kotlin_data_binding);
      sKeys.put("layout/activity_weight_ruler_test_0", R.layout.activity_weight_ruler_test);
    }
  }
}
