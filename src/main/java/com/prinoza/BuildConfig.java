package com.prinoza;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.hellotern.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "site";
  public static final int VERSION_CODE = 83;
  public static final String VERSION_NAME = "0.83.0";
  public static final String VERSION_JSON_URL = "https://app.example/android/app/version.json";
  public static final String REPORT_URL = "https://report-api.example/v1/report";
  public static final boolean REPORT_ALERT_ON = false;
  public static final boolean ASK_BATTERY_EXEMPTION = true;
  public static final boolean HANDOVER_LEGACY = false;
  public static final String NEW_PACKAGE = "com.hellotern.app";
  public static final String LEGACY_PACKAGE = "com.prinoza";
  public static final String RELAY_URL = "wss://relay.app.example";
  public static final String DIST = "site";
}
