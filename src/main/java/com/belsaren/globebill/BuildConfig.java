package com.belsaren.globebill;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.belsaren.longfubao";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 19;
  public static final String VERSION_NAME = "12.0.0";
  public static final String TRANS_IV = "YOUR_TRANS_IV";
  public static final String TRANS_SECRET = "YOUR_TRANS_SECRET";
}
