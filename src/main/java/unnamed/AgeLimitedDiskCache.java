package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.BaseDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Disk cache decorator. Files become obsolete (and will be deleted) after specified <b>maxFileAge</b> (in seconds)
 * since their last modification. Cache size limit will not be checked.
 */
public class AgeLimitedDiskCache extends BaseDiskCache {

    private final long maxAgeMillis;
    private final Map<File, Long> lastUsage = Collections.synchronizedMap(new HashMap<File, Long>());

    /**
     * @param imageDir    Directory for cached images
     * @param maxAge      Max file age (in seconds)
     */
    public AgeLimitedDiskCache(File imageDir, long maxAge) {
        this(imageDir, null, DefaultConfigurationFactory.createFileNameGenerator(), maxAge);
    }

    /**
     * @param imageDir     Directory for cached images
     * @param reserveCacheDir null-ok; Reserve directory for cached images. Is used when <b>imageDir</b> is unavailable.
     * @param maxAge       Max file age (in seconds)
     */
    public AgeLimitedDiskCache(File imageDir, File reserveCacheDir, long maxAge) {
        this(imageDir, reserveCacheDir, DefaultConfigurationFactory.createFileNameGenerator(), maxAge);
    }

    /**
     * @param imageDir         Directory for cached images
     * @param reserveCacheDir    null-ok; Reserve directory for cached images. Is used when <b>imageDir</b> is unavailable.
     * @param fileNameGenerator Name generator for cached files
     * @param maxAge            Max file age (in seconds)
     */
    public AgeLimitedDiskCache(File imageDir, File reserveCacheDir, FileNameGenerator fileNameGenerator,
                               long maxAge) {
        super(imageDir, reserveCacheDir, fileNameGenerator);
        this.maxAgeMillis = maxAge * 1000;
    }

    @Override
    public File get(String key) {
        File file = super.get(key);
        if (file !=null && file.exists()){
            Long lastupdate = lastUsage.get(file);
            boolean cached = lastupdate != null;
            if (!cached){
                lastupdate = file.lastModified();
            }
            long time = System.currentTimeMillis();
            if (time-lastupdate >maxAgeMillis){
                file.delete();
                lastUsage.remove(file);
            } else if (!cached){
                lastUsage.put(file,lastupdate);
            }
        }
        return file;
    }

    @Override
    public boolean save(String imageUri, Bitmap bitmap) throws IOException {
        boolean b = super.save(imageUri, bitmap);
        rememberUsage(imageUri);
        return b;
    }

    @Override
    public boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
        boolean b = super.save(imageUri,imageStream,listener);
        rememberUsage(imageUri);
        return b;

    }
    private void rememberUsage(String imageUri){
        File file = getFile(imageUri);
        long currentTime = System.currentTimeMillis();
        file.setLastModified(currentTime);
        lastUsage.put(file,currentTime);
    }

    @Override
    public boolean remove(String imageUri) {
        lastUsage.remove(getFile(imageUri));
        return super.remove(imageUri);
    }

    @Override
    public void clear() {
        super.clear();
        lastUsage.clear();
    }
}
