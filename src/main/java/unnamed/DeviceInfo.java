/*
 * Static helpers that read device and app facts, each catching any exception and returning a
 * fallback instead: "PARAM_ERROR" for most strings and 0 for numbers. getLanguage returns null for
 * a null context and an empty string on failure. No state is kept, so the calls can be made in any
 * order.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 提供 Android 设备常用的信息
 */
public final class DeviceInfo {

    /**
     * 获取手机型号
     */
    public static String getModel() {
        String model = "PARAM_ERROR";
        try {
            model = Build.MODEL;
        } catch (Exception e) {
            ;
        }

        return model;
    }

    /**
     * 获取 Android ID
     */
    public static String getAndroidId(Context context) {
        try {
            // Reads the android_id key through Settings.System; any failure, including a null
            // context, yields "PARAM_ERROR".
            return Settings.System.getString(context.getContentResolver(), "android_id");
        } catch (Exception e) {
            return "PARAM_ERROR";
        }
    }

    /**
     * 获取 MCC
     */
    public static short getMcc(Context context) {
        if(context == null) {
            return 0;
        } else {
            try {
                TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                String imsi = telephonyManager.getSimOperator();
                // getSimOperator returns the MCC followed by the MNC, so "46001" gives an MCC of
                // 460; a null or shorter string falls through to 0.
                if(imsi != null && imsi.length() >= 3) {
                    // A non-numeric prefix makes parseShort throw, which is caught and leads to 0.
                    return Short.parseShort(imsi.substring(0, 3));
                }
            } catch (Exception e) {
                ;
            }

            return 0;
        }
    }

    /**
     * 获取当前语言
     */
    public static String getLanguage(Context context) {
        if(context == null) {
            return null;
        } else {
            // Starts as an empty string so that a failed locale lookup returns "" rather than
            // null.
            String language = "";

            try {
                language = context.getResources().getConfiguration().locale.getLanguage();
            } catch (Exception e) {
                ;
            }

            return language;
        }
    }

    /**
     * 获取 SDK 版本号
     */
    public static int getSdkVersion() {
        try {
            return Build.VERSION.SDK_INT;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 获取手机品牌
     */
    public static String getBrand() {
        String brand = "PARAM_ERROR";
        try {
            brand = Build.BRAND;
        } catch (Exception e) {
            ;
        }

        return brand;
    }

    /**
     * 获取 MNC
     */
    public static short getMnc(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = telephonyManager.getSimOperator();
            // The MNC is taken as the two characters after the MCC, so "46001" parses "01" to 1.
            // There is no null check on context here, so a null context ends in the catch and
            // returns 0.
            if(imsi != null && imsi.length() >= 5) {
                return Short.parseShort(imsi.substring(3, 5));
            }
        } catch (Exception e) {
            ;
        }

        return 0;
    }

    /**
     * 获取系统版本号
     */
    public static String getOsVersion() {
        String osVersion = "PARAM_ERROR";
        try {
            osVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {

        }
        return osVersion;
    }

    /**
     * 获取 app 的 version code
     */
    public static int getVersionCode(Context context) {
        // Reads versionCode from this app's own package; a lookup failure prints the stack trace
        // and returns 0.
        if (context == null) {
            return 0;
        } else {
            int versionCode = 0;
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionCode = packageInfo.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return versionCode;
        }
    }

}
