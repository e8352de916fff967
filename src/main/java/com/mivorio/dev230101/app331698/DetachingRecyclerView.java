/*
 * Releases the list's adapter and view holders when the view leaves its window, so a detached list
 * does not keep its adapter or item views.
 */
package com.mivorio.dev230101.app331698;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        // The base detach work runs first; only then is the adapter swapped out, with existing
        // views removed and recycled.
        super.onDetachedFromWindow();

        //Setting the adapter to null will already clean up the view holders.
        swapAdapter(null, true);
    }
}
