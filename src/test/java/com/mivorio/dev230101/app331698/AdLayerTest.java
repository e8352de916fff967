/*
 * Robolectric tests of the ad layer. The first runs the real screens and checks three things:
 * neither ad container gets a banner, one tap starts exactly one activity, and the receiver on
 * InterstitialHelperBase's broadcast manager clears audioPending on a paused broadcast. The second
 * walks a table of AdState values through a fake interstitial that has an ad, counting how often
 * the pending action runs after show, failure and two dismissals. It also checks that
 * StandInAdNetwork runs the action at once in every state.
 */
package com.mivorio.dev230101.app331698;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdLayerTest {

    /** An interstitial of a network that has an ad, reporting the given state. */
    private static final class ShownInterstitial extends InterstitialHelperBase {
        private final int state;

        ShownInterstitial(int state) {
            this.state = state;
        }

        /**
         * The fake reports a loaded, open, showable ad whose show always succeeds.
         * showWithCallback therefore takes the shown path, and only the state decides when the
         * action runs.
         */
        @Override protected boolean isLoaded() { return true; }
        @Override protected boolean isClosed() { return false; }
        @Override protected boolean canShow() { return true; }
        @Override protected boolean tryShow(Activity activity) { return true; }
        @Override protected void loadAd() { }
        @Override protected int getState() { return state; }
    }

    /**
     * Counts its runs, so a test sees both whether the action ran and how often.
     */
    private static final class CountingAction implements Runnable {
        int runs;

        @Override
        public void run() {
            runs++;
        }
    }

    @Test
    public void screensShowNoAdTheViewerOpensOnceAndTheAudioReceiverHandlesItsBroadcast() throws Exception {
        Gallery34026 grid = Screens.grid();
        // Zero children means no banner view was placed in either screen's ad container.
        assertEquals(0, ((ViewGroup) grid.findViewById(R.id.contentAdLayout)).getChildCount());
        Gallery34026_Content viewer = Screens.viewer(0).get();
        assertEquals(0, ((ViewGroup) viewer.findViewById(R.id.contentAdLayout)).getChildCount());

        ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(0).performClick();
        // The first call takes the one started intent off the queue. The null from the second
        // shows the tap did not start the viewer twice.
        assertNotNull(shadowOf(grid).getNextStartedActivity());
        assertNull(shadowOf(grid).getNextStartedActivity());

        // The flag is set by hand, so the assert shows that the receiver cleared it.
        InterstitialHelperBase.audioPending = true;
        // sendBroadcastSync runs the matching receivers before returning, so no looper idling is
        // needed before the assert.
        InterstitialHelperBase.broadcastManager.sendBroadcastSync(new Intent("").putExtra("", AudioPlayer.PlaybackState.Paused.name()));
        assertFalse(InterstitialHelperBase.audioPending);
    }

    @Test
    public void pendingActionRunsOnceInTheStatesThatTheHelperNames() {
        // {state, runs after showWithCallback, after onAdFailed, after onAdDismissed}
        int[][] cases = {
            {AdState.BEFORE_SHOW, 1, 1, 1},
            {AdState.AFTER_SHOW, 1, 1, 1},
            {AdState.ON_CLOSE, 0, 0, 1},
            {AdState.ON_CLOSE_OR_FAILURE, 0, 1, 1},
        };
        // Each row uses a fresh helper and a fresh counter, so run counts do not carry over
        // between states.
        for (int[] c : cases) {
            ShownInterstitial shown = new ShownInterstitial(c[0]);
            CountingAction action = new CountingAction();
            assertTrue(shown.showWithCallback(action));
            assertEquals(c[1], action.runs);
            shown.onAdFailed();
            assertEquals(c[2], action.runs);
            shown.onAdDismissed();
            // The second dismissal checks that the action runs at most once, even when the helper
            // is told to close again.
            shown.onAdDismissed();
            assertEquals(c[3], action.runs);

            CountingAction noAd = new CountingAction();
            // showWithCallback returns false here and still runs the action exactly once, whatever
            // the state code.
            assertFalse(new StandInAdNetwork(c[0]).showWithCallback(noAd));
            assertEquals(1, noAd.runs);
        }
    }
}
