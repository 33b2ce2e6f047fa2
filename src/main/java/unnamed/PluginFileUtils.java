/*
 * Keeps plugin files for an Android app on disk: it picks a storage directory, copies bundled
 * asset files into it and downloads plugin files whose content is checked against an expected
 * digest. downloadPlugin builds a local path under getPluginDir and reuses an existing file there
 * if its digest matches. Otherwise it downloads to that path plus TEMP_SUFFIX, verifies the
 * result, renames it through finalizeFile and reports through DownloadCallback. copyAssetsToLocal
 * runs on a worker thread and only in the main process. It first deletes files in getBaseDir whose
 * names are not in the asset listing, then copies any asset files that are missing. Both directory
 * getters prefer the external downloads files directory and fall back to the internal files
 * directory.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.obraren.sceneadsdk.base.utils.device.AppUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.base.utils.thread.WorkerThreadPool;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class PluginFileUtils {
    /**
     * These name constants are computed once at class load; CACHE_DIR_NAME serves both as the
     * asset folder name and as the local plugin directory name.
     */
    private static final String CACHE_DIR_NAME = StringCrypto.encrypt("");
    public static final String FILE_EXTENSION = StringCrypto.encrypt("");
    private static final String PLUGIN_DIR_NAME = StringCrypto.encrypt("");
    private static final String TEMP_SUFFIX = StringCrypto.encrypt("");

    private PluginFileUtils() {
        // 工具类不允许构造
    }

    /**
     * 获取文件的md5
     */
    public static String computeMd5(File file) {
        // Stays empty if anything throws (missing file, read error, unknown algorithm), so a
        // caller comparing with equalsIgnoreCase just sees a mismatch.
        String strMd5 = "";
        // The file is read in 8192-byte blocks, so memory use does not grow with the file size.
        byte[] buffer = new byte[8192];
        int len;
        FileInputStream in = null;
        try {

            MessageDigest digest = MessageDigest.getInstance(StringCrypto.encrypt(""));
            in = new FileInputStream(file);
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            byte[] bytes = digest.digest();
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking maps the signed byte into 0..255; for example -1 becomes 255 and
                // toHexString gives "ff". Values below 16 give only one hex digit, so a prefix is
                // appended before them.
                int unsignedByte = b & 0xff;
                if (unsignedByte < 16) {
                    sb.append(StringCrypto.encrypt(""));
                }
                sb.append(Integer.toHexString(unsignedByte));
            }
            strMd5 = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream even when the read or the digest lookup
            // throws.
            closeQuietly(in);
        }
        return strMd5;
    }

    static boolean isMainProcess(Context context) {
        // The main process of an Android app normally carries the package name as its process
        // name, so this returns false in any secondary process.
        return TextUtils.equals(AppUtils.getCurProcessName(context), context.getPackageName());
    }

    public static String getBaseDir(Context context) {
        String[] storageRoots = getStorageRoots(context);
        // The external root is used unless getStorageRoots left it empty because no external files
        // directory was available.
        String base = !TextUtils.isEmpty(storageRoots[0]) ? storageRoots[0] : storageRoots[1];
        base += File.separator + PLUGIN_DIR_NAME;
        File fileDir = new File(base);
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }
        // A directory that could not be created or read makes the method fall back to the internal
        // root, where CACHE_DIR_NAME is used instead of PLUGIN_DIR_NAME.
        if (!fileDir.canRead()) {
            base = storageRoots[1] + File.separator + CACHE_DIR_NAME;
            fileDir = new File(base);
            if (!fileDir.exists()) {
                fileDir.mkdir();
            }
        }
        Log.i(StringCrypto.encrypt(""), StringCrypto.encrypt("") + base);
        return base;
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // The trailing separator stops a sibling such as "/x/dir2" from matching "/x/dir".
            // Canonical paths resolve ".." segments and links, so a name that climbs out of the
            // directory fails the check; an IOException also counts as outside.
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    private static void closeQuietly(Closeable stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void downloadPlugin(Context context, PluginListBean pluginBean, DownloadCallback callback) {
        String url = pluginBean.getUrl();
        String md5 = pluginBean.getMd5();
        String id = pluginBean.getId();
        // 从url中获取文件全名
        String fullFileName = url.substring(url.lastIndexOf('/') + 1);
        if (TextUtils.isEmpty(fullFileName)) {
            if (callback != null) {
                callback.onError(StringCrypto.encrypt(""));
            }
            return;
        }

        // Forces the local name to carry FILE_EXTENSION: it is appended when the marker string is
        // absent and substituted for a matching ending. replace swaps every occurrence of that
        // string, not only the last one.
        if (fullFileName.indexOf(StringCrypto.encrypt("")) == -1) {
            fullFileName += FILE_EXTENSION;
        } else if (fullFileName.endsWith(StringCrypto.encrypt(""))) {
            fullFileName = fullFileName.replace(StringCrypto.encrypt(""), FILE_EXTENSION);
        }
        // 插件文件本地路径
        String pluginDir = getPluginDir(context);
        String cachePath = pluginDir + File.separator + fullFileName;
        File cacheFile = new File(cachePath);
        // Stops before touching the file system if the name derived from the url would place the
        // file outside the plugin directory.
        if (!isInsideDir(new File(pluginDir), cacheFile)) {
            if (callback != null) {
                callback.onError(StringCrypto.encrypt(""));
            }
            return;
        }
        // A cached file is reused only when its digest matches the bean's md5; otherwise it is
        // deleted so the new download replaces it.
        if (cacheFile.exists()) {
            LogUtils.logw(StringCrypto.encrypt(""), StringCrypto.encrypt("") + cacheFile.getName());
            //本地有文件，检查文件路径下是否有对应插件文件，并且对比md5值
            String fileMd5 = computeMd5(cacheFile);
            //md5一致，说明本地已经下载该文件，将本地文件返回
            if (fileMd5.equalsIgnoreCase(md5)) {
                if (callback != null) {
                    LogUtils.logw(StringCrypto.encrypt(""), StringCrypto.encrypt("") + cacheFile.getName());
                    // downloaded is false here to tell the caller the file came from the local
                    // cache.
                    callback.onSuccess(id, cachePath, false);
                }
                return;
            }
            //md5 不一致，说明插件文件不是最新的需要重新下载。
            LogUtils.logw(StringCrypto.encrypt(""), StringCrypto.encrypt("") + cacheFile.getName());
            cacheFile.delete();
        }

        // Writing to a temporary name keeps a partial download from ever sitting at cachePath;
        // only a verified file is renamed into place.
        String tempPath = cachePath + TEMP_SUFFIX;
        File tempFile = new File(tempPath);
        // A leftover temp file from an earlier attempt is removed before the downloader writes a
        // new one.
        if (tempFile.exists() && tempFile.canWrite()) {
            tempFile.delete();
        }
        PluginDownloader downloader = PluginDownloaderFactory.create(context, pluginBean, tempPath);
        downloader.setListener(new StringCallback() {
            @Override
            public void onResult(String msg) {
                // Any message the downloader reports through onResult is passed on as an error.
                if (callback != null) {
                    callback.onError(msg);
                }
            }

            @Override
            public void onEvent(String id, String filePath) {
                File downloadedFile = new File(filePath);
                // Verification runs only when the bean carries a non-empty md5; a mismatch deletes
                // the downloaded file and reports an error without renaming it.
                if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(computeMd5(downloadedFile))) {
                    downloadedFile.delete();
                    if (callback != null) {
                        callback.onError(StringCrypto.encrypt(""));
                    }
                    return;
                }
                String savedPath = finalizeFile(filePath);
                LogUtils.logi(StringCrypto.encrypt(""), StringCrypto.encrypt("") + savedPath);
                if (callback != null) {
                    // downloaded is true here, in contrast to the cache hit above.
                    callback.onSuccess(id, savedPath, true);
                }
            }
        });
        LogUtils.logi(StringCrypto.encrypt(""), StringCrypto.encrypt("") + pluginBean.getUrl());
        // The listener is set before start so the downloader's outcome reaches the callback.
        downloader.start();
    }

    public static void copyAssetsToLocal(final Context context, final Runnable completeRunnable) {
        WorkerThreadPool.execute(() -> {
            // This return comes before the try block, so in a secondary process completeRunnable
            // is never posted.
            if (!isMainProcess(context)) {
                return;
            }
            AssetManager assetManager = context.getAssets();
            InputStream input = null;
            FileOutputStream buf = null;
            File file = null;
            try {
                // Cleanup runs before copying, so the base directory ends up holding only names
                // that exist in the asset folder plus the one name cleanOldFiles always keeps.
                String[] list = assetManager.list(CACHE_DIR_NAME);
                // 先删除文件
                cleanOldFiles(context, list);

                if (list != null) {
                    String basePath = getBaseDir(context);
                    for (String fileName : list) {
                        file = new File(basePath + File.separator + fileName);
                        // An existing file is kept as it is; its content is not compared with the
                        // asset.
                        if (file.exists()) {
                            LogUtils.logi(StringCrypto.encrypt(""), StringCrypto.encrypt("") + file.getAbsolutePath() + StringCrypto.encrypt(""));
                            continue;
                        }
                        file.createNewFile();
                        LogUtils.logi(StringCrypto.encrypt(""), StringCrypto.encrypt("") + file.getAbsolutePath());
                        input = assetManager.open(CACHE_DIR_NAME + File.separator + fileName);
                        buf = new FileOutputStream(file);
                        final byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = input.read(buffer)) != -1) {
                            buf.write(buffer, 0, len);
                        }
                        buf.flush();
                        // Streams are closed after each file; the finally block closes them again
                        // for the exception path, and closing an already closed stream has no
                        // further effect.
                        closeQuietly(buf);
                        closeQuietly(input);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // The file being written when the IOException hit is deleted so a partial copy is
                // not later skipped as existing. The loop ends there, so any remaining assets are
                // not copied on this run.
                if (file != null) {
                    file.delete();
                }
            } finally {
                closeQuietly(buf);
                closeQuietly(input);
                if (completeRunnable != null) {
                    // completeRunnable runs on the UI thread after the copy finishes or fails with
                    // an IOException.
                    ThreadUtils.runInUIThread(completeRunnable);
                }
            }
        });
    }

    /**
     * 获取存储路径 0外部存储目录 1 内部存储目录
     */
    public static String[] getStorageRoots(Context context) {
        // Index 0 is the external downloads files directory, or "" when getExternalFilesDir
        // returns null; index 1 is always the internal files directory.
        String[] roots = new String[2];
        File external = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (external == null) {
            roots[0] = "";
        } else {
            roots[0] = external.getAbsolutePath();
        }
        roots[1] = context.getFilesDir().getAbsolutePath();
        return roots;
    }

    /**
     * 移除assets不存在的文件
     */
    private static void cleanOldFiles(Context context, String[] assetsFileName) {
        String basePath = getBaseDir(context);
        File baseDir = new File(basePath);
        // Without a writable directory nothing can be deleted, so cleanup is skipped.
        if (!baseDir.exists() || !baseDir.isDirectory() || !baseDir.canWrite()) {
            return;
        }
        String[] pluginNameList = baseDir.list();
        if (pluginNameList.length <= 0) {
            return;
        }
        File[] pluginFileList = baseDir.listFiles();
        // An empty or null asset listing deletes every entry in the base directory.
        if (assetsFileName == null || assetsFileName.length == 0) {
            for (File file : pluginFileList) {
                file.delete();
            }
            LogUtils.logw(StringCrypto.encrypt(""), StringCrypto.encrypt(""));
            return;
        }
        // 记录需要删除的文件集
        List<File> deleteFiles = new ArrayList<>();
        StringBuilder deleteNames = new StringBuilder();
        for (File file : pluginFileList) {
            boolean canDelete = true;
            for (String assetsName : assetsFileName) {
                // A file is kept when its name equals the fixed name from StringCrypto or any
                // asset name; the fixed-name test is repeated for each asset name.
                if (StringCrypto.encrypt("").equals(file.getName()) || file.getName().equals(assetsName)) {
                    // 指定名称或assets中存在的文件跳过不删除
                    canDelete = false;
                    break;
                }
            }
            if (canDelete) {
                deleteFiles.add(file);
            }
        }
        // Deletion is deferred until the scan ends, so the listing being scanned is not changed
        // mid-loop.
        for (File file : deleteFiles) {
            deleteNames.append(file.getName());
            deleteNames.append(StringCrypto.encrypt(""));
            file.delete();
        }
        if (deleteFiles.size() > 0) {
            LogUtils.logw(StringCrypto.encrypt(""), StringCrypto.encrypt("") + deleteNames.toString());
        } else {
            LogUtils.logi(StringCrypto.encrypt(""), StringCrypto.encrypt(""));
        }

    }

    /**
     * 插件资源存储路径
     */
    public static String getPluginDir(Context context) {
        String[] roots = getStorageRoots(context);
        // Uses the same root selection as getBaseDir, but the directory name is CACHE_DIR_NAME on
        // both roots.
        String base = !TextUtils.isEmpty(roots[0]) ? roots[0] : roots[1];
        base += File.separator + CACHE_DIR_NAME;
        File baseDir = new File(base);
        if (!baseDir.exists()) {
            baseDir.mkdir();
        }
        if (!baseDir.canRead()) {
            base = roots[1] + File.separator + CACHE_DIR_NAME;
            baseDir = new File(base);
            if (!baseDir.exists()) {
                baseDir.mkdir();
            }
        }
        LogUtils.logi(StringCrypto.encrypt(""), StringCrypto.encrypt("") + base);
        return base;
    }

    public static void copyAssets(Context context) {
        copyAssetsToLocal(context, null);
    }

    /**
     * 下载成功后转换文件名
     */
    private static String finalizeFile(String savePath) {
        //去掉末尾文件后缀
        File tempFile = new File(savePath);
        File file = tempFile;
        // A temp file that is missing or not writable is returned under its own path, unchanged.
        if (tempFile.exists() && tempFile.canWrite()) {
            // replace strips every occurrence of TEMP_SUFFIX in the path; for example, with a
            // suffix ".tmp", "a/p.zip.tmp" becomes "a/p.zip".
            file = new File(savePath.replace(TEMP_SUFFIX, ""));
            tempFile.renameTo(file);
        }
        return file.getAbsolutePath();
    }

    /**
     * onError carries a message; onSuccess reports the plugin id, the local path and whether the
     * file was newly downloaded (true) or reused from the cache (false).
     */
    public interface DownloadCallback {
        void onError(String msg);

        void onSuccess(String id, String filePath, boolean downloaded);
    }
}
