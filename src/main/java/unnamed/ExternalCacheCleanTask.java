/*
 * Background task that asks its ExternalCacheManager to clean only when the static cacheDirs
 * collection is non-empty and SdCardUtils reports the card available; any exception from cleaning
 * is logged under the manager's tag instead of propagating.
 */
package unnamed;

import android.util.Log;

import unnamed.TaskRunner.TaskBase;

class ExternalCacheCleanTask extends TaskBase {
    final ExternalCacheManager manager;

    ExternalCacheCleanTask(ExternalCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (ExternalCacheManager.cacheDirs.isEmpty()) {
            return;
        }

        try {
            if (SdCardUtils.isAvailable()) {
                manager.cleanCache();
            } else {
                Log.w(manager.tag, "SDCard is unavailable.");
            }
        } catch (Exception e) {
            Log.e(manager.tag, "", e);
        }
    }
}
