/* Stand-in for ExoPlayer 2.8 (not served): opens the bytes behind a URI. */
package com.google.android.exoplayer2.upstream;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.IOException;

public interface DataSource {

    AssetFileDescriptor open(Uri uri) throws IOException;

    interface Factory {
        DataSource createDataSource();
    }
}
