/*
 * Static entry point that forwards each call either to MclCore or to the object returned by
 * u16aa.ᆼ(), and logs the SDK version once.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.mob.mcl.c.u16aa;

/**
 * MCL SDK统一入口
 */

public class MclSdk {

    static {
        // Runs when the class is initialized, before any of the methods below execute.
        SdkLogger.getInstance().log("MCLSDK : 2.0.0");
    }

    public static final String SDK_NAME = "MCLSDK";

    /**
     * 初始化SDK
     *
     * @param appId   应用AppId
     * @param appKey  应用的对应appKey
     */
    public static void start(Context context, String appId, String appKey) {
        // Each start call builds a new MclCore, while every other method here uses MclCore's
        // static members or u16aa.ᆼ().
        new MclCore().start(context, appId, appKey);
    }

    public static void configure(int h, MclConfig setting) {
        MclCore.configure(h, setting);
    }

    public static void setAccount(String account) {
        u16aa.ᆼ().Ⴢ(account);
    }

    public static void unregisterCallback(MclCallback<Boolean> callback) {
        u16aa.ᆼ().ࠤ(callback);
    }

    public static void registerCallback(MclCallback<Boolean> callback) {
        u16aa.ᆼ().ᚦ(callback);
    }

    public static String getToken() {
        return MclCore.getToken();
    }

    public static boolean verifyToken(String token, long currentTimestamp) {
        return MclCore.verifyToken(token, currentTimestamp);
    }

    public static long getTimeout() {
        return MclCore.getTimeout();
    }

    public static void setResultCallback(BundleCallback callback) {
        MclCore.setResultCallback(callback);
    }

    public interface BundleCallback {
        boolean onResult(Bundle bundle);
    }

}
