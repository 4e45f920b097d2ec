/* Stand-in for ExoPlayer 2.8 (not served): a media stream the player can open. */
package com.google.android.exoplayer2.source;

import android.content.res.AssetFileDescriptor;

import java.io.IOException;

public interface MediaSource {

    AssetFileDescriptor open() throws IOException;
}
