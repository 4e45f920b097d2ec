package com.telvarix.android.core.view.paper;

/**
 * Utilities to compute distances between 2D points.
 */
final class DistanceUtils {

    /**
     * Computes and returns the manhattan distance of the 2 specified points.
     */
    static float manhattanDistance(float x1, float y1, float x2, float y2) {
        // For (0,0) and (3,4) this gives 7, where the straight-line distance is 5.
        return Math.abs(x1 - x2) + Math.abs(y1 - y2);
    }
}
