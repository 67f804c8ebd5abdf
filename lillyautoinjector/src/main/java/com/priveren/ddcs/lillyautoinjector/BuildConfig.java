package com.priveren.ddcs.lillyautoinjector;

public final class BuildConfig{
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.priveren.ddcs.lillyautoinjector";
  public static final String BUILD_TYPE = "release";
}
