/*
 * Base for receipt items drawn as graphics rather than text. It holds the application context and
 * a non-negative spacing, and supplies a solid black fill paint. It also reads an optional integer
 * spacing from parsed attributes; subclasses give the height and the drawing.
 */
package com.telvarix.android.core.printer.receipt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Map;

abstract class ReceiptItem {

    /**
     * Default gap in pixels until attributes or a subclass change it.
     */
    private int spacing = 5;

    private final Context context;

    ReceiptItem(Context context) {
        this.context = context.getApplicationContext();
    }

    Paint createPaint() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        return paint;
    }

    void applyAttributes(Map<String, Object> stringObjectMap) {
        if (stringObjectMap.size() < 1) {
            return;
        }

        // The cast relies on readAttributes having stored spacing as an Integer.
        Integer spacing = (Integer)stringObjectMap.get("spacing");
        if (spacing != null) {
            this.setSpacing(spacing);
        }
    }

    public abstract int measureHeight(int maxWidth);

    Context getContext() {
        return context;
    }

    public abstract void draw(Canvas canvas, int startY);

    void setSpacing(int spacing) {
        // Negative values clamp to zero, so -3 becomes 0.
        this.spacing = spacing < 0 ? 0 : spacing;
    }

    int getSpacing() {
        return this.spacing;
    }

}
