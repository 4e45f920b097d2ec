/*
 * Holds, in time order, the pooled ThickPoints still waiting to be drawn, plus flags saying
 * whether the current batch starts or ends a stroke. DrawThread adds samples at the back, polls
 * from the front, and pushes undrawn points back to the front so the next batch continues from
 * them.
 */
package com.telvarix.android.core.view.paper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

final class PointQueue {

    private final List<ThickPoint> points = new ArrayList<>(30);

    private boolean endOfStroke;
    private boolean startOfStroke;

    @Nullable
    private ThickPoint peekLast() {
        return isEmpty() ? null : points.get(points.size() - 1);
    }

    boolean isEmpty() {
        return points.isEmpty();
    }

    ThickPoint poll() {
        // ArrayList.remove(0) throws on an empty list, so callers check isEmpty first.
        return points.remove(0);
    }

    void pushFront(@NonNull ThickPoint... prevPoint) {
        // The loop runs backward so that pushFront(a, b, c) leaves a, b, c at the front in that
        // order.
        for (int i = prevPoint.length - 1; i > -1; i--) {
            points.add(0, prevPoint[i]);
        }
    }

    void add(float x, float y, float pressure) {
        ThickPoint lastPoint = peekLast();
        // A sample that the last point's isNear accepts is merged into that point, keeping the
        // larger width, rather than adding a near-duplicate point.
        if (lastPoint == null || !lastPoint.isNear(x, y)) {
            ThickPoint tp = ThickPointPool.obtainAt(x, y, pressure);
            points.add(tp);
        } else {
            lastPoint.pressure = Math.max(lastPoint.pressure, pressure);
        }
    }

    /**
     * Sets whether this batch of points makes the end of a continuous stroke.
     */
    void setEndOfStroke(boolean endOfStroke) {
        this.endOfStroke = endOfStroke;
    }

    void setStartOfStroke(boolean startOfStroke) {
        this.startOfStroke = startOfStroke;
    }

    boolean isEndOfStroke() {
        return endOfStroke;
    }

    boolean isStartOfStroke() {
        return startOfStroke;
    }
}
