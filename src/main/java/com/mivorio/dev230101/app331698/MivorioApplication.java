/*
 * Keeps a static reference to the running application, set in onCreate. getInstance returns null
 * until then, and DeviceChecks and WallpaperSupport both depend on it.
 */
package com.mivorio.dev230101.app331698;

import android.app.Application;

/**
 * The application. getInstance() returns the running instance, for code that has no context of its own.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MivorioApplication getInstance() {
        return instance;
    }
}
