/* Stand-in for ExoPlayer 2.8 (not served): a media file at a URI, read through a data source. */
package com.google.android.exoplayer2.source;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

public final class ExtractorMediaSource implements MediaSource {

    private final DataSource.Factory dataSourceFactory;
    private final Uri uri;

    private ExtractorMediaSource(DataSource.Factory dataSourceFactory, Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
    }

    @Override
    public AssetFileDescriptor open() throws IOException {
        // Hands a descriptor to Android's MediaPlayer. ExoPlayer's MediaSource has no open method.
        return dataSourceFactory.createDataSource().open(uri);
    }

    public static final class Factory {

        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(dataSourceFactory, uri);
        }
    }
}
