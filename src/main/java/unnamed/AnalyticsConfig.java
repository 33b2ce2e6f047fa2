/*
 * Holds static analytics settings, including package name, channel, version strings, SDK and
 * protocol versions, and an upload interval of thirty times u210c.Ꮦ.
 */
package unnamed;

public final class AnalyticsConfig {

  private static String packageName = "com.miui.analytics";
  private static String channel = "";
  private static String version = "0.0.0";
  private static int sdkVersionCode = 0;
  private static String apiName = "analytics_api";


  public static final Version SDK_VERSION = new Version("1.9.3");
  public static final Version PROTOCOL_VERSION = new Version("1.3.0");

  public static final int UPLOAD_INTERVAL = com.xiaomi.analytics.a.a.u210c.Ꮦ * 30;
}
