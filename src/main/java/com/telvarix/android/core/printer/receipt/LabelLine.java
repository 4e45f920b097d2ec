/*
 * Renders a text line that may carry a label. Without a label it wraps like any aligned line. With
 * one, it puts a single-line, left-aligned label on the left and the wrapped text beside it, and
 * joins the two with StringUtils.merge.
 */
package com.telvarix.android.core.printer.receipt;

import com.telvarix.android.core.utils.StringUtils;

class LabelLine extends AlignedLine {
    private final String label;


    private LabelLine(String text, final String label, TextAlignment alignment, boolean singleLine) {
        super(text, alignment, singleLine);
        this.label = label;
    }


    @Override
    public String render(final TextMeasurer measureText, final int width) {
        // Checked before the label test, so even unlabelled lines need a width of at least 3.
        if (width < 3)
            throw new IllegalArgumentException("Width is too small.");

        if (label == null) return super.render(measureText, width);

        // For example, width 32 gives labelWidth 15, which leaves one column of the left half as
        // the gap.
        int labelWidth = (width / 2) - 1;

        String labelLines = wrap(label, labelWidth, TextAlignment.LEFT, true, measureText);
        final int labelLength = measureText.measure(labelLines);


        // With width 32 and labelLines measuring 10, the text gets max(16, 21) = 21 columns; a
        // long label never pushes the text below half the width.
        String textLines = wrap(text, Math.max(width / 2, width - labelLength - 1), alignment, singleLine, measureText);

        // The text column starts one past the label's measured width, capped at labelWidth + 1.
        return StringUtils.merge(labelLines, textLines, Math.min(labelWidth, labelLength) + 1, measureText);
    }


    public static class LabelLineBuilder extends AlignedLine.AlignedLineBuilder<LabelLine> {
        String label;

        @Override
        public LabelLine build() {
            return new LabelLine(this.text, this.label, this.alignment, this.singleLine);
        }

        public LabelLineBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

    }

}
