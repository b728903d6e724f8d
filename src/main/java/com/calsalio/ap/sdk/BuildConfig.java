package com.calsalio.ap.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILDTIME = "2019-12-16 15:59:45";
  public static final String APPLICATION_ID = "com.calsalio.ap.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "2.0";
  public static final String LIB_GROUP = "com.github.szhittech:hetapmodulesdk:1.0.1-SNAPSHOT";
  public static final String LIB_NAME = "hetapmodulesdk";
  public static final String LIB_VERSION = "1.0.1-SNAPSHOT";
}
