/* Stand-in for ExoPlayer 2.8 (not served): buffering is left to Android's MediaPlayer, so it has no members. */
package com.google.android.exoplayer2;

public interface LoadControl {
}
