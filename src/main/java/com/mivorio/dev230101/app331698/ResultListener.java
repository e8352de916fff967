/*
 * The callback through which a tapped grid cell hands its adapter position to the listener.
 */
package com.mivorio.dev230101.app331698;

/**
 * Receives the position that a grid cell reports when it is tapped.
 */
public interface ResultListener {
    void onResult(int position);
}
