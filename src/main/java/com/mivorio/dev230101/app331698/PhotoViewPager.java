/*
 * Stores the last state passed to onRestoreInstanceState in the package-visible pendingState
 * before ViewPager restores it. Other code can read that state after the restore has run.
 */
package com.mivorio.dev230101.app331698;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager. pendingState holds the restored state until a page is selected.
 */
public class PhotoViewPager extends ViewPager {
    Parcelable pendingState;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        pendingState = state;
        super.onRestoreInstanceState(state);
    }
}
