package com.mobile.videonews.li.sciencevideo;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.mobile.videonews.li.sciencevideo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 60;
  public static final String VERSION_NAME = "0.6.0";
  public static final boolean ENABLE_LOG = false;
}
