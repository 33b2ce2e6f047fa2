/*
 * Callback that receives a loaded bitmap (possibly null), the ImageAware target it was meant for,
 * and the LoadedFrom source it came from.
 */
package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public interface BitmapLoadCallback {
    void onBitmapLoaded(Bitmap bitmapOrNull, ImageAware imageTarget, LoadedFrom loadedFrom);
}
