/*
 * A linear layout that caps its measured width and height at optional pixel bounds. The bounds
 * come from the BoundedView attributes or are set in dp at runtime. onMeasure lowers an incoming
 * size only when a positive bound is smaller, and keeps the parent's measure mode.
 */
package com.telvarix.android.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.telvarix.android.core.R;
import com.telvarix.android.core.utils.DensityUtils;

public class BoundedLinearLayout extends LinearLayoutCompat {

    private int boundedWidth;
    private int boundedHeight;

    public BoundedLinearLayout(Context context) {
        super(context);
        boundedWidth = 0;
        boundedHeight = 0;
    }

    public BoundedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor no attributes are read, so both bounds stay 0, which means no
        // limit.
        if (isInEditMode()) {
            boundedWidth = 0;
            boundedHeight = 0;
        } else {
            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.BoundedView);
            if (styledAttributes != null) {
                int boundedWidthAttr = R.styleable.BoundedView_bounded_width;
                int boundedHeightAttr = R.styleable.BoundedView_bounded_height;

                // Dimensions are converted to whole pixels. A missing attribute gives 0, which
                // turns that bound off.
                boundedWidth = styledAttributes.getDimensionPixelSize(boundedWidthAttr, 0);
                boundedHeight = styledAttributes.getDimensionPixelSize(boundedHeightAttr, 0);

                styledAttributes.recycle();
            } else {
                boundedWidth = 0;
                boundedHeight = 0;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Example: a 300 px bound with the parent offering AT_MOST 500 becomes AT_MOST 300. An
        // offer of 200 is left alone. The mode is kept, so an EXACTLY spec becomes exactly the
        // bound.
        if (boundedWidth > 0 && boundedWidth < widthSize) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(boundedWidth, widthMode);
        }

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (boundedHeight > 0 && boundedHeight < heightSize) {
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(boundedHeight, heightMode);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int getBoundedHeight() {
        return boundedHeight;
    }

    /**
     * Takes dp but stores pixels, so getBoundedHeight returns pixels, not the value passed in.
     * requestLayout makes the new bound apply on the next measure.
     */
    public void setBoundedHeight(int heightDp) {
        boundedHeight = DensityUtils.dpToPx(getContext(), heightDp);
        this.requestLayout();
    }

    public int getBoundedWidth() {
        return boundedWidth;
    }

    public void setBoundedWidth(int widthDp) {
        // Converts dp to pixels in the same way as setBoundedHeight.
        boundedWidth = DensityUtils.dpToPx(getContext(), widthDp);
        this.requestLayout();
    }

}
