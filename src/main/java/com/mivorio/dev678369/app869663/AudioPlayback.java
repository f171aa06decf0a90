/*
 * Holds the playback states whose names travel as string extras to AudioServiceReceiver.
 */
package com.mivorio.dev678369.app869663;

public final class AudioPlayback {
    public enum PlaybackState {
        Preparing, Paused, Playing, Stopped
    }
}
