/*
 * A bold sans-serif title with a default font size of 30. Its paint reads the current font size
 * and typeface on every call, so a font-size attribute applied after construction still takes
 * effect when it is drawn.
 */
package com.telvarix.android.core.printer.receipt;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

class TitleItem extends TextItem {

    TitleItem(Context context) {
        super(context);
        setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        setFontSize(30);
    }

    @Override
    public Paint createPaint() {
        Paint paint = super.createPaint();
        paint.setTextSize(getFontSize());
        paint.setTypeface(getTypeface());
        return paint;
    }

}
