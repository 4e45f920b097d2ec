/*
 * A web view that keeps its linked SwipeRefreshLayout enabled only when the page is at its top, so
 * pull-to-refresh does not fight page scrolling. A finger down disables the refresh layout and
 * lifting it re-enables it. Scrolling away from the top disables it, and an upward overscroll
 * clamped at the top re-enables it. With no refresh layout attached nothing changes, and a refresh
 * in progress is never toggled.
 */
package com.telvarix.android.core.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeRefreshableWebView extends WebView {

    /**
     * The refresh layout may be null, and each caller of setSwipeRefreshEnabled checks for null
     * first.
     */
    @Nullable
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True when the last overScrollBy moved upward (negative deltaY); onOverScrolled reads it to
     * detect a pull past the top.
     */
    private boolean overScrolledUp;

    public SwipeRefreshableWebView(Context context) {
        super(context);
    }

    public SwipeRefreshableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRefreshableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SwipeRefreshableWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setSwipeRefreshLayout(@Nullable SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * Left alone while refreshing, so a running refresh is not disabled mid-way.
     */
    private void setSwipeRefreshEnabled(boolean enabled) {
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setEnabled(enabled);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (swipeRefreshLayout != null) {
            // Enables refresh only when the vertical scroll was clamped, the motion was upward and
            // the page sits at scroll 0, that is, when the user pulls past the top.
            if (clampedY && overScrolledUp && getScrollY() == 0) {
                setSwipeRefreshEnabled(true);
            }
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (swipeRefreshLayout != null) {
            // Any vertical position other than the top turns refresh off.
            if (getScrollY() != 0) {
                setSwipeRefreshEnabled(false);
            }
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Recorded before the superclass runs, because the superclass then calls onOverScrolled,
        // which needs the direction.
        overScrolledUp = deltaY < 0;
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();

        if (swipeRefreshLayout != null) {
            // Refresh is off while a finger is down, so the page handles the gesture; it is
            // re-enabled on up or cancel.
            if (action == MotionEvent.ACTION_DOWN) {
                setSwipeRefreshEnabled(false);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                setSwipeRefreshEnabled(true);
            }
        }

        return super.onTouchEvent(ev);
    }

}
