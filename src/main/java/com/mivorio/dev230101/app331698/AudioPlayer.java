/*
 * Holds the playback state enum, whose names travel as strings inside the audio broadcast.
 */
package com.mivorio.dev230101.app331698;

/**
 * The audio player's states, as its service broadcasts them.
 */
public final class AudioPlayer {
    public enum PlaybackState {
        Paused
    }

    private AudioPlayer() {
    }
}
