package com.cylezo.rentevia;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final String APPLICATION_ID = "com.cylezo.rentevia";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 524;

  public static final String VERSION_NAME = "5.2.4";

  public static final int SERVICE_TYPE = 0;
}
