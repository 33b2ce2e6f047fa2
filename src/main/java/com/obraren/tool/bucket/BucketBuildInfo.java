package com.obraren.tool.bucket;

public final class BucketBuildInfo {
    public static final String packageName = "com.obraren.tool.bucket";
    public static final String versionName = "3.3.9.1";
    public static final int versionCode = 3391;
    public static final String buildType = "release";
    public static final boolean debug = false;

}
