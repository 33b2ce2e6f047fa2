/*
 * Build constants for the tool base module: its package, version 3.0.6 as code 306, release build
 * type, and debug off.
 */
package com.obraren.tool.base;

public final class ToolBaseConfig {
    public static final String packageName = "com.obraren.tool.base";
    public static final String versionName = "3.0.6";
    public static final boolean debug = false;
    public static final int versionCode = 306;
    public static final String buildType = "release";
}
