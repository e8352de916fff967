/*
 * Answers whether wallpaper setting is blocked on this device, asking the system's
 * WallpaperManager only on API 24 and later.
 */
package com.mivorio.dev230101.app331698;

import android.app.WallpaperManager;
import android.os.Build;

/**
 * Checks of what the device lets the app do.
 */
public final class DeviceChecks {
    private DeviceChecks() {
    }

    /**
     * True when the device has no wallpaper or does not let this user set it (API 24 and later).
     */
    public static boolean isWallpaperRestricted() {
        // Below API 24 the method reports no restriction without asking the system.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        // The context comes from MivorioApplication, so Application.onCreate must already have
        // run.
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }
}
