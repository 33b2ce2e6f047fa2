/*
 * Holds fixed build constants for the function module: its version code and name, release build
 * type, debugging off, and package id.
 */
package com.obraren.tool.function;

/**
 * function定义BuildConfig
 */
public final class FunctionBuildInfo {

    public static final int VERSION_CODE = 307;

    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";

    public static final String VERSION_NAME = "3.0.7";

    public static final String APPLICATION_ID = "com.obraren.tool.function";
}
