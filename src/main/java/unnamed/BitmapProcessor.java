package unnamed;

import android.graphics.Bitmap;

/**
 * Transforms a bitmap and returns the result.
 */
public interface BitmapProcessor {
    Bitmap process(Bitmap bitmap);
}
