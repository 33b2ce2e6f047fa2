package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

public interface BitmapLoadCallback {
    void onBitmapLoaded(Bitmap bitmapOrNull, ImageTarget imageTarget, LoadedFrom loadedFrom);
}
