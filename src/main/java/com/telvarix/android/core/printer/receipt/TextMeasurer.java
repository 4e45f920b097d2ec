package com.telvarix.android.core.printer.receipt;

import com.telvarix.android.core.utils.StringUtils;
import com.telvarix.android.core.utils.WideCharacters;

/**
 * Widths are abstract units, not pixels. They are compared only with a line length given in the
 * same units.
 */
public interface TextMeasurer {
    /**
     * The default text measurer.
     */
    TextMeasurer DEFAULT = new TextMeasurer() {
        /**
         * Return a rough estimate of the width of this character.
         * Characters may have different units of width.  Only the return value from {@link #getWidthUnit()} is
         * comparable.
         */
        @Override
        public int codePointWidth(int codePoint) {
            // Wide characters count 2 and all others count 1, so 3 wide and 2 narrow characters
            // give 8.
            return WideCharacters.isWideCharacter(codePoint) ? 2 : 1;
        }

        /**
         * Roughly estimate the width of this text.  The return value is in the same units as {@link
         * #codePointWidth(int)}.
         */
        @Override
        public int measure(String text) {
            // Null or empty text measures 0.
            if (StringUtils.isNullOrEmpty(text)) return 0;
            int length = 0;
            for (int i = 0; i < text.length(); ) {
                int codePoint = text.codePointAt(i);
                length += codePointWidth(codePoint);
                i += Character.charCount(codePoint);
            }
            return length;
        }

        /**
         * Indicate the unit that {@link #codePointWidth(int)} is in.
         */
        @Override
        public int getWidthUnit() {
            // Equals the width of a wide character from codePointWidth.
            return 2;
        }
    };

    int getWidthUnit();

    /**
     * Return an estimate of the width of this code point.  The value is only meaningful in terms of its
     * ratio to the maximum possible measure.
     *
     * @see #measure(String)
     * @see #getWidthUnit()
     */
    int codePointWidth(int codePoint);

    /**
     * Return an estimate of the width of these characters.   The value is only meaningful in terms of its
     * ratio to the maximum possible measure.
     *
     * @see #codePointWidth(int)
     * @see #getWidthUnit()
     */
    int measure(String text);
}
