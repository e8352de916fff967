package android.app.wallpaper;

/**
 * TEST SHIM, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in
 * its method signatures, and the SDK 35 runtime lacks it, so WallpaperManager would not load. The
 * class only has to exist; no member of it is used.
 */
public final class WallpaperDescription {
}
