/*
 * Never has an ad: no banner, never loaded, always closed, never shown; getState returns the
 * constructor's value.
 */
package com.mivorio.dev230101.app331698;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * STAND-IN for the ad network, which is not part of this project and is not rebuilt: a network
 * that never has an ad. No banner is loaded, no interstitial is shown, and the helper reports the
 * AdState that it is made with.
 */
public class StandInAdNetwork extends InterstitialHelperBase {
    private final int state;

    public StandInAdNetwork(int state) {
        this.state = state;
    }

    /** The banner for a placement, or null when the network has none: it never has one. */
    public View loadBanner(Context context, String placementId) {
        return null;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean isClosed() {
        return true;
    }

    @Override
    protected boolean canShow() {
        return isLoaded();
    }

    @Override
    protected boolean tryShow(Activity activity) {
        return false;
    }

    @Override
    protected void loadAd() {
    }

    @Override
    protected int getState() {
        return state;
    }
}
