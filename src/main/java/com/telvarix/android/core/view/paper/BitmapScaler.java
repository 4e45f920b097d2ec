package com.telvarix.android.core.view.paper;

import android.graphics.Bitmap;

/**
 * Utility class to scale bitmaps down to a maximal side length.
 */
final class BitmapScaler {

    /**
     * Scales a bitmap down so that its longest side is at most the given size, preserving aspect
     * ratio. Bitmaps that already fit are not enlarged.
     *
     * @param bitmap  the bitmap to process.
     * @param size    the max size to limit the biggest side of the bitmap to.
     * @return        the scaled input bitmap.
     */
    static Bitmap scaleBitmap(Bitmap bitmap, int size) {
        float width = bitmap.getWidth(), height = bitmap.getHeight(),
                max = Math.max(width, height);

        // Capped at 1 so bitmaps are never enlarged. For example, 2000x1000 with size 500 gives
        // scale 0.25 and a 500x250 result.
        float scale = Math.min((size + 0f) / max, 1);

        // The int casts truncate, so a side that truncates to 0 makes createScaledBitmap throw.
        // filter false gives nearest-neighbour sampling.
        return Bitmap.createScaledBitmap(bitmap, (int) (width * scale), (int) (height * scale),
                false);
    }

}
