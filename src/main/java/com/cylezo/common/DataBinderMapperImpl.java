/*
 * Lets data binding turn this module's four layout resources into their generated binding classes.
 * getDataBinder translates a resource id to a local constant through INTERNAL_LAYOUT_ID_LOOKUP,
 * checks that the root view's tag names the expected layout, and only then constructs the binding.
 * getLayoutId goes the other way, from tag to resource id. Layouts not listed here yield null or
 * 0, and collectDependencies names the mappers of the base adapters and rentevia_common libraries
 * so the framework can look there instead.
 */
package com.cylezo.common;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cylezo.common.databinding.ActivityCustomCaptureBindingImpl;
import com.cylezo.common.databinding.CalendarDialogBindingImpl;
import com.cylezo.common.databinding.FragmentComonBaseBindingImpl;
import com.cylezo.common.databinding.GifDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYCUSTOMCAPTURE = 1;

  private static final int LAYOUT_CALENDARDIALOG = 2;

  private static final int LAYOUT_FRAGMENTCOMONBASE = 3;

  private static final int LAYOUT_GIFDIALOG = 4;

  /**
   * SparseIntArray.get returns 0 for an unknown key, which is why the local constants start at 1
   * and the lookups below test for a value above 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_custom_capture, LAYOUT_ACTIVITYCUSTOMCAPTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.calendar_dialog, LAYOUT_CALENDARDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_comon_base, LAYOUT_FRAGMENTCOMONBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gif_dialog, LAYOUT_GIFDIALOG);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A data binding layout's root carries a generated tag; a null tag means the view did not
      // come from such a layout, and that is reported as an error rather than as null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCUSTOMCAPTURE: {
          // Example: R.layout.calendar_dialog maps to 2, so the view's tag must equal
          // "layout/calendar_dialog_0"; any other tag throws IllegalArgumentException quoting what
          // was received.
          if("layout/activity_custom_capture_0".equals(tag)) {
            return new ActivityCustomCaptureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_custom_capture is invalid. Received: " + tag);
        }
        case  LAYOUT_CALENDARDIALOG: {
          if("layout/calendar_dialog_0".equals(tag)) {
            return new CalendarDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for calendar_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMONBASE: {
          if("layout/fragment_comon_base_0".equals(tag)) {
            return new FragmentComonBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_comon_base is invalid. Received: " + tag);
        }
        case  LAYOUT_GIFDIALOG: {
          if("layout/gif_dialog_0".equals(tag)) {
            return new GifDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gif_dialog is invalid. Received: " + tag);
        }
      }
    }
    // Layout ids not in the table fall through to null.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switch has no cases, so even a listed layout with a valid tag returns null from this
      // overload; only the null-tag check can end it differently.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same answer as a tag missing from the table.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only ids 0, 1 and 6 are listed. Any other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The base adapters mapper is listed first, then the rentevia_common mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.cylezo.rentevia_common.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder class, so the table is built the first time convertBrIdToString reads it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(6, "fragment");
    }
  }

  /**
   * Keys are the exact root tags getDataBinder accepts and values the matching R.layout ids; the
   * table is built on first use by getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/activity_custom_capture_0", com.cylezo.common.R.layout.activity_custom_capture);
      sKeys.put("layout/calendar_dialog_0", com.cylezo.common.R.layout.calendar_dialog);
      sKeys.put("layout/fragment_comon_base_0", com.cylezo.common.R.layout.fragment_comon_base);
      sKeys.put("layout/gif_dialog_0", com.cylezo.common.R.layout.gif_dialog);
    }
  }
}
