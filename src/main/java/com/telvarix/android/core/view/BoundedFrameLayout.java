/*
 * Caps a frame layout's measured width and height at optional pixel bounds, read from the
 * BoundedView styleable or set later in dp. onMeasure shrinks each incoming measure spec to its
 * bound when the bound is positive and smaller than the size the parent offers. It keeps the
 * parent's mode and then lets FrameLayout measure the children against the reduced spec. A bound
 * of zero leaves that axis uncapped.
 */
package com.telvarix.android.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.telvarix.android.core.R;
import com.telvarix.android.core.utils.DensityUtils;

public class BoundedFrameLayout extends FrameLayout {

    /**
     * Both bounds are held in pixels, and zero switches off the cap on that axis.
     */
    private int boundedHeight;
    private int boundedWidth;

    public BoundedFrameLayout(Context context) {
        super(context);
        this.boundedWidth = 0;
        this.boundedHeight = 0;
    }

    public BoundedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor no attributes are read, so both bounds stay off.
        if (isInEditMode()) {
            this.boundedWidth = 0;
            this.boundedHeight = 0;
        } else {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BoundedView);

            if (a != null) {
                int boundedWidthAttr = R.styleable.BoundedView_bounded_width;
                int boundedHeightAttr = R.styleable.BoundedView_bounded_height;

                // getDimensionPixelSize returns the attribute already converted to pixels, and a
                // missing attribute falls back to 0, which means no cap.
                this.boundedWidth =
                        a.getDimensionPixelSize(boundedWidthAttr, 0);
                this.boundedHeight =
                        a.getDimensionPixelSize(boundedHeightAttr, 0);

                a.recycle();
            } else {
                this.boundedWidth = 0;
                this.boundedHeight = 0;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Example: with a bound of 300px and a parent offering AT_MOST 500, the spec becomes
        // AT_MOST 300. An offer of 200 or of 0 leaves the spec unchanged, so the bound never
        // enlarges the view.
        if (boundedWidth > 0 && boundedWidth < specWidthSize) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(boundedWidth, specWidthMode);
        }

        int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (boundedHeight > 0 && boundedHeight < specHeightSize) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(boundedHeight, specHeightMode);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Takes dp but stores pixels, so getBoundedHeight returns a different unit from this argument;
     * requestLayout makes onMeasure apply the new bound.
     */
    public void setBoundedHeight(int boundedHeight) {
        this.boundedHeight = DensityUtils.dpToPx(getContext(), boundedHeight);

        requestLayout();
    }

    /**
     * Same dp-to-pixel conversion and relayout as setBoundedHeight, for the width.
     */
    public void setBoundedWidth(int boundedWidth) {
        this.boundedWidth = DensityUtils.dpToPx(getContext(), boundedWidth);

        requestLayout();
    }

    public int getBoundedHeight() {
        return boundedHeight;
    }

    public int getBoundedWidth() {
        return boundedWidth;
    }
}
