/*
 * A frame layout that takes over any touch gesture once it has more than one pointer, so children
 * only ever handle single-finger touches. Single-pointer events follow FrameLayout's own
 * interception rules.
 */
package com.telvarix.android.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SingleTouchFrameLayout extends FrameLayout {

    public SingleTouchFrameLayout(@NonNull Context context) {
        super(context);
    }

    public SingleTouchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleTouchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true once a second finger lands takes the rest of the gesture from the child,
        // which receives ACTION_CANCEL.
        return ev.getPointerCount() > 1 || super.onInterceptTouchEvent(ev);
    }

}
