/* Stand-in for ExoPlayer 2.8 (not served): only local raw resources are played, so it has no members. */
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
