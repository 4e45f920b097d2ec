/*
 * A LinearLayoutCompat that intercepts any touch event carrying more than one pointer, keeping
 * multi-finger gestures away from its children. Single-pointer events fall through to the default
 * interception.
 */
package com.telvarix.android.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

public class SingleTouchLinearLayout extends LinearLayoutCompat {

    public SingleTouchLinearLayout(@NonNull Context context) {
        super(context);
    }

    public SingleTouchLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleTouchLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A second pointer makes this return true, so the child gets ACTION_CANCEL and the layout
        // receives the remaining events.
        return ev.getPointerCount() > 1 || super.onInterceptTouchEvent(ev);
    }

}
