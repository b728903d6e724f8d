/*
 * Maps this module's data-binding layouts to their binding implementation classes and lists the
 * mappers of the other modules through collectDependencies. getDataBinder first turns a resource
 * layout id into a dense local code from 1 to 13 using INTERNAL_LAYOUT_ID_LOOKUP, then switches on
 * that code. It builds a binding only when the root view's tag equals that layout's
 * "layout/<name>_0" string. getLayoutId goes the other way, from a tag string to a resource id
 * through InnerLayoutIdLookup, and convertBrIdToString turns a BR id back into its variable name.
 * All lookup tables are filled in static initializers when their class is first loaded.
 */
package com.cylezo.rentevia;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cylezo.rentevia.databinding.ActivityBottomNavigationBindingImpl;
import com.cylezo.rentevia.databinding.ActivityForgetPasswordBindingImpl;
import com.cylezo.rentevia.databinding.ActivityLoginAndRegisterBindingImpl;
import com.cylezo.rentevia.databinding.ActivityWebViewBindingImpl;
import com.cylezo.rentevia.databinding.FragmentBindWxBindingImpl;
import com.cylezo.rentevia.databinding.FragmentBindWxPhoneBindingImpl;
import com.cylezo.rentevia.databinding.FragmentFogetPasswordBindingImpl;
import com.cylezo.rentevia.databinding.FragmentLoginAndRegisterWxBindingImpl;
import com.cylezo.rentevia.databinding.FragmentLoginForPasswordBindingImpl;
import com.cylezo.rentevia.databinding.FragmentVerificationBindingImpl;
import com.cylezo.rentevia.databinding.LoginFragmentBindingImpl;
import com.cylezo.rentevia.databinding.MainActivityMainBindingImpl;
import com.cylezo.rentevia.databinding.SetPasswordFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key. A lookup result
   * of 0 therefore means the layout id does not belong to this module.
   */
  private static final int LAYOUT_ACTIVITYBOTTOMNAVIGATION = 1;

  private static final int LAYOUT_ACTIVITYFORGETPASSWORD = 2;

  private static final int LAYOUT_ACTIVITYLOGINANDREGISTER = 3;

  private static final int LAYOUT_ACTIVITYWEBVIEW = 4;

  private static final int LAYOUT_FRAGMENTBINDWX = 5;

  private static final int LAYOUT_FRAGMENTBINDWXPHONE = 6;

  private static final int LAYOUT_FRAGMENTFOGETPASSWORD = 7;

  private static final int LAYOUT_FRAGMENTLOGINANDREGISTERWX = 8;

  private static final int LAYOUT_FRAGMENTLOGINFORPASSWORD = 9;

  private static final int LAYOUT_FRAGMENTVERIFICATION = 10;

  private static final int LAYOUT_LOGINFRAGMENT = 11;

  private static final int LAYOUT_MAINACTIVITYMAIN = 12;

  private static final int LAYOUT_SETPASSWORDFRAGMENT = 13;

  /**
   * Keys are R.layout ids and values are the local codes above. The capacity of 13 matches the
   * thirteen entries added in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bottom_navigation, LAYOUT_ACTIVITYBOTTOMNAVIGATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forget_password, LAYOUT_ACTIVITYFORGETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_and_register, LAYOUT_ACTIVITYLOGINANDREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_view, LAYOUT_ACTIVITYWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bind_wx, LAYOUT_FRAGMENTBINDWX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bind_wx_phone, LAYOUT_FRAGMENTBINDWXPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_foget_password, LAYOUT_FRAGMENTFOGETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_and_register_wx, LAYOUT_FRAGMENTLOGINANDREGISTERWX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_for_password, LAYOUT_FRAGMENTLOGINFORPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_verification, LAYOUT_FRAGMENTVERIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_fragment, LAYOUT_LOGINFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_main, LAYOUT_MAINACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.set_password_fragment, LAYOUT_SETPASSWORDFRAGMENT);
  }

  /**
   * Example: R.layout.login_fragment looks up to 11 and selects LAYOUT_LOGINFRAGMENT. A tag of
   * "layout/login_fragment_0" then yields a LoginFragmentBindingImpl. A null tag throws
   * RuntimeException, any other tag throws IllegalArgumentException, and a layout id not in the
   * table returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A result of 0 means the lookup missed, so the method skips the tag checks and returns null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The null check runs before the switch so that a missing tag raises a different error from
      // a wrong tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBOTTOMNAVIGATION: {
          // Calling equals on the literal string still works when the tag is not a String, because
          // String.equals returns false for any other type.
          if ("layout/activity_bottom_navigation_0".equals(tag)) {
            return new ActivityBottomNavigationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bottom_navigation is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFORGETPASSWORD: {
          if ("layout/activity_forget_password_0".equals(tag)) {
            return new ActivityForgetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_forget_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINANDREGISTER: {
          if ("layout/activity_login_and_register_0".equals(tag)) {
            return new ActivityLoginAndRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_and_register is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBVIEW: {
          if ("layout/activity_web_view_0".equals(tag)) {
            return new ActivityWebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBINDWX: {
          if ("layout/fragment_bind_wx_0".equals(tag)) {
            return new FragmentBindWxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bind_wx is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBINDWXPHONE: {
          if ("layout/fragment_bind_wx_phone_0".equals(tag)) {
            return new FragmentBindWxPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bind_wx_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFOGETPASSWORD: {
          if ("layout/fragment_foget_password_0".equals(tag)) {
            return new FragmentFogetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_foget_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGINANDREGISTERWX: {
          if ("layout/fragment_login_and_register_wx_0".equals(tag)) {
            return new FragmentLoginAndRegisterWxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_and_register_wx is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGINFORPASSWORD: {
          if ("layout/fragment_login_for_password_0".equals(tag)) {
            return new FragmentLoginForPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_for_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVERIFICATION: {
          if ("layout/fragment_verification_0".equals(tag)) {
            return new FragmentVerificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_verification is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINFRAGMENT: {
          if ("layout/login_fragment_0".equals(tag)) {
            return new LoginFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITYMAIN: {
          if ("layout/main_activity_main_0".equals(tag)) {
            return new MainActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_SETPASSWORDFRAGMENT: {
          if ("layout/set_password_fragment_0".equals(tag)) {
            return new SetPasswordFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for set_password_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * This variant handles bindings that span several root views. A null or empty array returns null
   * before any lookup. For a known layout, only the first view's tag is checked for null, and the
   * method then returns null for every layout because no case here builds a multi-view binding.
   */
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
    }
    return null;
  }

  /**
   * Reverse lookup from tag string to resource id, for example "layout/login_fragment_0" gives
   * R.layout.login_fragment. A null tag or an unknown tag both give 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // HashMap.get returns null for an absent key, so the null check must come before unboxing to
    // avoid a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Example: 15 gives "mac". Ids outside 0 to 22 give null, because SparseArray.get returns null
    // for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list of eighteen mappers, one for the base adapters library and one for each
   * dependent module. The initial capacity of 18 equals the number of add calls below.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(18);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.rentevia.config_wifi.DataBinderMapperImpl());
    result.add(new com.rentevia.device_claim.DataBinderMapperImpl());
    result.add(new com.rentevia.discover.DataBinderMapperImpl());
    result.add(new com.rentevia.electricbed.DataBinderMapperImpl());
    result.add(new com.rentevia.music.DataBinderMapperImpl());
    result.add(new com.melrirex.rentevia.DataBinderMapperImpl());
    result.add(new com.cylezo.common.DataBinderMapperImpl());
    result.add(new com.cylezo.rentevia_common.DataBinderMapperImpl());
    result.add(new com.cylezo.device.DataBinderMapperImpl());
    result.add(new com.cylezo.greeairconditioner.DataBinderMapperImpl());
    result.add(new com.cylezo.i6.DataBinderMapperImpl());
    result.add(new com.cylezo.mycenter.DataBinderMapperImpl());
    result.add(new com.cylezo.pillowise.DataBinderMapperImpl());
    result.add(new com.cylezo.report.DataBinderMapperImpl());
    result.add(new com.cylezo.snore_pillow.DataBinderMapperImpl());
    result.add(new com.cylezo.t11.DataBinderMapperImpl());
    result.add(new com.cylezo.weightrulerlibrary.DataBinderMapperImpl());
    return result;
  }

  /**
   * The table sits in a nested class, so Java builds it only when convertBrIdToString first
   * touches it. Its entries must match the BR constants id for id.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(23);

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
      sKeys.put(20, "second");
      sKeys.put(21, "sleepData");
      sKeys.put(22, "wifiStatus");
    }
  }

  /**
   * The keys are the same tag strings that getDataBinder compares against. The values are the same
   * R.layout ids that are keys in INTERNAL_LAYOUT_ID_LOOKUP, so adding a layout means updating
   * both tables and the switch.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      sKeys.put("layout/activity_bottom_navigation_0", R.layout.activity_bottom_navigation);
      sKeys.put("layout/activity_forget_password_0", R.layout.activity_forget_password);
      sKeys.put("layout/activity_login_and_register_0", R.layout.activity_login_and_register);
      sKeys.put("layout/activity_web_view_0", R.layout.activity_web_view);
      sKeys.put("layout/fragment_bind_wx_0", R.layout.fragment_bind_wx);
      sKeys.put("layout/fragment_bind_wx_phone_0", R.layout.fragment_bind_wx_phone);
      sKeys.put("layout/fragment_foget_password_0", R.layout.fragment_foget_password);
      sKeys.put("layout/fragment_login_and_register_wx_0", R.layout.fragment_login_and_register_wx);
      sKeys.put("layout/fragment_login_for_password_0", R.layout.fragment_login_for_password);
      sKeys.put("layout/fragment_verification_0", R.layout.fragment_verification);
      sKeys.put("layout/login_fragment_0", R.layout.login_fragment);
      sKeys.put("layout/main_activity_main_0", R.layout.main_activity_main);
      sKeys.put("layout/set_password_fragment_0", R.layout.set_password_fragment);
    }
  }
}
