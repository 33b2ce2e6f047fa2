/*
 * Keeps one shared instance, created lazily. It holds the bitmap the live wallpaper draws and a
 * weak reference to the running wallpaper service. Until a bitmap is saved, the first read builds
 * one from the placeholder resource, scaled to the screen, and keeps it.
 */
package com.quavafen.stepaward.module.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.service.wallpaper.WallpaperService;

import com.blankj.utilcode.util.ScreenUtils;
import com.quavafen.stepaward.R;

import java.lang.ref.WeakReference;

import net.app.AppContext;

/**
 * Keeps the picture the live wallpaper draws and the wallpaper service that is set for real.
 */
public final class WallpaperHelper {

    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile WallpaperHelper instance;

    private Bitmap wallpaperBitmap;

    private WeakReference<WallpaperService> wallpaperService;

    private WallpaperHelper() {
    }

    public static WallpaperHelper getInstance() {
        if (instance == null) {
            synchronized (WallpaperHelper.class) {
                // Checked again under the lock because two threads can both pass the first check;
                // only the first to get the lock creates the instance.
                if (instance == null) {
                    instance = new WallpaperHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The saved wallpaper picture; the app's placeholder picture, at the screen's size, while
     * none is saved.
     */
    public synchronized Bitmap getWallpaperBitmap() {
        if (wallpaperBitmap == null) {
            Bitmap placeholder = BitmapFactory.decodeResource(AppContext.get().getResources(),
                    R.drawable.wallpaper_placeholder);
            // Scaled to the full screen size with filtering. On a 1080x2400 screen the placeholder
            // becomes exactly 1080x2400, whatever its own size.
            wallpaperBitmap = Bitmap.createScaledBitmap(placeholder, ScreenUtils.getScreenWidth(),
                    ScreenUtils.getScreenHeight(), true);
        }
        return wallpaperBitmap;
    }

    /**
     * Called by the wallpaper engine when the wallpaper is set for real (not in preview).
     */
    public void attach(WallpaperService service) {
        // Held weakly, so this singleton does not keep a destroyed service from being collected.
        wallpaperService = new WeakReference<>(service);
    }
}
