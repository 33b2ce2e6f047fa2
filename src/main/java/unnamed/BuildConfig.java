package unnamed;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String OAID_PACKAGE = "com.vivo.identifier";
    public static final String BUILD_TYPE = "release";
    public static final String JAR_NAME = "1.0.0.1.jar";
    public static final int VERSION_CODE = 1;
    public static final String EMPTY_STRING = "";
}
