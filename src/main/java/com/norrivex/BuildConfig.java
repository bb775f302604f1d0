package com.norrivex;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norrivex";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.7.3072";
  public static final int VERSION_CODE = 10136071;

  public static final String client_id = "YOUR_CLIENT_ID";
  public static final String client_secret = "YOUR_CLIENT_SECRET";
}
