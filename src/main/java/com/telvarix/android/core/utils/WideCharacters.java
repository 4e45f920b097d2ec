package com.telvarix.android.core.utils;

import java.nio.charset.CharsetEncoder;
import java.util.List;

/**
 * Wide character utility class.
 */
public final class WideCharacters {

    /** Full-width character ranges, as inclusive start/end pairs. */
    private static final int []FULL_WIDTH_RANGES = new int[] {
        0x4E00, 0x9FAF, // CJK unified ideographs
        0x1100, 0x115F, // Hangul Jamo initial consonants
        0x2329, 0x232A, // Angle brackets
        0x2E80, 0x2E99, // CJK radicals supplement
        0x2E9B, 0x2EF3, // CJK radicals supplement
        0x2F00, 0x2FD5, // Kangxi radicals
        0x2FF0, 0x2FFB, // Ideographic description characters
        0x3000, 0x303E, // CJK symbols and punctuation
        0x3041, 0x3096, // Hiragana
        0x3099, 0x30FF, // Kana marks and katakana
        0x3105, 0x312D, // Bopomofo
        0x3131, 0x318E, // Hangul compatibility Jamo
        0x3190, 0x31BA, // Kanbun and extended bopomofo
        0x31C0, 0x31E3, // CJK strokes
        0x31F0, 0x321E, // Katakana phonetic extensions and enclosed CJK
        0x3220, 0x3247, // Enclosed CJK
        0x3250, 0x32FE, // Enclosed CJK letters
        0x3300, 0x33FF, // CJK compatibility
        0xA000, 0xA48C, // Yi syllables
        0xA490, 0xA4C6, // Yi radicals
        0xA960, 0xA97C, // Hangul Jamo extended
        0xF900, 0xFA6D, // CJK compatibility ideographs
        0xFA70, 0xFAD9, // CJK compatibility ideographs
        0xFE10, 0xFE19, // Vertical forms
        0xFE30, 0xFE52, // CJK compatibility forms and small forms
        0xFE54, 0xFE66, // Small form variants
        0xFE68, 0xFE6B, // Small form variants
        0xFF01, 0xFF60, // Fullwidth forms
        0xFFE0, 0xFFE6  // Fullwidth signs
    };

    /**
     * Checks whether the code point refers to a wide character.
     *
     * @param c Character in the integer code point form.
     *
     * @return true/false.
     */
    public static boolean isWideCharacter(int c) {
        // The ranges are not sorted, as the first pair shows, so every pair is checked. The array
        // must keep an even length, because a trailing odd value would be ignored. 0x3042 matches,
        // 0x41 does not, and nothing above 0xFFFF matches.
        for (int i = 0; i < FULL_WIDTH_RANGES.length - 1; i += 2) {
            if (FULL_WIDTH_RANGES[i] <= c && c <= FULL_WIDTH_RANGES[i + 1]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if the given string can be encoded
     * by every one of the given list of encoders.
     *
     * @param str Given string.
     * @param encoders List of encoder objects.
     *
     * @return true/false.
     */
    public static boolean canEncodeAll(String str, List<CharsetEncoder> encoders) {
        // An empty encoder list gives true.
        for (CharsetEncoder encoder : encoders) {
            if (!encoder.canEncode(str)) {
                return false;
            }
        }
        return true;
    }

}
