/*
 * Int codes for when a helper runs its pending action. AdLayerTest's table pins them down: the
 * first two run the action inside showWithCallback, ON_CLOSE runs it only on dismissal, and
 * ON_CLOSE_OR_FAILURE runs it on failure or dismissal.
 */
package com.mivorio.dev230101.app331698;

/**
 * When an interstitial helper runs its pending action: before the ad shows, after it is shown,
 * when it closes, or when it closes or fails.
 */
public final class AdState {
    public static final int BEFORE_SHOW = 0;
    public static final int AFTER_SHOW = 1;
    public static final int ON_CLOSE = 2;
    public static final int ON_CLOSE_OR_FAILURE = 3;

    private AdState() {
    }
}
