/*
 * A text line that is always centered and may wrap; the builder forwards only the text, so any
 * alignment set on it is dropped.
 */
package com.telvarix.android.core.printer.receipt;

class TitleLine extends AlignedLine {
    private TitleLine(String text) {
        super(text, TextAlignment.CENTER, false);
    }

    public static class TitleLineBuilder extends AlignedLine.AlignedLineBuilder<TitleLine> {

        @Override
        public TitleLine build() {
            return new TitleLine(this.text);
        }

    }
}
