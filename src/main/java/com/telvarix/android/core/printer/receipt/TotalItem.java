/*
 * Draws a total as a label on the left and a currency amount right-aligned in the same band, in
 * bold sans-serif at size 24, with a default spacing of 10. The amount is laid out across the full
 * width with opposite alignment, and the label across the width minus the amount's pixel width, so
 * the label stops before the amount's reserved width. setAmount must run before measuring or
 * drawing, because it sets both the amount text and its width.
 */
package com.telvarix.android.core.printer.receipt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.telvarix.android.core.utils.StringUtils;

class TotalItem extends TextItem {

    private String amountText;
    /**
     * Pixel width of amountText measured with this item's paint.
     */
    private int amountWidth;

    TotalItem(Context context) {
        super(context);
        setSpacing(10);
        setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        setFontSize(24);
    }

    private StaticLayout createRightLayout(int width) {
        TextPaint textPaint = new TextPaint();
        textPaint.set(createPaint());
        return new StaticLayout(amountText, textPaint, width,
                Layout.Alignment.ALIGN_OPPOSITE, 1.0f, 0, true);
    }

    /**
     * Measured at the widths draw uses. The taller of the label and the amount sets the height.
     */
    @Override
    public int measureHeight(int maxWidth) {
        // For example, a 384 px width with amountWidth 80 lays out the label in 304 px; the height
        // is the taller of the two layouts plus spacing.
        return Math.max(createLayout(maxWidth - amountWidth).getHeight(),
                createRightLayout(maxWidth).getHeight()) + getSpacing();
    }

    @Override
    public void draw(Canvas canvas, int startY) {
        canvas.save();
        canvas.translate(0, startY + getSpacing());
        StaticLayout layout = createRightLayout(canvas.getWidth());
        layout.draw(canvas);
        // Drawn at the same origin as the amount; ALIGN_NORMAL keeps the label starting at the
        // left edge.
        layout = createLayout(canvas.getWidth() - amountWidth);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    Paint createPaint() {
        Paint paint = super.createPaint();
        paint.setTextSize(getFontSize());
        paint.setTypeface(getTypeface());
        paint.setTextAlign(Paint.Align.LEFT);
        return paint;
    }

    @Override
    StaticLayout createLayout(int width) {
        TextPaint textPaint = new TextPaint();
        textPaint.set(createPaint());
        // Unlike TextItem, this layout is left-aligned with a 1.0 multiplier and font padding, so
        // the label lines up with the amount's layout.
        return new StaticLayout(getText(), textPaint, width,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, true);
    }

    public TotalItem setAmount(double amount) {
        TextPaint textPaint = new TextPaint();
        textPaint.set(createPaint());
        amountText = StringUtils.currencyValue(amount);
        // The width is fixed here. It is measured in px with the item's paint, and later
        // font-size changes do not update it.
        amountWidth = (int) Math.ceil(textPaint.measureText(amountText));
        return this;
    }

}
