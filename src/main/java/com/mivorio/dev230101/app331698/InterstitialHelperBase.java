/*
 * Base for interstitial ad helpers. Subclasses supply loading, showing and state queries, while
 * this class holds one pending callback and runs it when the current AdState calls for it: before
 * showing, after showing, on dismissal or on failure. Each path then reports the interstitial
 * finished to AdManager. Static fields hold state shared by all helpers, including audio playback
 * state kept by the nested receiver.
 */
package com.mivorio.dev230101.app331698;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {
    static Context appContext = null;
    static LocalBroadcastManager broadcastManager = null;

    boolean adEnabled = true;

    static AudioServiceReceiver audioReceiver = null;
    static AudioItem currentAudio = null;
    static boolean audioPending = false;
    private Runnable pendingAction = null;

    protected abstract boolean isLoaded();
    protected abstract boolean isClosed();
    protected abstract boolean canShow();
    protected abstract boolean tryShow(Activity activity);
    protected abstract void loadAd();
    protected abstract int getState();

    /**
     * Clears the action after running it, so each stored action runs at most once.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();

            pendingAction = null;
        }
    }

    protected final void onAdFailed() {
        // Only ON_CLOSE_OR_FAILURE runs the action on failure; AdManager is told either way.
        if (getState() == AdState.ON_CLOSE_OR_FAILURE)
            runPendingAction();

        AdManager.onInterstitialFinished();
    }

    protected final void onAdDismissed() {
        if (getState() == AdState.ON_CLOSE || getState() == AdState.ON_CLOSE_OR_FAILURE)
            runPendingAction();

        AdManager.onInterstitialFinished();
    }

    /**
     * Stores the action first. BEFORE_SHOW runs it at once, and because running clears it, later
     * checks find nothing to run. If the ad cannot show, or the state is AFTER_SHOW, the action
     * runs now; otherwise it waits for onAdDismissed or onAdFailed. Returns canShow's result.
     */
    public final boolean showWithCallback(Runnable onDismissedAction) {
        pendingAction = onDismissedAction;

        if (getState() == AdState.BEFORE_SHOW) {
            runPendingAction();
        }

        boolean adRequested = canShow();

        if (!adRequested || getState() == AdState.AFTER_SHOW) {
            runPendingAction();

            AdManager.onInterstitialFinished();
        }
        return adRequested;
    }

    public String getPlacementId() {
        return "developer_forgot_about_this_one";
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();

                if ("".equals(action)) {
                    String key = intent.getStringExtra("");
                    AudioPlayer.PlaybackState state = AudioPlayer.PlaybackState.valueOf(key);

                    // Only the Paused state is handled, and only while audioPending is set; the
                    // flag is then lowered so the item is recorded once.
                    switch (state) {
                        case Paused:
                            if (audioPending) {
                                currentAudio = intent.getParcelableExtra("");
                                audioPending = false;
                            }
                            break;
                    }

                }
            }
        }
    }
}
