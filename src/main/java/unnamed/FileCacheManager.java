/*
 * Process-wide singleton that defers deleting files still in use. track records a file's absolute
 * path; deleteInstalledApk deletes a matching file at once, or queues it when its path is tracked;
 * untrack removes the path and then deletes every queued file that exists and is writable. Both
 * collections are thread-safe, so callers on different threads can share them.
 */
package unnamed;

import android.os.Build;

import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class FileCacheManager {
    private static final String TAG = "";
    /**
     * Concurrent set of absolute paths; API 24 and up uses ConcurrentHashMap.newKeySet, older
     * versions wrap a ConcurrentHashMap as a set for the same behavior.
     */
    private Set<String> trackedFiles;
    /**
     * Synchronized Vector of absolute paths awaiting deletion; add does no containment check, so
     * the same path can be queued twice.
     */
    private List<String> pendingDeletes;
    private static volatile FileCacheManager instance;

    private FileCacheManager() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            trackedFiles = ConcurrentHashMap.newKeySet();
        } else {
            trackedFiles = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
        }
        pendingDeletes = new Vector<>();
    }

    /**
     * Double-checked locking; volatile on instance makes the fully built object visible to threads
     * that skip the lock.
     */
    public static FileCacheManager getInstance() {
        if (instance == null) {
            synchronized (FileCacheManager.class) {
                if (instance == null) {
                    instance = new FileCacheManager();
                }
            }
        }
        return instance;
    }

    public void untrack(File file) {
        if (file == null || !file.exists()) {
            LogUtils.logw(StringCrypto.encrypt(""), StringCrypto.encrypt("") + (file != null ? file.getName() : StringCrypto.encrypt("")) + StringCrypto.encrypt(""));
            return;
        }
        LogUtils.logi(StringCrypto.encrypt(""), StringCrypto.encrypt("") + file.getName());
        this.trackedFiles.remove(file.getAbsolutePath());
        // Untracking one file drains the whole pending queue, not only this file's entry.
        deletePending();
    }

    public void deletePending() {
        if (this.pendingDeletes.size() == 0) {
            return;
        }
        // Works on a copy so adds from other threads do not disturb the loop; paths added
        // meanwhile under other names stay queued for a later call.
        List<String> temp = new ArrayList<>(this.pendingDeletes);
        for (String str : temp) {
            File file = new File(str);
            // Missing or read-only files are skipped here but are still dropped from the queue
            // below.
            if (file.exists() && file.canWrite()) {
                file.delete();
            }
        }
        LogUtils.logi(StringCrypto.encrypt(""), StringCrypto.encrypt("") + temp.size());
        this.pendingDeletes.removeAll(temp);
    }

    public void track(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        this.trackedFiles.add(file.getAbsolutePath());
        LogUtils.logi(StringCrypto.encrypt(""), StringCrypto.encrypt("") + file.getName());
    }

    public void deleteInstalledApk(File file) {
        String name = file.getName();
        // Only names ending in one of two suffixes are handled; any other file is left untouched.
        if (name.endsWith(StringCrypto.encrypt("")) || name.endsWith(StringCrypto.encrypt(""))) {
            if (this.trackedFiles.contains(file.getAbsolutePath())) {
                // 仍在使用中，等 untrack 后再删除
                this.pendingDeletes.add(file.getAbsolutePath());
                return;
            }
            // Untracked files go straight to ApkFileManager for deletion, using the SDK
            // application as context.
            ApkFileManager.getInstance(SceneAdSdk.getApplication()).deleteFile(file);
            LogUtils.logw(StringCrypto.encrypt(""), StringCrypto.encrypt("") + file.getName() + StringCrypto.encrypt(""));
        }
    }
}
