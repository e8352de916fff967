/*
 * Lists the banner placements. AdManager.loadBanner passes a placement's enum name, such as
 * CONTENT, as the network's placement id.
 */
package com.mivorio.dev230101.app331698;

/**
 * Ad settings: the placements that a banner is loaded for.
 */
public final class AdConfig {
    public enum Placement {
        CONTENT
    }

    private AdConfig() {
    }
}
