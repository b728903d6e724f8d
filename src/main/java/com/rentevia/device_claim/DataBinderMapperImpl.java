package com.rentevia.device_claim;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * This module has no data-binding layouts, so it resolves no layout itself; the layouts of the
 * modules it uses are reached through collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.cylezo.common.DataBinderMapperImpl());
    return result;
  }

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
}
