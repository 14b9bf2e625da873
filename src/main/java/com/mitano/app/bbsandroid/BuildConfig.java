package com.mitano.app.bbsandroid;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mitano.app.bbsandroid";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "channel210";
  public static final int VERSION_CODE = 192;
  public static final String VERSION_NAME = "1.9.2";
}
