/* Stand-in for ExoPlayer 2.8 (not served): Android's MediaPlayer renders every stream, so it has no members. */
package com.google.android.exoplayer2;

public interface RenderersFactory {
}
