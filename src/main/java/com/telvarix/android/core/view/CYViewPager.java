/*
 * A ViewPager whose swiping can be blocked separately toward the previous and the next page. Both
 * touch entry points run each event through a direction check first, and the parent pager sees the
 * event only if the check allows it. The check compares each move position with the position
 * recorded at touch down.
 */
package com.telvarix.android.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CYViewPager extends ViewPager {

    private boolean canGoBack = true;
    private boolean canGoForward = true;
    private float lastTouchX = 0;

    public CYViewPager(Context context) {
        super(context);
    }

    public CYViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Rejects drags toward a direction that is currently disabled.
    private boolean allowTouch(MotionEvent event) {
        switch(event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getX();
                // A finger moving right (x increasing) drags toward the previous page, so it is
                // refused when canGoBack is false, and moving left is refused when canGoForward is
                // false; for example, down at x=100 then a move to x=140 is blocked when canGoBack
                // is false.
                if ((canGoBack == false && lastTouchX < currentX)
                        || (canGoForward == false && lastTouchX > currentX)) {
                    return false;
                }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return  allowTouch(event) && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return  allowTouch(event) && super.onTouchEvent(event);
    }

    public void setCanGoBack(boolean canGoBack) {
        this.canGoBack = canGoBack;
    }

    public void setCanGoForward(boolean canGoForward) {
        this.canGoForward = canGoForward;
    }

    /**
     * Sets both directions at once; false blocks swiping either way, though page changes made
     * through setCurrentItem are not checked here.
     */
    public void setCanTurnPage(boolean canTurnPage) {
        this.canGoBack = canTurnPage;
        this.canGoForward = canTurnPage;
    }

}
