/*
 * Holds fixed build constants for the router module: its version code and name, release build
 * type, debugging off, and package id.
 */
package com.obraren.tool.router;

/**
 * router定义BuildConfig
 */
public final class RouterBuildInfo {

    public static final int VERSION_CODE = 308;

    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";

    public static final String VERSION_NAME = "3.0.8";

    public static final String APPLICATION_ID = "com.obraren.tool.router";
}
