/*
 * Builds one viewer page from its arguments bundle. The photo comes from PhotoSettings, either
 * straight from the cache or later through a ThumbnailCallback. The caption follows the
 * captionsVisible flag, which showCaptions writes back into the bundle, so a page rebuilt from its
 * arguments keeps the caption state that was set last.
 */
package com.mivorio.dev230101.app331698;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, its title and its caption, which can be hidden. A long press
 * on the photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private PhotoSettings settings;

    private TextView captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsVisible, PhotoSettings settings) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putString("title", title);
        args.putString("caption", caption);
        args.putBoolean("captionsVisible", captionsVisible);
        fragment.setArguments(args);
        // Settings live in a plain field, not in the bundle, so a recreated fragment starts with
        // null. onCreateView then fetches the single instance.
        fragment.settings = settings;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);

        String path = args.getString("path");
        ImageView photo = view.findViewById(R.id.photo);
        // The tag is set to the path before the load starts, so ThumbnailCallback recognises this
        // view when the drawable arrives.
        photo.setTag(path);
        // A fragment restored by the pager has no settings; there is one per application.
        if (settings == null) {
            settings = PhotoSettings.getInstance(getActivity());
        }
        BitmapDrawable drawable = settings.getDrawable(path, new ThumbnailCallback(photo, path));
        // On a cache hit no load starts. The drawable is shown at once, and clearing the tag marks
        // the view as served.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // Registered on the photo, so a long press there builds the context menu through the
        // activity.
        registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString("caption"));
        // When the view is built, the stored flag is applied without animation.
        showCaptions(args.getBoolean("captionsVisible"), false);
        return view;
    }

    /**
     * Shows or hides the caption, now or once the view is made; with animate, it fades in.
     */
    public void showCaptions(boolean visible, boolean animate) {
        // The flag is stored even before the view exists. A fragment made without newInstance has
        // no arguments, so this line would throw.
        getArguments().putBoolean("captionsVisible", visible);
        // Before onCreateView there is no caption view. onCreateView reads the stored flag later
        // instead.
        if (captionView == null) {
            return;
        }
        captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Only showing fades in, over the platform's short animation time. Hiding is immediate.
        if (animate && visible) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionView.startAnimation(fadeIn);
        }
    }
}
