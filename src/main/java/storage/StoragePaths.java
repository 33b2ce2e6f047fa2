/*
 * Builds the base directory string from unnamed.StoragePaths.appRoot plus a trailing separator,
 * ready for file names to be appended.
 */
package storage;

import java.io.File;

/**
 * Where the debug stores keep their files: the app's folder on external storage.
 */
public class StoragePaths {
    public static final String BASE_DIR = unnamed.StoragePaths.appRoot + File.separator;
}
