/*
 * Base for text items drawn onto a bitmap with StaticLayout. It holds the text, a font size and a
 * typeface. Height is the layout height plus spacing, and drawing translates the canvas down by
 * startY plus spacing before the layout is drawn at full canvas width. measureHeight and draw both
 * build their layout through createLayout, so an override of it changes both together.
 */
package com.telvarix.android.core.printer.receipt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.Map;

abstract class TextItem extends ReceiptItem {

    private String text;
    /**
     * Default until a font-size attribute or a subclass sets another value.
     */
    private int fontSize = 18;
    private Typeface typeface;

    TextItem(Context context) {
        super(context);
        typeface = Typeface.create("sans-serif", Typeface.NORMAL);
    }

    @Override
    public int measureHeight(int maxWidth) {
        StaticLayout layout = createLayout(maxWidth);
        return layout.getHeight() + getSpacing();
    }

    StaticLayout createLayout(int width) {
        TextPaint textPaint = new TextPaint();
        textPaint.set(createPaint());
        // Centered, with a 1.2 line-spacing multiplier and no font padding.
        return new StaticLayout(text, textPaint, width,
                Layout.Alignment.ALIGN_CENTER, 1.2f, 0, false);
    }

    @Override
    public void draw(Canvas canvas, int startY) {
        // save and restore keep the translation from affecting later drawing on the same canvas.
        canvas.save();
        canvas.translate(0, startY + getSpacing());
        StaticLayout layout = createLayout(canvas.getWidth());
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public void applyAttributes(Map<String, Object> stringObjectMap) {
        // Spacing is handled by the base class before font size is read.
        super.applyAttributes(stringObjectMap);
        if (stringObjectMap.size() < 1) {
            return;
        }

        // The cast relies on readAttributes having stored font-size as an Integer.
        Integer fontSize = (Integer)stringObjectMap.get("font-size");
        if (fontSize != null) {
            setFontSize(fontSize);
        }
    }

    public TextItem setText(String text) {
        this.text = text;
        return this;
    }

    void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    String getText() {
        return this.text;
    }

    void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    int getFontSize() {
        return this.fontSize;
    }

    Typeface getTypeface() {
        return this.typeface;
    }

}
