/*
 * A text line that is always centered and may wrap; the builder passes on only the text, so any
 * alignment set on it is dropped.
 */
package com.telvarix.android.core.printer.receipt;

class SubtitleLine extends AlignedLine {

    private SubtitleLine(String text) {
        super(text, TextAlignment.CENTER, false);
    }

    public static class SubtitleLineBuilder extends AlignedLine.AlignedLineBuilder<SubtitleLine> {

        @Override
        public SubtitleLine build() {
            return new SubtitleLine(this.text);
        }

    }

}
