package com.telvarix.android.core.printer.receipt;

/**
 * Base for items rendered to plain text, sized in TextMeasurer units rather than pixels.
 */
abstract class ReceiptLine {
    /**
     * Renders an aligned line of text.
     *
     * @param width the maximum width for each line.
     * @return the wrapped text.
     */
    protected abstract String render(final TextMeasurer measureText, final int width);

    static abstract class LineBuilder<T extends ReceiptLine> {
    }
}
