/*
 * Holds fixed build constants for the statistics module: its version code and name, release build
 * type, debugging off, and package id.
 */
package com.obraren.tool.statistics;

/**
 * statistics定义BuildConfig
 */
public final class StatisticsBuildInfo {

    public static final int VERSION_CODE = 306;

    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";

    public static final String VERSION_NAME = "3.0.6";

    public static final String APPLICATION_ID = "com.obraren.tool.statistics";
}
