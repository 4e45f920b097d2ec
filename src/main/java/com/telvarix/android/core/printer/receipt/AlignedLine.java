package com.telvarix.android.core.printer.receipt;

import com.telvarix.android.core.utils.StringUtils;

/**
 * A text line with an alignment. With singleLine set, only the first wrapped row is kept.
 */
abstract class AlignedLine extends ReceiptLine {

    final String text;
    final TextAlignment alignment;
    final boolean singleLine;


    AlignedLine(String text, TextAlignment alignment, boolean singleLine) {
        this.text = text;
        this.alignment = alignment;
        this.singleLine = singleLine;
    }

    /**
     * Appends some text to the given buffer, aligned within a specified width.
     *
     * @param textLinesBuffer the buffer to which to append aligned text.
     * @param text            the text to align.
     * @param width           the width with which to align text.
     * @param alignment       the alignment of the text.
     * @param measureText     an estimator of text width.
     */
    private static void appendAligned(StringBuilder textLinesBuffer, String text, int width, final TextAlignment alignment,
                                      final TextMeasurer measureText) {

        // Callers must pass text that already fits the width. Wider text throws instead of
        // overflowing.
        final int textLength = measureText.measure(text);
        if (textLength > width)
            throw new IllegalArgumentException("Insufficient width for text.");

        int offset;
        switch (alignment) {
            case LEFT:
                offset = 0;
                break;
            case RIGHT:
                offset = width - textLength;
                break;
            case CENTER:
            default:
                // Centering puts the odd leftover unit on the right. Width 10 and text 7 give
                // offset 1.
                offset = (width - textLength) >> 1;
                break;
        }
        // Only leading spaces are added and nothing trails. The default measurer counts each space
        // as 1 unit, so offset equals the number of spaces.
        if (offset > 0)
            StringUtils.repeatedlyAppend(textLinesBuffer, " ", offset);

        textLinesBuffer.append(text);
    }

    /**
     * Wraps text to make it fit within a maximum line width.
     *
     * @param text        the text to wrap.
     * @param maxWidth    the maximum width of the resulting lines.
     * @param alignment   the alignment for the text.
     * @param singleLine  <c>true</c> to render this text as a single-line.
     * @param measureText a measurer for text.
     * @return the wrapped text.
     */
    static String wrap(String text, final int maxWidth, TextAlignment alignment, boolean singleLine, final TextMeasurer measureText) {

        // A null alignment means left.
        if (alignment == null) {
            alignment = TextAlignment.LEFT;
        }

        // text must be non-null, since its length is read before any check. Capacity is doubled to
        // leave room for padding and line breaks.
        final StringBuilder textLinesBuffer = new StringBuilder(text.length() << 1);

        // split drops trailing empty parts. Text made only of newlines, such as "\n", yields no
        // parts and renders as one empty line.
        String[] lines = text.split("\n");
        if (lines.length > 0) {
            for (String line : lines) {
                // Trimmed so that spaces in the source do not shift the alignment.
                line = line.trim();
                do {
                    String scaledPrefix = StringUtils.getScaledPrefix(line, maxWidth, measureText);
                    // Every row ends with a newline, so a non-empty result always ends with one.
                    appendAligned(textLinesBuffer, scaledPrefix.trim(), maxWidth, alignment, measureText);
                    textLinesBuffer.append("\n");
                    // Cuts by the untrimmed prefix length, so the consumed characters are removed
                    // exactly.
                    line = line.substring(scaledPrefix.length(), line.length());

                    // singleLine stops after the first row of the first part. The rest of the text
                    // is dropped.
                    if (singleLine)
                        return textLinesBuffer.toString();

                } while (!StringUtils.isNullOrEmpty(line));
            }
        } else {
            textLinesBuffer.append("\n");
        }

        return textLinesBuffer.toString();
    }

    /**
     * Renders an aligned line of text.
     *
     * @param width the maximum width for each line.
     * @return the wrapped text.
     */
    @Override
    protected String render(final TextMeasurer measureText, int width) {
        return wrap(text, width, alignment, singleLine, measureText);
    }


    /**
     * There is no setter for singleLine, so it stays false unless a subclass sets the field.
     */
    static protected abstract class AlignedLineBuilder<T extends AlignedLine> extends ReceiptLine.LineBuilder<T> {
        String text;
        TextAlignment alignment;
        boolean singleLine;

        public AlignedLineBuilder<T> setAlignment(TextAlignment alignment) {
            this.alignment = alignment;
            return this;
        }

        public AlignedLineBuilder<T> setText(String text) {
            this.text = text;
            return this;
        }

        public abstract T build();
    }
}
