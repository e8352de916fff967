/*
 * Intent checks for setting a wallpaper. Each check asks the package manager, reached through the
 * application instance, whether any activity resolves the intent.
 */
package com.mivorio.dev230101.app331698;

import android.app.Activity;
import android.content.Intent;

/**
 * The system's ways to set a wallpaper besides a direct setStream: the ACTION_ATTACH_DATA chooser
 * and, as the alternative, the wallpaper picker (ACTION_SET_WALLPAPER).
 */
public final class WallpaperSupport {
    private WallpaperSupport() {
    }

    /**
     * resolveActivity returns null when nothing matches. This call needs
     * MivorioApplication.onCreate to have run.
     */
    private static boolean resolves(Intent intent) {
        return intent.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    /** True when an activity takes the wallpaper picker intent. */
    public static boolean hasAlternative() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /** Opens the wallpaper picker. */
    public static void openAlternative(Activity activity) {
        // Check hasAlternative first: startActivity throws ActivityNotFoundException when no
        // activity takes the intent.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /** True when an activity takes an image through ACTION_ATTACH_DATA, the chooser's intent. */
    public static boolean prefersChooser() {
        return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }
}
