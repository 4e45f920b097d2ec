/* Stand-in for ExoPlayer 2.8 (not served): the default buffering, that of Android's MediaPlayer. */
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {
}
