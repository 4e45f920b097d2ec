/* Stand-in for ExoPlayer 2.8 (not served): the default renderers, those of Android's MediaPlayer. */
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory implements RenderersFactory {

    public DefaultRenderersFactory(Context context) {
    }
}
