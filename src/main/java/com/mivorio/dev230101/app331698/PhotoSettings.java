/*
 * A lazily made singleton that caches decoded asset photos by asset path. getDrawable answers at
 * once from the cache. On a miss it starts a Glide load from the app's assets, and the later
 * delivery fills the cache and hands the drawable to the ThumbnailCallback, which decides whether
 * its view still wants it.
 */
package com.mivorio.dev230101.app331698;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * One per application: loads asset photos through Glide and holds each drawable once loaded.
 */
public final class PhotoSettings {
    private static PhotoSettings instance;

    private final Context context;

    private final Map<String, BitmapDrawable> drawables = new HashMap<String, BitmapDrawable>();

    private PhotoSettings(Context context) {
        this.context = context;
    }

    public static synchronized PhotoSettings getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton holds no activity. Only the
            // first caller's context is ever used.
            instance = new PhotoSettings(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the drawable of the asset when it is held. Otherwise returns null, and Glide loads
     * the asset and hands the drawable to the callback.
     */
    public BitmapDrawable getDrawable(final String assetPath, final ThumbnailCallback callback) {
        BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable != null) {
            return drawable;
        }
        // Two calls for the same uncached path made before the first delivery each start a load.
        // The later delivery overwrites the map entry, and both callbacks run.
        Glide.with(context).load("file:///android_asset/" + assetPath).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                BitmapDrawable loaded = new BitmapDrawable(context.getResources(), bitmap);
                // The drawable is cached before the callback runs, so a getDrawable call made from
                // inside the callback already finds it.
                drawables.put(assetPath, loaded);
                callback.onDrawableLoaded(loaded);
            }
        });
        return null;
    }
}
