/*
 * Integer ids the data binding framework uses to name bindable variables and properties when a
 * binding sets a variable or an observable reports a change; they run from 0 to 22 in alphabetical
 * order of the names.
 */
package com.cylezo.common;

public class BR {
  /**
   * Id 0 stands for every property: notifying _all makes bindings refresh all bound values at
   * once.
   */
  public static final int _all = 0;

  public static final int activity = 1;

  public static final int battery = 2;

  public static final int bleDevice = 3;

  public static final int data = 4;

  public static final int defaultValue = 5;

  public static final int fragment = 6;

  public static final int heartBreathBean = 7;

  public static final int index = 8;

  public static final int isBleDevice = 9;

  public static final int isGetRealTimeData = 10;

  public static final int item = 11;

  public static final int itemDeviceType = 12;

  public static final int itemOnClick = 13;

  public static final int itmeForDevice = 14;

  public static final int mac = 15;

  public static final int model = 16;

  public static final int name = 17;

  public static final int onClick = 18;

  public static final int realTimeData = 19;

  public static final int second = 20;

  public static final int sleepData = 21;

  public static final int wifiStatus = 22;
}
