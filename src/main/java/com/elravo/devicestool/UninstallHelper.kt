/*
 * Starts the system's uninstall request for this app's own package, and afterwards checks through
 * the package manager whether that package is still installed.
 */
package com.elravo.devicestool

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/**
 * Uninstalling the app itself: asks the system to uninstall it and tells whether it is gone.
 */
object UninstallHelper {

    @JvmStatic
    fun uninstallApp(activity: Activity) {
        // startActivity returns at once, before the user accepts or cancels, so the outcome has to
        // be read later through isAppUninstalled.
        val intent = Intent(Intent.ACTION_DELETE, Uri.parse("package:" + activity.packageName))
        activity.startActivity(intent)
    }

    @JvmStatic
    fun isAppUninstalled(context: Context): Boolean {
        // getPackageInfo throws NameNotFoundException once the package is gone; a normal return
        // means it is still installed.
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0)
            false
        } catch (e: PackageManager.NameNotFoundException) {
            true
        }
    }
}
