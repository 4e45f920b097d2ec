/*
 * Draws a horizontal separator across the full bitmap width. Its height is the spacing plus a
 * fixed 4 px, and the 4 px wide stroke is drawn at the bottom of that height.
 */
package com.telvarix.android.core.printer.receipt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

class RulerItem extends ReceiptItem {

    private final static int DEFAULT_SPACING = 4;

    RulerItem(Context context) {
        super(context);
    }

    public void draw(Canvas canvas, int startY) {
        // With the default spacing of 5, the line sits at y = startY + 9.
        canvas.drawLine(0, startY + measureHeight(canvas.getWidth()), canvas.getWidth(),
                startY + measureHeight(canvas.getWidth()), createPaint());
    }

    @Override
    Paint createPaint() {
        Paint paint = super.createPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DEFAULT_SPACING);
        return paint;
    }

    @Override
    public int measureHeight(int maxWidth) {
        return getSpacing() + DEFAULT_SPACING;
    }

}
