/*
 * Opens an activity only through the app's shared interstitial. The start is handed to the helper
 * as its pending action, so the helper's state decides when the activity starts, or whether it
 * starts at once.
 */
package com.mivorio.dev230101.app331698;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts an activity behind an interstitial: the start runs once the interstitial lets it.
 */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void start(final Activity activity, final Intent intent) {
        AdManager.getInterstitial(activity).showWithCallback(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
