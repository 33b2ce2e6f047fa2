/*
 * Fixed build constants: release build type, debugging off, and the library's application id.
 */
package com.obraren.sociallib;

/**
 * 打包配置类
 */
public final class SocialLibBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obraren.sociallib";
  public static final String BUILD_TYPE = "release";
}
