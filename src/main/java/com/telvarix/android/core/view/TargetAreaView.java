/*
 * Draws a dimming mask around a rectangular target area and rounded corner brackets on its edges.
 * setTargetArea stores the area, derives bracketRect by growing it half a bracket thickness on
 * each side, and invalidates. onDraw then paints four mask rectangles that leave the area clear,
 * followed by eight bracket bars, two at each corner. A null area clears the view to transparent.
 * Colors and bracket sizes are read from resources once, in the constructor.
 */
package com.telvarix.android.core.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.telvarix.android.core.R;
import com.telvarix.android.core.utils.EqualityUtils;

public final class TargetAreaView extends View {

    /**
     * A single paint is reused for every shape, and its color is set before each batch.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maskColor;
    private final int bracketColor;
    private final int bracketLength;
    private final int bracketThickness;
    private final int bracketCornerRadius;
    /**
     * The right and bottom edges are treated as inclusive, so the drawing code adds 1 to them.
     * targetArea and bracketRect are null together or set together.
     */
    private Rect targetArea;
    /**
     * A copy of the target area, grown so that each bracket bar is centred on the area's edge.
     */
    private Rect bracketRect;

    public TargetAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final Resources resources = getResources();
        maskColor = ResourcesCompat.getColor(resources, R.color.cy__scan_mask,
                getContext().getTheme());
        bracketColor = ResourcesCompat.getColor(resources, R.color.cy__scan_bracket,
                getContext().getTheme());
        bracketLength = resources.getDimensionPixelOffset(
                R.dimen.cy__target_area_corner_bracket_line_length);
        bracketThickness = resources.getDimensionPixelOffset(
                R.dimen.cy__target_area_corner_bracket_line_thickness);
        bracketCornerRadius = resources.getDimensionPixelOffset(
                R.dimen.cy__target_area_corner_bracket_rounded_corner_radius);
    }

    /**
     * Each corner gets a vertical bar bracketLength tall and a horizontal bar bracketLength wide,
     * both bracketThickness thick, aligned to bracketRect's outer corner. Example: with
     * bracketRect left 100 and top 50, thickness 8 and length 40, the top-left corner gets one bar
     * over x 100–108, y 50–90 and another over x 100–140, y 50–58.
     */
    private void drawBrackets(Canvas canvas) {
        paint.setColor(bracketColor);

        // top-left
        canvas.drawRoundRect(
                new RectF(
                        bracketRect.left,
                        bracketRect.top,
                        bracketRect.left + bracketThickness,
                        bracketRect.top + bracketLength
                ),
                bracketCornerRadius,
                bracketCornerRadius,
                paint);
        // bottom-left
        canvas.drawRoundRect(
                new RectF(
                        bracketRect.left,
                        bracketRect.bottom + 1 - bracketLength,
                        bracketRect.left + bracketThickness,
                        bracketRect.bottom + 1
                ),
                bracketCornerRadius,
                bracketCornerRadius,
                paint);
        // top-left
        canvas.drawRoundRect(
                new RectF(
                        bracketRect.left,
                        bracketRect.top,
                        bracketRect.left + bracketLength,
                        bracketRect.top + bracketThickness
                ),
                bracketCornerRadius,
                bracketCornerRadius,
                paint);
        // top-right
        canvas.drawRoundRect(
                new RectF(
                        bracketRect.right + 1 - bracketLength,
                        bracketRect.top,
                        bracketRect.right + 1,
                        bracketRect.top + bracketThickness
                ),
                bracketCornerRadius,
                bracketCornerRadius,
                paint);
        // right-up
        canvas.drawRoundRect(
                new RectF(
                        bracketRect.right + 1 - bracketThickness,
                        bracketRect.top,
                        bracketRect.right + 1,
                        bracketRect.top + bracketLength
                ),
                bracketCornerRadius,
                bracketCornerRadius,
                paint);
        // right-bottom
        canvas.drawRoundRect(
                new RectF(
                        bracketRect.right + 1 - bracketThickness,
                        bracketRect.bottom + 1 - bracketLength,
                        bracketRect.right + 1,
                        bracketRect.bottom + 1
                ),
                bracketCornerRadius,
                bracketCornerRadius,
                paint);
        // bottom-left
        canvas.drawRoundRect(
                new RectF(
                        bracketRect.left,
                        bracketRect.bottom + 1 - bracketThickness,
                        bracketRect.left + bracketLength,
                        bracketRect.bottom + 1
                ),
                bracketCornerRadius,
                bracketCornerRadius,
                paint);
        // bottom-right
        canvas.drawRoundRect(
                new RectF(
                        bracketRect.right + 1 - bracketLength,
                        bracketRect.bottom + 1 - bracketThickness,
                        bracketRect.right + 1,
                        bracketRect.bottom + 1
                ),
                bracketCornerRadius,
                bracketCornerRadius,
                paint);
    }

    /**
     * Four rectangles tile the canvas around the area and leave the area itself unpainted.
     * Example: for a 1000×800 canvas and area (200,100,799,499), the bands are top y 0–100, left x
     * 0–200 and right x 800–1000 across rows 100–500, and bottom y 500–800.
     */
    private void drawMask(Canvas canvas) {
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();

        paint.setColor(maskColor);
        // top
        canvas.drawRect(
                0,
                0,
                width,
                targetArea.top,
                paint);
        // middle-left
        canvas.drawRect(
                0,
                targetArea.top,
                targetArea.left,
                targetArea.bottom + 1,
                paint);
        // middle-right
        canvas.drawRect(
                targetArea.right + 1,
                targetArea.top,
                width,
                targetArea.bottom + 1,
                paint);
        // bottom
        canvas.drawRect(
                0,
                targetArea.bottom + 1,
                width,
                height,
                paint);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    public void setTargetArea(Rect targetArea) {
        // Returns early, without a redraw, when EqualityUtils.equal reports that the new area
        // matches the current one.
        if (EqualityUtils.equal(targetArea, this.targetArea)) {
            return;
        }

        if (targetArea == null) {
            this.targetArea = null;
            this.bracketRect = null;
        } else {
            // Keeps the caller's Rect reference, so later changes the caller makes to it show on
            // the next redraw. bracketRect is a separate copy, so inset does not alter targetArea.
            this.targetArea = targetArea;
            this.bracketRect = new Rect(this.targetArea);
            // A negative inset grows the rect. Example: a thickness of 8 moves each side out by 4,
            // and with integer division a thickness of 7 moves each side out by 3.
            bracketRect.inset(-bracketThickness / 2, -bracketThickness / 2);
        }

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (targetArea == null) {
            // CLEAR mode wipes all pixels, so nothing from earlier draws remains.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        } else {
            drawMask(canvas);
            drawBrackets(canvas);
        }
    }

}
