/*
 * Holds fixed build constants for the core library: its version code and name, release build type,
 * debugging off, and package id.
 */
package com.obraren.tool.core;

/**
 * library定义BuildConfig
 */
public final class CoreBuildInfo {

    public static final int VERSION_CODE = 304;

    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";

    public static final String VERSION_NAME = "3.0.4";

    public static final String APPLICATION_ID = "com.obraren.tool.core";
}
