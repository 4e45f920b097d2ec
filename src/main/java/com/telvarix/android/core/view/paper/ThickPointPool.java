/*
 * Reuses ThickPoint objects through a per-thread pool of up to 100 points, so drawing does not
 * allocate a new point for every touch sample. obtain takes a pooled point or creates a new one,
 * and recycle resets points before returning them to the pool.
 */
package com.telvarix.android.core.view.paper;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

final class ThickPointPool {

    /**
     * ThreadLocal gives each thread its own pool without locking, and a point recycled on a given
     * thread joins that thread's pool.
     */
    private static final ThreadLocal<Pools.Pool<ThickPoint>> poolHolder = new ThreadLocal<Pools.Pool<ThickPoint>>() {
        @Override
        protected Pools.Pool<ThickPoint> initialValue() {
            return new Pools.SimplePool<ThickPoint>(100) {
                @Override
                public boolean release(@NonNull ThickPoint element) {
                    // The point is reset before it is stored, so every acquired point has passed
                    // through reset.
                    return super.release(element.reset());
                }
            };
        }
    };

    @NonNull
    static ThickPoint obtainAt(float x, float y, float pressure) {
        ThickPoint point = obtain();
        point.x = x;
        point.y = y;
        point.pressure = pressure;
        return point;
    }

    @NonNull
    static ThickPoint copyOf(@NonNull ThickPoint original) {
        return obtainAt(original.x, original.y, original.pressure);
    }

    @NonNull
    static ThickPoint obtain() {
        Pools.Pool<ThickPoint> pool = poolHolder.get();
        if (pool == null) {
            return new ThickPoint();
        }
        ThickPoint point = pool.acquire();
        return point == null ? new ThickPoint() : point;
    }

    static void recycle(@NonNull ThickPoint... points) {
        Pools.Pool<ThickPoint> pool = poolHolder.get();
        if (pool == null) {
            return;
        }
        for (int i = 0; i < points.length; i++) {
            // release returns false once the pool is full, and the rest of the array is then left
            // to the garbage collector.
            if (!pool.release(points[i])) {
                break;
            }
        }
    }
}
