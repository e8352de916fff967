/*
 * Pairs a view with the asset path it was asked to show, so a late image load cannot overwrite a
 * view that has moved on to another path.
 */
package com.mivorio.dev230101.app331698;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded drawable in its view, unless the view has since been bound to another path (its
 * tag names the path that it waits for).
 */
public class ThumbnailCallback {
    private final ImageView imageView;

    private final String assetPath;

    public ThumbnailCallback(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    public void onDrawableLoaded(BitmapDrawable drawable) {
        // For example, a view tagged "a.jpg" and then rebound to "b.jpg" ignores the late "a.jpg"
        // drawable. A null tag also fails equals, so a view that has already been served is not
        // overwritten.
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
