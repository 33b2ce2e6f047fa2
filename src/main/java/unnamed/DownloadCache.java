/*
 * Keeps a process-wide record of FileDownloader tasks so they can be paused as a group and later
 * started again with the same URL and file name. startDownload builds a task whose target path
 * comes from resolvePath, adds it to activeTasks and starts it. pauseAll moves every running task
 * into pausedTasks as a PausedDownload and empties activeTasks, and resumeAll passes each saved
 * entry back through startDownload and then empties pausedTasks. The three methods that touch the
 * lists are static synchronized, so they share the class lock. Every file path is the app cache
 * directory, then CACHE_SUBDIR, then the file name.
 */
package unnamed;

import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.DownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.u312a;
import com.zensaza.app.StringDecoder;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.encode.EncodeUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class DownloadCache {

    private static final String LOG_TAG = StringDecoder.decode("");

    /**
     * Directory name under the app cache directory in which every file from this class is placed.
     */
    private static final String CACHE_SUBDIR = StringDecoder.decode("");

    /**
     * Filled by startDownload and emptied only by the clear at the end of pauseAll, which removes
     * all entries at once.
     */
    private static final List<BaseDownloadTask> activeTasks = new ArrayList<>();
    /**
     * Filled only by pauseAll and drained only by resumeAll.
     */
    private static final List<PausedDownload> pausedTasks = new ArrayList<>();

    /**
     * Holds what resumeAll needs to start a task again; the listener is held weakly, so it may
     * already be gone when the entry is resumed.
     */
    private static final class PausedDownload {
        private String url;
        private String fileName;
        private WeakReference<BaseDownloadTask.FinishListener> listener;
    }

    /**
     * Tasks that are not running are skipped here but are still dropped by the clear below, so
     * they are neither tracked nor resumed later.
     */
    static synchronized void pauseAll() {
        for (BaseDownloadTask task : activeTasks) {
            if (task.isRunning()) {
                task.pause();
                PausedDownload e = new PausedDownload();
                e.url = task.getUrl();
                // Only the last path segment is kept because startDownload rebuilds the full path
                // through resolvePath; for example, a path ending in /sub/a.bin stores a.bin.
                e.fileName = new File(task.getPath()).getName();

                if (task instanceof DownloadTask) {
                    DownloadTask multiTask = (DownloadTask) task;
                    // A listener is recorded only for DownloadTask instances whose ῧ() list is
                    // non-empty, and only its first element is taken; otherwise the entry resumes
                    // with a null listener.
                    if (multiTask.ῧ() != null && multiTask.ῧ().size() > 0) {
                        e.listener = new WeakReference<>((BaseDownloadTask.FinishListener) multiTask.ῧ().get(0));
                    }
                }
                pausedTasks.add(e);
            }
        }
        activeTasks.clear();
    }

    static synchronized void resumeAll() {
        for (PausedDownload download : pausedTasks) {
            // A cleared weak reference gives null, which startDownload accepts because both places
            // that call the listener check for null first.
            BaseDownloadTask.FinishListener listener = download.listener != null ? download.listener.get() : null;
            LogUtils.logi(null, StringDecoder.decode("") + download.url + StringDecoder.decode("") + download.fileName);
            // Each entry becomes a brand-new task that startDownload registers in activeTasks
            // again, so a later pauseAll can pause it.
            startDownload(download.url, download.fileName, listener);
        }
        // Cleared after the loop, so each saved entry is replayed once.
        pausedTasks.clear();
    }

    /**
     * The task is added to activeTasks before it is configured and started, and the caller's
     * listener may be null.
     */
    static synchronized void startDownload(String url, String fileName, BaseDownloadTask.FinishListener listener) {
        BaseDownloadTask task = FileDownloader.getImpl()
                .create(url);
        activeTasks.add(task);
        task
                .setPath(resolvePath(fileName))
                .க(url)
                .శ(true)
                .ᚦ(3)
                .ͱ(1000)
                .addFinishListener(task1 -> {
                    if (listener != null) {
                        listener.over(task1);
                    }
                })
                .ঝ(new u312a() {

                    @Override
                    protected void ຍ(BaseDownloadTask task) {
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + task.getTag() + StringDecoder.decode(""));
                    }

                    @Override
                    protected void ᅤ(BaseDownloadTask task, Throwable ex, int soFarBytes, int totalBytes) {
                        LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode("") + task.getTag() + StringDecoder.decode("") + soFarBytes + StringDecoder.decode("") + Thread.currentThread());
                    }

                    @Override
                    protected void ᚪ(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + task.getTag() + StringDecoder.decode("") + totalBytes + StringDecoder.decode("") + soFarBytes);
                    }

                    @Override
                    protected void Ꮦ(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + task.getTag() + StringDecoder.decode(""));
                    }

                    @Override
                    protected void ᅭ(BaseDownloadTask task, Throwable e) {
                        LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode("") + task.getTag() + StringDecoder.decode("") + e.getMessage());
                        LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode("") + task.getTag() + StringDecoder.decode(""));

                        // In addition to the finish listener attached above, this error path also
                        // calls the caller's listener.
                        if (listener != null) {
                            listener.over(task);
                        }
                    }

                    @Override
                    protected void Ặ(BaseDownloadTask task) {
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + task.getTag() + StringDecoder.decode(""));
                    }
                });
        // start comes last, after the path and all callbacks are attached.
        task.start();
    }

    static String resolvePath(String filename) {
        return getDownloadDir() + File.separator + filename;
    }

    /**
     * Gives the same location that startDownload writes to when it is passed buildFileName(link)
     * as the file name.
     */
    static String getFilePath(String link) {
        String filename = buildFileName(link);
        return resolvePath(filename);
    }


    /**
     * The name is the EncodeUtils digest of the whole link plus the tail of the link from the last
     * occurrence of the decoded separator; a null or empty link returns null.
     */
    static String buildFileName(String link) {
        if (TextUtils.isEmpty(link)) return null;
        String suffix = link.substring(link.lastIndexOf(StringDecoder.decode("")));
        String base = EncodeUtils.digest(link);
        return base + suffix;
    }

    static String getDownloadDir() {
        return getCacheBaseDir() + File.separator + CACHE_SUBDIR;
    }

    /**
     * Read from the application on each call; nothing is stored in a field.
     */
    static String getCacheBaseDir() {
        return SceneAdSdk.getApplication().getCacheDir().getAbsolutePath();
    }


}
