/*
 * Alignment choices for text lines; toString gives the lowercase name, such as "center".
 */
package com.telvarix.android.core.printer.receipt;

import java.util.Locale;

enum TextAlignment {
    LEFT, RIGHT, CENTER;

    @Override
    public String toString() {
        return super.toString().toLowerCase(Locale.US);
    }
}
