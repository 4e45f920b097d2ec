package com.telvarix.android.core.view.paper;

import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;

/**
 * Utilities to operate on Android rectangles.
 */
final class RectUtils {

    /**
     * Returns a new {@link Rect} with integer values from the original {@link RectF}.
     *
     * @param rectF The original rect with float values.
     * @return a new rect object.
     */
    static Rect toRect(@NonNull RectF rectF) {
        Rect rect = new Rect();
        toRect(rectF, rect);
        return rect;
    }

    /**
     * Copies the values from the original {@link RectF} to the destination {@link Rect}.
     *
     * @param rectF The original rect with float values.
     * @param dest The destination rect for the integer values.
     */
    static void toRect(@NonNull RectF rectF, @NonNull Rect dest) {
        // Even with zero inflation, the edges round outward.
        inflateToRect(rectF, 0f, dest);
    }

    /**
     * Copies the values from the original {@link RectF} to the destination {@link Rect}
     * and inflates it by the horizontal and vertical amount specified.
     *
     * @param rectF The original rect with float values.
     * @param inflateSize The size to inflate the rect by.
     * @param dest The destination rect for the integer values.
     */
    static void inflateToRect(@NonNull RectF rectF, float inflateSize, @NonNull Rect dest) {
        setInflatedRect(rectF.left, rectF.top, rectF.right, rectF.bottom, inflateSize, dest);
    }

    /**
     * floor and ceil round outward, so the integer rect always covers the float rect. For example,
     * left 2.3 with inflate 1 becomes 1, and right 5.2 becomes 7.
     */
    static void setInflatedRect(float left, float top, float right, float bottom,
                                float inflateSize, @NonNull Rect dst) {
        dst.left = (int) Math.floor(left - inflateSize);
        dst.top = (int) Math.floor(top - inflateSize);
        dst.right = (int) Math.ceil(right + inflateSize);
        dst.bottom = (int) Math.ceil(bottom + inflateSize);
    }

    /**
     * The original is not inflated again. dest may be the same object as original, because each
     * field reads original before writing it.
     */
    static void unionInflatedRect(@NonNull Rect original, float left, float top, float right, float bottom,
                                  float inflateSize, @NonNull Rect dest) {
        dest.left = (int) Math.min(original.left, Math.floor(left - inflateSize));
        dest.top = (int) Math.min(original.top, Math.floor(top - inflateSize));
        dest.right = (int) Math.max(original.right, Math.ceil(right + inflateSize));
        dest.bottom = (int) Math.max(original.bottom, Math.ceil(bottom + inflateSize));
    }
}
