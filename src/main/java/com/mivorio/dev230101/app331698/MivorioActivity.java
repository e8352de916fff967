/*
 * Shared lifecycle for the app's screens. Subclasses answer the abstract questions, and onCreate
 * uses the answers in a fixed order: the detail style first, then the subclass's content, then
 * whether Up is shown. A layout passed to setContentView(int) is wrapped in ToolbarLayout's layout
 * when the toolbar is enabled, and that toolbar becomes the action bar. ParentChecker is a
 * separate helper for API-gated features.
 */
package com.mivorio.dev230101.app331698;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

/**
 * Base of both screens. onCreate applies the detail style on detail screens, sets the content
 * through setContentView(), puts the toolbar above it and offers Up to the first parent class.
 * onDelayedAdLoad runs once after start-up.
 */
public abstract class MivorioActivity extends FragmentActivity {

    /**
     * Tells whether a named platform feature is there. "material" (the toolbar and its Up
     * navigation) comes with API 21; any other name is taken as present.
     */
    public static class ParentChecker {
        /**
         * A null feature makes equals return false, so it counts as present. On API 19, "material"
         * gives false.
         */
        public boolean isReachable(Context context, String feature) {
            return !"material".equals(feature) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        }
    }

    /**
     * Called once from onCreate after super.onCreate, so the styled theme is in place when the
     * subclass inflates its layout.
     */
    protected abstract void setContentView();

    /**
     * Up uses only element 0. An empty array makes the Up press throw
     * ArrayIndexOutOfBoundsException.
     */
    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    /**
     * Detail screens get this style unless they override this method.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The overrides go onto the theme before super.onCreate and before any view is inflated.
        // Views made earlier would keep the old attributes.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);

        setContentView();

        // An action bar exists only if the theme provides one or setContentView(int) installed the
        // toolbar, so this can be null.
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(isDetailActivity() && isParentReachable());
        }

        // The Handler is made on the main thread and bound to its looper. onDelayedAdLoad
        // therefore runs after onCreate and the current message have finished, not inside
        // onCreate.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                onDelayedAdLoad();
            }
        });
    }

    /**
     * With the toolbar enabled, the layout goes below the toolbar of ToolbarLayout's layout.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (!isToolbarEnabled()) {
            super.setContentView(layoutResID);
            return;
        }
        // ToolbarLayout's layout becomes the window content. The screen's own layout is inflated
        // into its toolbar_content group, and it is attached there because a root is passed.
        super.setContentView(ToolbarLayout.getLayoutId(this));
        getLayoutInflater().inflate(layoutResID, findViewById(R.id.toolbar_content));
        // This must follow the super call, because the toolbar view exists only once that layout
        // is set. setActionBar needs API 21.
        setActionBar(findViewById(R.id.toolbar));
    }

    /** The activity's title, which the toolbar set as the action bar shows. */
    public void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    public void onDelayedAdLoad() {
    }

    /**
     * Up opens the first parent class, bringing back its instance on the back stack.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The parent class is named by a string and resolved in this app's package.
            Intent upIntent = new Intent().setClassName(this, getParentClassNamesArray()[0]);
            // CLEAR_TOP finishes any activities that sit above an existing instance of the parent
            // in the task.
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(upIntent);
            // This screen finishes as well, so Back does not return to it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
