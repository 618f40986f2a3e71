package net.velteto.isb189315;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "net.velteto.isb189315";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 20192;
  public static final String VERSION_NAME = "2.1.92";
}
