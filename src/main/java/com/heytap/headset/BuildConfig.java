package com.heytap.headset;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  
  public static final String APPLICATION_ID = "com.heytap.headset";
  
  public static final String BUILD_TYPE = "release";
  
  public static final String FLAVOR = "ballPallExportAall";
  
  public static final int VERSION_CODE = 116001000;
  
  public static final String VERSION_NAME = "116.1.0";
  
  public static final String FLAVOR_apilevel = "aall";
  
  public static final String FLAVOR_b = "ball";
  
  public static final String FLAVOR_product = "pall";
  
  public static final String FLAVOR_region = "export";
}
