/*
 * Static helpers for memory-cache keys that join an image URL and a size, plus lookups that match
 * keys by URL prefix.
 */
package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * bitmap缓存工具类
 */
public final class BitmapCacheUtils {

    private static final String SEPARATOR = "_";
    private static final String SIZE_SEPARATOR = "x";

    private BitmapCacheUtils() {
        // no-op
    }

    /**
     * 构建缓存key值
     * @param imageUrl 图片地址
     * @param imageSize 图片大小
     */
    public static String buildCacheKey(String imageUrl, ImageSize imageSize) {
        // Key format is url_widthxheight: "img" at 100 by 50 gives "img_100x50".
        return new StringBuilder(imageUrl)
                .append(SEPARATOR)
                .append(imageSize.getWidth())
                .append(SIZE_SEPARATOR)
                .append(imageSize.getHeight())
                .toString();
    }

    /**
     * 比较两个key是否为相同图片url的
     */
    public static Comparator<String> keyComparator() {
        // Compares only the part before the last underscore, so "img_100x50" and "img_200x100"
        // compare as 0; a key with no underscore makes substring(0, -1) throw
        // StringIndexOutOfBoundsException.
        return (String lhs, String rhs) -> {
            int i1 = lhs.lastIndexOf(SEPARATOR);
            int i2 = rhs.lastIndexOf(SEPARATOR);
            lhs = lhs.substring(0, i1);
            rhs = rhs.substring(0, i2);
            return lhs.compareTo(rhs);
        };
    }

    /**
     * 获取指定url的bitmap
     */
    public static List<Bitmap> getBitmapsWithPrefix(String imageUrl, MemoryCache cache) {
        List<Bitmap> list = new ArrayList<>();
        for (String key : cache.keys()) {
            // startsWith matches any key beginning with the URL, so "img" also picks up the keys
            // of "img2"; the same holds in the other two prefix methods.
            if (key.startsWith(imageUrl)) {
                list.add(cache.get(key));
            }
        }
        return list;
    }

    /**
     * 移除缓存
     */
    public static void removeWithPrefix(String imageUrl, MemoryCache cache) {
        List<String> delKeys = new ArrayList<>();
        for (String key : cache.keys()) {
            if (key.startsWith(imageUrl)) {
                delKeys.add(key);
            }
        }
        // Keys are gathered first and removed afterwards, so the cache is not changed while
        // cache.keys() is being iterated.
        for (String key : delKeys) {
            cache.remove(key);
        }
    }

    /**
     * 获取缓存key值
     */
    public static List<String> getKeysWithPrefix(String imageUrl, MemoryCache cache) {
        List<String> list = new ArrayList<>();
        for (String key : cache.keys()) {
            if (key.startsWith(imageUrl)) {
                list.add(key);
            }
        }
        return list;
    }
}
