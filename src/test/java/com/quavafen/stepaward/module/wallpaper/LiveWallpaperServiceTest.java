package com.quavafen.stepaward.module.wallpaper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {

    /** The canvas the surface hands out; remembers the bitmap drawn on it. */
    static class RecordingCanvas extends Canvas {
        Bitmap drawn;

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            drawn = bitmap;
        }
    }

    /** A surface whose canvas can be read back, and which tells when it was posted. */
    static class Surface extends ShadowSurfaceView.FakeSurfaceHolder {
        final RecordingCanvas canvas = new RecordingCanvas();
        Canvas posted;

        @Override
        public Canvas lockCanvas() {
            return canvas;
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            posted = canvas;
        }
    }

    @Test
    public void visibleEngineDrawsTheHelpersBitmapWhenNotInPreview() {
        LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        Surface surface = new Surface();
        // the system hands the engine its surface and tells it whether it is a preview
        LiveWallpaperService.LiveEngine engine = service.new LiveEngine(service) {
            @Override
            public SurfaceHolder getSurfaceHolder() {
                return surface;
            }

            @Override
            public boolean isPreview() {
                return false;
            }
        };

        engine.onCreate(surface);
        engine.onVisibilityChanged(true);

        Bitmap wallpaper = WallpaperHelper.getInstance().getWallpaperBitmap();
        assertNotNull(wallpaper);
        assertSame(wallpaper, surface.canvas.drawn);
        assertSame(surface.canvas, surface.posted);
    }
}
