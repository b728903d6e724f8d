package com.calsalio.bluetoothbase;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String BUILD_TYPE = "release";

  public static final String LIB_NAME = "hetblebasesdk";
  public static final String LIB_GROUP = "com.github.examplevendor:hetblebasesdk:1.1.3-SNAPSHOT";
  public static final String LIB_VERSION = "1.1.3-SNAPSHOT";

  public static final String BUILDTIME = "2023-05-05 16:52:27";

  public static final String LIBRARY_PACKAGE_NAME = "com.calsalio.bluetoothbase";
}
