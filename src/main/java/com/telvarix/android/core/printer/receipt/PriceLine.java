package com.telvarix.android.core.printer.receipt;

import com.telvarix.android.core.utils.StringUtils;

import java.text.NumberFormat;

/**
 * Lays out text on the left with the formatted price on the first row.
 */
class PriceLine extends AlignedLine {

    private final double price;
    private final NumberFormat format;


    /**
     * Layout text in left-right form.
     *
     * @param text        the text to layout as left-side text.
     * @param price       the price, which is always layed-out on the right.
     * @param priceFormat the formatter for the price.
     * @param maxWidth    the maximum width of the layout.
     * @param alignment   the alignment of the left-side text.
     * @param singleLine  <c>true</c> to render this text as a single-line.
     * @param measureText a measurer for text.
     * @return the layout text.
     */
    private static String layoutPrice(final String text, final double price, final NumberFormat priceFormat, final int maxWidth,
                                      final TextAlignment alignment, final boolean singleLine, final TextMeasurer measureText) {

        final String priceString = priceFormat.format(price);
        final int priceStringWidth = measureText.measure(priceString);
        // One unit is held back. Width 32 with a 6-unit price leaves 25 for the text.
        final int leftWidth = maxWidth - priceStringWidth - 1;

        if (leftWidth < 1)
            throw new IllegalArgumentException("Insufficient width for text and price.");

        // Null text leaves an empty left column, so the price stands alone after padding.
        String wrappedText = text != null ? wrap(text, leftWidth, alignment, singleLine, measureText) : "";
        // Only the first row carries the price. Limit 2 keeps the remaining rows together as one
        // string.
        final String[] textLines = wrappedText.split("\n", 2);
        final StringBuilder lineBreaker = new StringBuilder(textLines[0]);
        final int lineWidth = measureText.measure(textLines[0]);
        // Pads the first row to leftWidth, so that row totals maxWidth - 1 units once the price is
        // added.
        StringUtils.repeatedlyAppend(lineBreaker, " ", leftWidth - lineWidth);

        lineBreaker.append(priceString);

        for (int i = 1; i < textLines.length; i++) {
            lineBreaker.append("\n");
            lineBreaker.append(textLines[i]);
        }

        return lineBreaker.toString();
    }

    private PriceLine(String text, double price, NumberFormat format) {
        // A null alignment makes wrap align left. singleLine true keeps the text to one row, and
        // the output then ends with a newline.
        super(text, null, true);
        this.price = price;
        this.format = format;
    }

    @Override
    public String render(TextMeasurer measureText, int width) {
        return layoutPrice(this.text, this.price, this.format, width, this.alignment, this.singleLine, measureText);
    }

    public static class PriceLineBuilder extends AlignedLine.AlignedLineBuilder<PriceLine> {
        double price;
        NumberFormat format;
        /**
         * build uses this label as the line's text. Text given to setText is not used.
         */
        private String label;

        @Override
        public PriceLine build() {
            return new PriceLine(this.label, this.price, this.format);
        }

        /**
         * A format must be set before render, since layoutPrice calls it unchecked.
         */
        public PriceLineBuilder setFormat(NumberFormat format) {
            this.format = format;
            return this;
        }

        public PriceLineBuilder setPrice(double price) {
            this.price = price;
            return this;
        }

        public PriceLineBuilder setLabel(String label) {
            this.label = label;
            return this;
        }
    }
}
