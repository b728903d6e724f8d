/*
 * Connects the layout fragment_bed_side to its binding class, and lists three other mappers as
 * dependencies. getDataBinder turns the given layout id into a local number through
 * INTERNAL_LAYOUT_ID_LOOKUP, then checks the root view's tag, and builds
 * FragmentBedSideBindingImpl only for the tag "layout/fragment_bed_side_0". getLayoutId goes the
 * other way, from that tag to the layout id, and convertBrIdToString turns binding variable ids
 * back into names.
 */
package com.rentevia.smart_bedside;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rentevia.smart_bedside.databinding.FragmentBedSideBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final int LAYOUT_FRAGMENTBEDSIDE = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentevia.smart_bedside.R.layout.fragment_bed_side, LAYOUT_FRAGMENTBEDSIDE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for keys it lacks, and the local constants start at 1, so a
    // layout id that is not listed falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTBEDSIDE: {
          // A matching layout id with a different tag is an error, not a null result.
          if ("layout/fragment_bed_side_0".equals(tag)) {
            return new FragmentBedSideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bed_side is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed here, so for a known layout this returns null once the first view
      // carries a tag; only a null tag throws.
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
    // Tags not in InnerLayoutIdLookup give 0, the same as a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // For example, 6 gives "fragment" and 4 gives null, even though BR defines 4 as data.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.cylezo.common.DataBinderMapperImpl());
    result.add(new com.cylezo.rentevia_common.DataBinderMapperImpl());
    return result;
  }

  /**
   * Only the ids put below are listed, so other ids convert to null.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "battery");
      sKeys.put(6, "fragment");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/fragment_bed_side_0", com.rentevia.smart_bedside.R.layout.fragment_bed_side);
    }
  }
}
