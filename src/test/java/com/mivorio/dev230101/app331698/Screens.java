/*
 * Test helpers that build the app's screens with Robolectric and wait for asynchronous image
 * loads. idleUntil drives the main looper until a condition holds. grid waits for every thumbnail,
 * viewer builds the viewer from a launch intent, and chosen unwraps the intent inside the chooser
 * the activity started.
 */
package com.mivorio.dev230101.app331698;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** Starts the screens as the app does and waits for Glide, which delivers on the main looper. */
final class Screens {
    private Screens() {
    }

    static void idleUntil(Callable<Boolean> done) throws Exception {
        // The loop runs at most 250 rounds of idling plus a 20 ms sleep, about five seconds in
        // all, giving Glide's background threads time to post their results. If the condition
        // never holds, the loop just ends and the caller's asserts fail.
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs anything that was posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher activity with every thumbnail delivered. */
    static Gallery34026 grid() throws Exception {
        final Gallery34026 grid = Robolectric.buildActivity(Gallery34026.class).setup().get();
        final RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // This starts false when there are no children, so an empty recycler keeps the
                // wait going. With &=, one missing drawable keeps the whole result false.
                boolean loaded = recycler.getChildCount() > 0;
                for (int c = 0; c < recycler.getChildCount(); c++) {
                    loaded &= ((ImageView) recycler.getChildAt(c).findViewById(R.id.thumbnail)).getDrawable() != null;
                }
                return loaded;
            }
        });
        return grid;
    }

    /** The viewer as ActivityLauncher starts it for a tapped position. */
    static ActivityController<Gallery34026_Content> viewer(int position) {
        // The intent carries CLEAR_TOP and the position under index_position, the extra the viewer
        // reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery34026_Content.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("index_position", position);
        // setup() takes the activity through create, start and resume before the controller is
        // returned.
        return Robolectric.buildActivity(Gallery34026_Content.class, intent).setup();
    }

    /** The intent inside the chooser that the activity started last, checked for the chooser's title and action. */
    static Intent chosen(Activity activity, String title, String action) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call sees the
        // next start. If nothing was started, the next line throws a NullPointerException.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent chosen = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, chosen.getAction());
        return chosen;
    }
}
