/* Stand-in for ExoPlayer 2.8 (not served): reads a raw resource named by a rawresource:///ID URI. */
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;

import java.io.IOException;

public final class RawResourceDataSource implements DataSource {

    public static final String RAW_RESOURCE_SCHEME = "rawresource";

    private final Context context;

    public RawResourceDataSource(Context context) {
        this.context = context;
    }

    public static Uri buildRawResourceUri(int rawResourceId) {
        return Uri.parse(RAW_RESOURCE_SCHEME + ":///" + rawResourceId);
    }

    @Override
    public AssetFileDescriptor open(Uri uri) throws IOException {
        try {
            // Failures come out as plain IOException, where ExoPlayer throws its
            // RawResourceDataSourceException.
            AssetFileDescriptor fd = context.getResources().openRawResourceFd(Integer.parseInt(uri.getLastPathSegment()));
            if (fd == null) throw new IOException("Resource is compressed: " + uri);
            return fd;
        } catch (Resources.NotFoundException | NumberFormatException e) {
            throw new IOException("No raw resource at " + uri, e);
        }
    }
}
