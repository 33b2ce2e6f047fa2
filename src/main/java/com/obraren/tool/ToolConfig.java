/*
 * Build constants for the tool module: its package, release build type, version 3.0.1 as code 301,
 * and debug off.
 */
package com.obraren.tool;

public final class ToolConfig {
    public static final String packageName = "com.obraren.tool";
    public static final String buildType = "release";
    public static final int versionCode = 301;
    public static final String versionName = "3.0.1";
    public static final boolean debug = false;
}
