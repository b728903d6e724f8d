/*
 * Connects this module's 18 layouts to their generated binding classes, and turns variable ids and
 * layout tags back into names or resource ids. getDataBinder first turns an R.layout id into a
 * local index of 1 to 18 through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag
 * against the expected "layout/<name>_0" string and builds the matching BindingImpl. getLayoutId
 * goes the other way, from tag to resource id through InnerLayoutIdLookup, and convertBrIdToString
 * reads InnerBrLookup. collectDependencies returns the mappers of other modules, so that layouts
 * this mapper does not know can be resolved by those mappers instead.
 */
package com.cylezo.device;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cylezo.device.databinding.ActivityDeviceManagerBindingImpl;
import com.cylezo.device.databinding.BindDeviceFragmentBindingImpl;
import com.cylezo.device.databinding.ConfigWifiFragmentBindingImpl;
import com.cylezo.device.databinding.DeviceForBindFragmentBindingImpl;
import com.cylezo.device.databinding.DeviceListFragmentBindingImpl;
import com.cylezo.device.databinding.FragmentAddDeviceBindingImpl;
import com.cylezo.device.databinding.FragmentSleepManagerBindingImpl;
import com.cylezo.device.databinding.FragmentT10BindingImpl;
import com.cylezo.device.databinding.ItemBleDeviceBindingImpl;
import com.cylezo.device.databinding.ItemDeviceDetailBindingImpl;
import com.cylezo.device.databinding.ItemDeviceListitemBindingImpl;
import com.cylezo.device.databinding.ItemDeviceTypeBindingImpl;
import com.cylezo.device.databinding.ItemForDeviceBindingImpl;
import com.cylezo.device.databinding.ItemSleepDeviceBindingImpl;
import com.cylezo.device.databinding.MyDeviceFragmentBindingImpl;
import com.cylezo.device.databinding.RealTimeFragmentBindingImpl;
import com.cylezo.device.databinding.ScanBleFragmentBindingImpl;
import com.cylezo.device.databinding.T10RealTimeFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean the layout is not one of this module's; these values are the case labels in
   * getDataBinder's switch.
   */
  private static final int LAYOUT_ACTIVITYDEVICEMANAGER = 1;

  private static final int LAYOUT_BINDDEVICEFRAGMENT = 2;

  private static final int LAYOUT_CONFIGWIFIFRAGMENT = 3;

  private static final int LAYOUT_DEVICEFORBINDFRAGMENT = 4;

  private static final int LAYOUT_DEVICELISTFRAGMENT = 5;

  private static final int LAYOUT_FRAGMENTADDDEVICE = 6;

  private static final int LAYOUT_FRAGMENTSLEEPMANAGER = 7;

  private static final int LAYOUT_FRAGMENTT10 = 8;

  private static final int LAYOUT_ITEMBLEDEVICE = 9;

  private static final int LAYOUT_ITEMDEVICEDETAIL = 10;

  private static final int LAYOUT_ITEMDEVICELISTITEM = 11;

  private static final int LAYOUT_ITEMDEVICETYPE = 12;

  private static final int LAYOUT_ITEMFORDEVICE = 13;

  private static final int LAYOUT_ITEMSLEEPDEVICE = 14;

  private static final int LAYOUT_MYDEVICEFRAGMENT = 15;

  private static final int LAYOUT_REALTIMEFRAGMENT = 16;

  private static final int LAYOUT_SCANBLEFRAGMENT = 17;

  private static final int LAYOUT_T10REALTIMEFRAGMENT = 18;

  /**
   * Keyed by R.layout resource id, valued by the local index above; the capacity of 18 is one slot
   * per layout registered below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    // Each R.layout id must be registered here, or getDataBinder's lookup yields 0 and it returns
    // null for that layout.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_manager, LAYOUT_ACTIVITYDEVICEMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bind_device_fragment, LAYOUT_BINDDEVICEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.config_wifi_fragment, LAYOUT_CONFIGWIFIFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_for_bind_fragment, LAYOUT_DEVICEFORBINDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_list_fragment, LAYOUT_DEVICELISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_device, LAYOUT_FRAGMENTADDDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sleep_manager, LAYOUT_FRAGMENTSLEEPMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_t10, LAYOUT_FRAGMENTT10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ble_device, LAYOUT_ITEMBLEDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_device_detail, LAYOUT_ITEMDEVICEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_device_listitem, LAYOUT_ITEMDEVICELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_device_type, LAYOUT_ITEMDEVICETYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_for_device, LAYOUT_ITEMFORDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sleep_device, LAYOUT_ITEMSLEEPDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_device_fragment, LAYOUT_MYDEVICEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.real_time_fragment, LAYOUT_REALTIMEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scan_ble_fragment, LAYOUT_SCANBLEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.t10_real_time_fragment, LAYOUT_T10REALTIMEFRAGMENT);
  }

  /**
   * Returns null when layoutId is not one of this module's layouts. For a known layout, a null
   * root tag throws RuntimeException and a tag other than the expected one throws
   * IllegalArgumentException naming the layout. Example: R.layout.scan_ble_fragment maps to 17, so
   * the view's tag must equal "layout/scan_ble_fragment_0" for a ScanBleFragmentBindingImpl to be
   * built.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId gives 0 here, which skips the whole block and falls through to return
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here, so views of unrelated
      // layouts are never required to carry one.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYDEVICEMANAGER: {
          // Only this exact string is accepted; any other tag, including a different "_N" suffix
          // for the same layout, reaches the throw below.
          if ("layout/activity_device_manager_0".equals(tag)) {
            return new ActivityDeviceManagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_device_manager is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDDEVICEFRAGMENT: {
          if ("layout/bind_device_fragment_0".equals(tag)) {
            return new BindDeviceFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bind_device_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CONFIGWIFIFRAGMENT: {
          if ("layout/config_wifi_fragment_0".equals(tag)) {
            return new ConfigWifiFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for config_wifi_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICEFORBINDFRAGMENT: {
          if ("layout/device_for_bind_fragment_0".equals(tag)) {
            return new DeviceForBindFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_for_bind_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICELISTFRAGMENT: {
          if ("layout/device_list_fragment_0".equals(tag)) {
            return new DeviceListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDDEVICE: {
          if ("layout/fragment_add_device_0".equals(tag)) {
            return new FragmentAddDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_device is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSLEEPMANAGER: {
          if ("layout/fragment_sleep_manager_0".equals(tag)) {
            return new FragmentSleepManagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sleep_manager is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTT10: {
          if ("layout/fragment_t10_0".equals(tag)) {
            return new FragmentT10BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_t10 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBLEDEVICE: {
          if ("layout/item_ble_device_0".equals(tag)) {
            return new ItemBleDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ble_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEVICEDETAIL: {
          if ("layout/item_device_detail_0".equals(tag)) {
            return new ItemDeviceDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_device_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEVICELISTITEM: {
          if ("layout/item_device_listitem_0".equals(tag)) {
            return new ItemDeviceListitemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_device_listitem is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEVICETYPE: {
          if ("layout/item_device_type_0".equals(tag)) {
            return new ItemDeviceTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_device_type is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFORDEVICE: {
          if ("layout/item_for_device_0".equals(tag)) {
            return new ItemForDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_for_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSLEEPDEVICE: {
          if ("layout/item_sleep_device_0".equals(tag)) {
            return new ItemSleepDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sleep_device is invalid. Received: " + tag);
        }
        case  LAYOUT_MYDEVICEFRAGMENT: {
          if ("layout/my_device_fragment_0".equals(tag)) {
            return new MyDeviceFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for my_device_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_REALTIMEFRAGMENT: {
          if ("layout/real_time_fragment_0".equals(tag)) {
            return new RealTimeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for real_time_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SCANBLEFRAGMENT: {
          if ("layout/scan_ble_fragment_0".equals(tag)) {
            return new ScanBleFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scan_ble_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_T10REALTIMEFRAGMENT: {
          if ("layout/t10_real_time_fragment_0".equals(tag)) {
            return new T10RealTimeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for t10_real_time_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper has no binding for the layout, rather than failing.
    return null;
  }

  /**
   * A null or empty array returns null. For a known layout, a null tag on the first view throws.
   * In every other case the method still returns null, because nothing after the tag check builds
   * a binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked first so that views[0] below cannot be read from a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Returns 0 both for a null tag and for a tag not in InnerLayoutIdLookup, so callers must treat
   * 0 as "not found". Example: "layout/item_ble_device_0" returns R.layout.item_ble_device.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing, so a missing key gives 0 instead of a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks the id up directly in InnerBrLookup and returns null for any id that has no entry there.
   * Example: 15 returns "mac".
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list of new mapper instances on each call, one per dependent module's generated
   * mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 9 matches the nine mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(9);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.rentevia.config_wifi.DataBinderMapperImpl());
    result.add(new com.rentevia.device_claim.DataBinderMapperImpl());
    result.add(new com.melrirex.rentevia.DataBinderMapperImpl());
    result.add(new com.cylezo.common.DataBinderMapperImpl());
    result.add(new com.cylezo.rentevia_common.DataBinderMapperImpl());
    result.add(new com.cylezo.report.DataBinderMapperImpl());
    result.add(new com.cylezo.snore_pillow.DataBinderMapperImpl());
    result.add(new com.cylezo.t11.DataBinderMapperImpl());
    return result;
  }

  /**
   * Being a nested static class, its table is filled by the JVM only on first access, which is the
   * first convertBrIdToString call, not when DataBinderMapperImpl itself loads.
   */
  private static class InnerBrLookup {
    /**
     * Maps variable ids to names; keys are the int ids, so a lookup needs no boxing, and an absent
     * key returns null.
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

  /**
   * The inverse of the tag checks in getDataBinder: each key must be the exact tag string compared
   * there, so that getLayoutId and getDataBinder agree on which tag belongs to which layout. Like
   * InnerBrLookup, it is filled only on first use.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The capacity of 18 is only the initial size hint for the 18 tags put below; the HashMap can
     * still grow.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      sKeys.put("layout/activity_device_manager_0", R.layout.activity_device_manager);
      sKeys.put("layout/bind_device_fragment_0", R.layout.bind_device_fragment);
      sKeys.put("layout/config_wifi_fragment_0", R.layout.config_wifi_fragment);
      sKeys.put("layout/device_for_bind_fragment_0", R.layout.device_for_bind_fragment);
      sKeys.put("layout/device_list_fragment_0", R.layout.device_list_fragment);
      sKeys.put("layout/fragment_add_device_0", R.layout.fragment_add_device);
      sKeys.put("layout/fragment_sleep_manager_0", R.layout.fragment_sleep_manager);
      sKeys.put("layout/fragment_t10_0", R.layout.fragment_t10);
      sKeys.put("layout/item_ble_device_0", R.layout.item_ble_device);
      sKeys.put("layout/item_device_detail_0", R.layout.item_device_detail);
      sKeys.put("layout/item_device_listitem_0", R.layout.item_device_listitem);
      sKeys.put("layout/item_device_type_0", R.layout.item_device_type);
      sKeys.put("layout/item_for_device_0", R.layout.item_for_device);
      sKeys.put("layout/item_sleep_device_0", R.layout.item_sleep_device);
      sKeys.put("layout/my_device_fragment_0", R.layout.my_device_fragment);
      sKeys.put("layout/real_time_fragment_0", R.layout.real_time_fragment);
      sKeys.put("layout/scan_ble_fragment_0", R.layout.scan_ble_fragment);
      sKeys.put("layout/t10_real_time_fragment_0", R.layout.t10_real_time_fragment);
    }
  }
}
