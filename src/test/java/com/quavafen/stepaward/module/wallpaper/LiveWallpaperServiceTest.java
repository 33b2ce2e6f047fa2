/*
 * Tests the live wallpaper engine without a real surface. Surface hands out a RecordingCanvas over
 * a screen-sized bitmap and records the canvas posted back to it. engineOver subclasses the engine
 * so it draws on that surface and never reports preview mode. The tests call the engine's
 * lifecycle methods in the order the system would. They check that it draws the helper's bitmap
 * across the whole screen, and draws again after a missing canvas or a recreated surface.
 */
package com.quavafen.stepaward.module.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;

import com.blankj.utilcode.util.ScreenUtils;
import com.quavafen.stepaward.R;

import net.app.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {

    /** The canvas the surface hands out, over a screen-sized picture; remembers the bitmap drawn on it. */
    static class RecordingCanvas extends Canvas {
        /**
         * The bitmap under the canvas, kept so its pixels can be read back after drawing.
         */
        final Bitmap screen;
        /**
         * The last bitmap passed to this drawBitmap overload; null until one is drawn.
         */
        Bitmap drawn;

        RecordingCanvas(Bitmap screen) {
            super(screen);
            this.screen = screen;
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            // Recorded before delegating, so the test can compare identity with the helper's
            // bitmap.
            drawn = bitmap;
            super.drawBitmap(bitmap, left, top, paint);
        }
    }

    /** A surface whose canvas can be read back, and which tells when it was posted. */
    static class Surface extends ShadowSurfaceView.FakeSurfaceHolder {
        /**
         * The canvas is sized to the screen reported by ScreenUtils, the area a wallpaper covers.
         */
        final RecordingCanvas canvas = new RecordingCanvas(Bitmap.createBitmap(
                ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), Bitmap.Config.ARGB_8888));
        Canvas posted;

        @Override
        public Canvas lockCanvas() {
            // Always the same canvas; a subclass below returns null to simulate a surface that is
            // not ready.
            return canvas;
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // Only remembers the canvas, so posted stays null until the engine unlocks.
            posted = canvas;
        }
    }

    /** The system hands the engine its surface and tells it that it is no preview. */
    static LiveWallpaperService.LiveEngine engineOver(LiveWallpaperService service, Surface surface) {
        // Creating the inner engine needs the service both as its outer instance and as its
        // constructor argument.
        return service.new LiveEngine(service) {
            @Override
            public SurfaceHolder getSurfaceHolder() {
                return surface;
            }

            @Override
            public boolean isPreview() {
                return false;
            }
        };
    }

    @Test
    public void visibleEngineDrawsTheHelpersBitmapOverTheWholeSurfaceWhenNotInPreview() {
        LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        Surface surface = new Surface();
        LiveWallpaperService.LiveEngine engine = engineOver(service, surface);

        // onCreate and then visibility, the order the system uses; drawing happens on becoming
        // visible.
        engine.onCreate(surface);
        engine.onVisibilityChanged(true);

        Bitmap wallpaper = WallpaperHelper.getInstance().getWallpaperBitmap();
        assertNotNull(wallpaper);
        assertSame(wallpaper, surface.canvas.drawn);
        // Posting the very canvas it locked shows the engine unlocked what it drew on.
        assertSame(surface.canvas, surface.posted);
        // the picture covers the surface: its corners and centre carry the placeholder's colour
        int colour = BitmapFactory.decodeResource(AppContext.get().getResources(),
                R.drawable.wallpaper_placeholder).getPixel(0, 0);
        Bitmap screen = surface.canvas.screen;
        int right = screen.getWidth() - 1;
        int bottom = screen.getHeight() - 1;
        // A new ARGB_8888 bitmap starts transparent, so a picture that is smaller or offset would
        // leave a corner or the centre without the placeholder's colour.
        int[][] points = {{0, 0}, {right, 0}, {0, bottom}, {right, bottom}, {right / 2, bottom / 2}};
        for (int[] point : points) {
            assertEquals(colour, screen.getPixel(point[0], point[1]));
        }
    }

    @Test
    public void engineDrawsAgainAfterASurfaceThatWasNotReadyOrWasDestroyedAndRecreated() {
        LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        // the first lock finds the surface not ready
        Surface surface = new Surface() {
            int locks;

            @Override
            public Canvas lockCanvas() {
                // The first call returns null and counts the lock; every later call returns the
                // canvas.
                return locks++ == 0 ? null : canvas;
            }
        };
        LiveWallpaperService.LiveEngine engine = engineOver(service, surface);
        engine.onCreate(surface);

        engine.onVisibilityChanged(true);
        // With no canvas the engine posts nothing and carries on.
        assertNull(surface.posted);
        engine.onVisibilityChanged(false);
        // Hiding and showing again retries the draw, which now succeeds.
        engine.onVisibilityChanged(true);
        assertSame(surface.canvas, surface.posted);

        // Cleared so the next assert sees only the draw made after recreation.
        surface.posted = null;
        // Destroy, create, then visible: the sequence a surface swap delivers.
        engine.onSurfaceDestroyed(surface);
        engine.onSurfaceCreated(surface);
        engine.onVisibilityChanged(true);
        assertSame(surface.canvas, surface.posted);
    }
}
