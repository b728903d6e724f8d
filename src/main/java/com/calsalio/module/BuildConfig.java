package com.calsalio.module;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calsalio.module";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "2.0";
  /**
   * 上一次编译时间
   */
  public static final String BUILDTIME = "2019-12-16 15:21:54";

  /**
   * 库名称
   */
  public static final String LIB_NAME = "hetmodulesdk";

  /**
   * 打包后库的group
   */
  public static final String LIB_GROUP = "com.github.examplevendor:hetmodulesdk:1.0.2-SNAPSHOT";

  /**
   * 打包后库版本
   */
  public static final String LIB_VERSION = "1.0.2-SNAPSHOT";

}
