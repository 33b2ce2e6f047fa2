/*
 * Compile-time build constants for the business module: its package name, release build type,
 * flavor, debug flag and version code, plus the base addresses of a main and a secondary tool
 * service, each with a test counterpart.
 */
package com.obraren.stepaward.business;

final public class BusinessConfig {
    public static final String packageName = "com.obraren.stepaward.business";
    public static final String buildType = "release";
    public static final String flavor = "xmaili";
    public static final boolean debug = false;

    public static final Integer versionCode = 1;

    public static final String testUrl = "http://test.service-a.example/";
    public static final String toolUrl = "https://tool.service-a.example/";
    public static final String secondaryToolUrl = "https://tool.service-b.example/";
    public static final String testSecondaryToolUrl = "https://test-tool.service-b.example/";

}
