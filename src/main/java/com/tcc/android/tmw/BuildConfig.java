package com.tcc.android.tmw;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tcc.android.fcinter1908";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fcinter1908";
  public static final int VERSION_CODE = 31216;
  public static final String VERSION_NAME = "3.12.16";
}
