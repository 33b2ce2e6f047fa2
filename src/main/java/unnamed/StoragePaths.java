package unnamed;

import android.os.Environment;

import java.io.File;

public class StoragePaths {
    public static final String externalStorage = Environment.getExternalStorageDirectory().getPath();
    public static final String appRoot = externalStorage + File.separator + "xmaili";
    public static final String dataCacheDir = appRoot + File.separator + "data_cache";
    public static final String imagesCacheDir = appRoot + File.separator + "images_cache";
    public static final String imagesScanDir = appRoot + File.separator + "images_scan";
    public static final String imagesCameraDir = appRoot + File.separator + "images_camera";
    public static final String debugLogFile = appRoot + File.separator + "debug_log.txt";
    public static final String downloadsDir = appRoot + File.separator + "downloads";
    public static final String testFile = appRoot + File.separator + "test.txt";
}
