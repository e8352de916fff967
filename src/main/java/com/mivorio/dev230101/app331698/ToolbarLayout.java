/*
 * Always returns the one toolbar layout resource; the context argument does not change the result.
 */
package com.mivorio.dev230101.app331698;

import android.content.Context;

/**
 * The layout that holds the toolbar above the screen's content (id toolbar_content).
 */
public final class ToolbarLayout {
    private ToolbarLayout() {
    }

    public static int getLayoutId(Context context) {
        return R.layout.toolbar_layout;
    }
}
