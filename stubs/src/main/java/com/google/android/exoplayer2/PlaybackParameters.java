/* Stand-in for ExoPlayer 2.8 (not served): the playback speed handed to the player. */
package com.google.android.exoplayer2;

public final class PlaybackParameters {

    public final float speed;

    public PlaybackParameters(float speed) {
        this.speed = speed;
    }
}
