/*
 * Builds a 300 ms animator that blends a TextView's text color from one ARGB value to another,
 * channel by channel. It is returned unstarted, so the caller must call start().
 */
package com.telvarix.android.core.utils;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.widget.TextView;

public final class TextColorAnimator {

    public static ValueAnimator animateTextColor(final TextView view, int fromColor, int toColor) {
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        valueAnimator.addUpdateListener(animation -> view.setTextColor((int) animation.getAnimatedValue()));
        valueAnimator.setDuration(300);

        return valueAnimator;
    }
}
