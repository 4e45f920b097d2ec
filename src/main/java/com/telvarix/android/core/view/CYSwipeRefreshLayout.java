/*
 * A swipe-refresh layout that holds setRefreshing calls made before its first layout. It applies
 * the last requested state once that layout runs, and later calls go straight through.
 */
package com.telvarix.android.core.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CYSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Becomes true during the first onLayout and stays true.
     */
    private boolean layoutReady = false;
    private boolean pendingRefreshing = false;

    public CYSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CYSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (layoutReady) {
            super.setRefreshing(refreshing);
        } else {
            // Only the latest request is kept, so true followed by false before layout applies
            // false.
            pendingRefreshing = refreshing;
        }
    }

    // Applies a refreshing state requested before the first layout

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!layoutReady) {
            layoutReady = true;
            // Runs after super.onLayout, so the state is applied to a laid-out view. If nothing
            // was requested, false is applied.
            super.setRefreshing(pendingRefreshing);
        }
    }
}
