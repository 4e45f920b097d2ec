/* Stand-in for ExoPlayer 2.8 (not served): builds the player. */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(RenderersFactory renderersFactory, TrackSelector trackSelector,
                                                    LoadControl loadControl) {
        // All three arguments are ignored, unlike ExoPlayer's.
        return new SimpleExoPlayer();
    }
}
