/* Stand-in for ExoPlayer 2.8 (not served): Android's MediaPlayer picks the tracks, so it has no members. */
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
