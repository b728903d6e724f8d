/*
 * Finds the generated binding class for this module's data-bound layouts. A layout resource id is
 * first turned into a small local code through INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag is
 * then checked against the expected "layout/<name>_0" string before the binding is built; unknown
 * layouts return null. collectDependencies lists the mappers of dependent libraries and modules.
 * The two inner lookups turn tags into layout ids and BR ids into variable names.
 */
package com.cylezo.mycenter;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cylezo.mycenter.databinding.ActivityAboutUsBindingImpl;
import com.cylezo.mycenter.databinding.ModuleFragmentMessageBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
   * layout is not one of this module's.
   */
  private static final int LAYOUT_ACTIVITYABOUTUS = 1;

  private static final int LAYOUT_MODULEFRAGMENTMESSAGE = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about_us, LAYOUT_ACTIVITYABOUTUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_fragment_message, LAYOUT_MODULEFRAGMENTMESSAGE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // E.g. R.layout.activity_about_us gives 1, while any other layout id gives 0 and the method
    // falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be matched, so this throws instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYABOUTUS: {
          // Only this exact tag is accepted; any other string, such as
          // "layout/activity_about_us_1", throws IllegalArgumentException.
          if ("layout/activity_about_us_0".equals(tag)) {
            return new ActivityAboutUsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_about_us is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULEFRAGMENTMESSAGE: {
          if ("layout/module_fragment_message_0".equals(tag)) {
            return new ModuleFragmentMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_fragment_message is invalid. Received: " + tag);
        }
      }
    }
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
      // Only the first root view's tag is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so this method ends either in the missing-tag exception or in null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // E.g. "layout/module_fragment_message_0" gives R.layout.module_fragment_message; unboxing is
    // guarded by the null check.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Gives null for any id that has no entry in the table.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for the eight mappers added below, in the order they are listed.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.rentevia.electricbed.DataBinderMapperImpl());
    result.add(new com.rentevia.smart_bedside.DataBinderMapperImpl());
    result.add(new com.cylezo.common.DataBinderMapperImpl());
    result.add(new com.cylezo.rentevia_common.DataBinderMapperImpl());
    result.add(new com.cylezo.device.DataBinderMapperImpl());
    result.add(new com.cylezo.snore_pillow.DataBinderMapperImpl());
    result.add(new com.cylezo.t11.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Pairs each listed BR id with the variable name spelled as in BR.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(22);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "battery");
      sKeys.put(3, "bleDevice");
      sKeys.put(4, "data");
      sKeys.put(5, "defaultValue");
      sKeys.put(6, "fragment");
      sKeys.put(7, "heartBreathBean");
      sKeys.put(8, "index");
      sKeys.put(9, "isBleDevice");
      sKeys.put(10, "isGetRealTimeData");
      sKeys.put(11, "item");
      sKeys.put(12, "itemDeviceType");
      sKeys.put(13, "itemOnClick");
      sKeys.put(14, "itmeForDevice");
      sKeys.put(15, "mac");
      sKeys.put(16, "model");
      sKeys.put(17, "name");
      sKeys.put(18, "onClick");
      sKeys.put(19, "realTimeData");
      sKeys.put(21, "sleepData");
      sKeys.put(22, "wifiStatus");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Maps the same tag strings that getDataBinder checks to this module's R.layout ids.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/activity_about_us_0", com.cylezo.mycenter.R.layout.activity_about_us);
      sKeys.put("layout/module_fragment_message_0", com.cylezo.mycenter.R.layout.module_fragment_message);
    }
  }
}
