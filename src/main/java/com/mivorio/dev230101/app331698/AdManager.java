/*
 * Lazily creates one shared interstitial network and sends banner loads through it. Every public
 * entry calls getInterstitial, so the first banner load or interstitial start also sets up
 * InterstitialHelperBase's static context, local broadcast manager and audio receiver. showBanner
 * swaps the network's banner into a screen's container. onInterstitialFinished asks the same
 * network for its next ad.
 */
package com.mivorio.dev230101.app331698;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Puts the ad network's banners into the screens' containers and holds the app's interstitial
 * helper, made on first use together with the audio receiver.
 */
public final class AdManager {
    private static StandInAdNetwork interstitial;

    private AdManager() {
    }

    static StandInAdNetwork getInterstitial(Context context) {
        if (interstitial == null) {
            // The application context must be stored first, because the next line gets the
            // broadcast manager from it.
            InterstitialHelperBase.appContext = context.getApplicationContext();
            InterstitialHelperBase.broadcastManager = LocalBroadcastManager.getInstance(InterstitialHelperBase.appContext);
            InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
            InterstitialHelperBase.broadcastManager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
            // The field is assigned only after the receiver is registered. Later calls therefore
            // skip this block, and the receiver is registered once.
            interstitial = new StandInAdNetwork(AdState.ON_CLOSE_OR_FAILURE);
        }
        return interstitial;
    }

    /** Loads the banner of the network's default placement. */
    public static void loadAd(Activity activity, LinearLayout container) {
        StandInAdNetwork network = getInterstitial(activity);
        showBanner(container, network.loadBanner(activity, network.getPlacementId()));
    }

    public static void loadBanner(Activity activity, LinearLayout container, AdConfig.Placement placement) {
        showBanner(container, getInterstitial(activity).loadBanner(activity, placement.name()));
    }

    private static void showBanner(LinearLayout container, View banner) {
        if (container != null && banner != null) {
            // The old views are removed first, so a repeated load replaces the banner instead of
            // stacking a second one. A null container or a null banner leaves the container as it
            // was.
            container.removeAllViews();
            container.addView(banner);
        }
    }

    /** Ends an interstitial: the next one is loaded. */
    public static void onInterstitialFinished() {
        // Before the first getInterstitial call there is no network, and this method does nothing.
        if (interstitial != null) {
            interstitial.loadAd();
        }
    }
}
