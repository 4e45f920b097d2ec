/*
 * Loads images from content URIs at reduced resolution, encodes them as Base64, and writes bitmaps
 * to PNG files. encodeToBase64 goes through loadSampledBitmap. That method opens a read-only
 * descriptor, estimates the decoded byte size from a bounds-only decode, and turns the ratio of
 * the size limit to that estimate into a power-of-two sample size. It then decodes and closes the
 * descriptor. When the image can't be opened or sized, the result is null rather than an
 * exception, whereas saveAsPng removes the partial file and rethrows write errors unchecked.
 */
package com.telvarix.android.core.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap utility class.
 */
public final class BitmapUtils {

    /**
     * maxSize is compared with the estimated decoded byte count, not with pixel dimensions. The
     * method returns null when the URI can't be opened or the estimate is not positive.
     */
    private static Bitmap loadSampledBitmap(Context context, Uri uri, int maxSize) {
        AssetFileDescriptor assetDescriptor = openAssetDescriptor(context, uri);
        if (assetDescriptor == null) {
            return null;
        }

        FileDescriptor descriptor = assetDescriptor.getFileDescriptor();

        long estimatedSize = estimateByteSize(descriptor);
        if (estimatedSize <= 0) {
            // The descriptor is closed on this early exit too, because both paths that reach the
            // decode must release it.
            closeQuietly(assetDescriptor);
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Any power of two above 1 makes BitmapFactory keep one pixel in that many along each
        // axis.
        options.inSampleSize = calculateSampleSize(maxSize, estimatedSize);

        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(descriptor, null, options);
        closeQuietly(assetDescriptor);

        return bitmap;
    }

    public static String encodeToBase64(Context context, Uri uri, Bitmap.CompressFormat format, int maxSize) {
        Bitmap bitmap = loadSampledBitmap(context, uri, maxSize);
        if (bitmap != null) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // The quality argument of 100 asks lossy formats for their best quality.
            bitmap.compress(format, 100, outputStream);
            // Base64.DEFAULT wraps the output with line breaks; another flag would be needed for a
            // single-line string.
            String encodedString = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
            try {
                outputStream.close();
            } catch (IOException ioe) {
                // Ignore.
            }

            return encodedString;
        } else {
            return null;
        }
    }

    /**
     * Any existing file is removed first, and the failed delete is only logged, since it also
     * fails when no file exists yet.
     */
    public static void saveAsPng(Bitmap bitmap, File outputFile) {
        if (!outputFile.delete()) {
            Logger.debug("No existing PNG file was deleted at " + outputFile.getName() + ".");
        }

        FileOutputStream destination = null;
        try {
            destination = new FileOutputStream(outputFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, destination);
            destination.flush();
        } catch (IOException ioe) {
            // On a write error the half-written file is removed before the error propagates.
            if (!outputFile.delete()) {
                Logger.debug("PNG file at " + outputFile.getName() + " not deleted.");
            }

            // sneakyThrow never returns. Its return type only lets this line use throw, so the
            // compiler sees the catch block end here while the IOException escapes undeclared.
            throw sneakyThrow(ioe);
        } finally {
            if (destination != null) {
                try {
                    destination.close();
                } catch (IOException e) {
                    // Ignore.
                }
            }
        }
    }

    /**
     * A URI that can't be opened becomes null instead of an exception, and loadSampledBitmap
     * passes that null on to its caller.
     */
    private static AssetFileDescriptor openAssetDescriptor(Context context, Uri uri) {
        try {
            return context.getContentResolver().openAssetFileDescriptor(uri, "r");
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    private static void closeQuietly(AssetFileDescriptor descriptor) {
        try {
            descriptor.close();
        } catch (IOException ioe) {
            // Ignore.
        }
    }

    /**
     * With inJustDecodeBounds set, only the dimensions are read. The estimate assumes 4 bytes per
     * pixel, so a 1000 by 500 image gives 2,000,000.
     */
    private static long estimateByteSize(FileDescriptor descriptor) {
        BitmapFactory.Options justBoundsOptions = new BitmapFactory.Options();
        justBoundsOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(descriptor, null, justBoundsOptions);

        return (justBoundsOptions.outWidth * justBoundsOptions.outHeight * 4);
    }

    /**
     * Returns 1 when the estimate fits, otherwise 2 raised to the ceiling of the fourth root of
     * byteSize/maxSize. For example, maxSize 1,000,000 and byteSize 16,000,000 give a ratio of
     * 0.0625. Its square root is 0.25, inverted is 4, whose square root is 2, so the sample size
     * is 2^2 = 4.
     */
    private static int calculateSampleSize(int maxSize, long byteSize) {
        if (maxSize >= byteSize) {
            return 1;
        } else {
            double reductionRatio = (double) (maxSize / (float) byteSize);
            int sampleSize = (int) Math.ceil(Math.sqrt(1 / Math.sqrt(reductionRatio)));
            return (int) Math.pow(2, sampleSize);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes this cast unchecked, so a checked exception passes through without
        // being declared.
        throw (T) thrown;
    }

}
