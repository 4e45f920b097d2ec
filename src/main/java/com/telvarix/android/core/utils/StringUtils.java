/*
 * Static text helpers: yen and Japanese amount formatting, XML escaping, charset encoding with
 * Shift_JIS character replacements, and serialization of values to strings. getScaledPrefix and
 * merge lay text out in dots measured by a TextMeasurer. repeat and repeatedlyAppend supply the
 * half-space padding that merge needs. Helpers that are handed null mostly return null or empty,
 * while unsupported types and charsets raise exceptions.
 */
package com.telvarix.android.core.utils;

import android.text.TextUtils;

import com.telvarix.android.core.printer.receipt.TextMeasurer;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Locale;

/**
 * String manipulation utility class.
 */
public final class StringUtils {

    public static final String EMPTY = "";
    /**
     * U+30FC, returned by emptyToDash in place of null or empty text.
     */
    public static final String DASH = "\u30fc";

    public static final String NEW_LINE = "\n";
    public static final String HALF_SPACE = " ";

    /**
     * Shared by both currencyValue overloads and formatYen. Grouping by 3 turns 1234567 into
     * ¥1,234,567, and fractions are rounded away under DecimalFormat's default half-even mode.
     */
    private static final DecimalFormat YEN_FORMATTER;

    static {
        YEN_FORMATTER = new DecimalFormat("¥###,###");
        YEN_FORMATTER.setGroupingSize(3);
    }

    private StringUtils() {
        throw new AssertionError("Instantiation is not supported.");
    }

    /**
     * Replaces the five XML special characters, so a<b&c becomes a&lt;b&amp;c. The input must not
     * be null.
     */
    static String escapeAllXml(String xml) {
        StringBuilder out = new StringBuilder(xml.length());
        for (int i = 0; i < xml.length(); i++) {
            char chr = xml.charAt(i);
            switch (chr) {
                case '&':
                    out.append("&amp;");
                    break;
                case '"':
                    out.append("&quot;");
                    break;
                case '\'':
                    out.append("&apos;");
                    break;
                case '<':
                    out.append("&lt;");
                    break;
                case '>':
                    out.append("&gt;");
                    break;
                default:
                    out.append(chr);
            }
        }
        return out.toString();
    }

    public static String currencyValue(Double value) {
        // Null and any value whose magnitude is below 1e-323, including negative zero, go through
        // the long overload and print as ¥0.
        if (value == null || Math.abs(value) < 1e-323) {
            return formatYen(0);
        } else {
            return YEN_FORMATTER.format(value);
        }
    }

    public static String emptyToDash(String string) {
        return isNullOrEmpty(string) ? DASH : string;
    }

    public static String format(String format, Object... args) {
        // A fixed Locale.US keeps digits and separators the same whatever the device locale is.
        return String.format(Locale.US, format, args);
    }

    public static void fromUnderscoreSeparatedToLowerCamelCase(String str, StringBuilder outputBuffer) {
        // The buffer is cleared before anything else, so null input leaves it empty rather than
        // holding old content.
        outputBuffer.setLength(0);

        if (str == null) {
            return;
        }

        int beginIndex;
        // The loop drops runs of underscores. The letter after a run is uppercased except at the
        // start of the string. For example, foo_bar gives fooBar, _foo gives foo, and trailing
        // underscores end the loop through the break.
        for (int i = 0; i < str.length(); i = beginIndex + 1) {
            // Skip underscores.
            beginIndex = i;
            while (beginIndex < str.length() && (int)'_' == (int)str.charAt(beginIndex)) {
                ++beginIndex;
            }
            if (beginIndex >= str.length()) {
                break;
            }

            int firstCharacter = (int) str.charAt(beginIndex);
            if (i == beginIndex) {
                outputBuffer.append((char) firstCharacter);
            } else {
                if (i > 0 && (int)'a' <= firstCharacter && (int) firstCharacter <= (int)'z') {
                    // Subtracting 32 moves an ASCII lowercase letter to its uppercase form; adding
                    // 32 below does the reverse.
                    outputBuffer.append((char) (firstCharacter - 32));
                } else {
                    if ((int)'A' <= firstCharacter && firstCharacter <= (int)'Z') {
                        outputBuffer.append((char) (firstCharacter + 32));
                    } else {
                        outputBuffer.append((char) firstCharacter);
                    }
                }
            }
        }
    }

    /**
     * toString returns the charset name, so a constant's toString can be passed straight to
     * getBytes.
     */
    public enum  CharacterEncoding {
        UTF_8("UTF-8"), SHIFT_JIS("Shift_JIS"), ISO_8859_1("ISO-8859-1");

        private final String mValue;

        CharacterEncoding(String value) {
            mValue = value;
        }

        @Override
        public String toString() {
            return mValue;
        }
    }

    public static byte[] getBytes(String str, String charset) {
        try {
            // Only for Shift_JIS, the bullet U+2022 and minus sign U+2212 are swapped for ASCII *
            // and - before encoding.
            if (CharacterEncoding.SHIFT_JIS.toString().equals(charset)) {
                str = str.replace("\u2022", "*");
                str = str.replace("\u2212", "-");
            }
            return str.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name comes back as the unchecked UnsupportedEncodingException
            // rather than a declared one.
            throw sneakyThrow(e);
        }
    }

    /**
     * Gets possibly longest string from the beginning of
     * specified string that can be printed within the specified
     * maximal width when measured by the specified measurer.
     *
     * @param str             String.
     * @param maxWidthInDots  Maximal width in dots.
     * @param measurer        Text measurer.
     * @return Maximal portion that can be printed if any.
     */
    public static String getScaledPrefix(String str, int maxWidthInDots, TextMeasurer measurer) {

        // The first floor(maxWidthInDots / width unit) characters are taken outright and measured
        // together. The loop then adds one code point at a time until the next one would pass the
        // limit. With 100 dots and a unit of 12, eight chars are taken; if they measure 96, a next
        // code point 12 wide reaches 108, so those eight are returned.
        int scaledCharWidth = measurer.getWidthUnit();

        if (scaledCharWidth < 1) {
            throw new IllegalArgumentException("Non-positive maximal character length.");
        }

        int maxLegitimateLen = maxWidthInDots / scaledCharWidth;
        int bestLenThusFar = Math.min(str.length(), maxLegitimateLen);

        StringBuilder partialStrBuilder = new StringBuilder(str.substring(0, bestLenThusFar));
        String partialStr = partialStrBuilder.toString();
        int widthBestThusFar = measurer.measure(partialStr);

        for (int i = bestLenThusFar; i < str.length();) {
            int nextCpt = str.codePointAt(i);
            // Stepping by charCount keeps surrogate pairs whole, so a supplementary character is
            // measured and appended as one unit.
            i += Character.charCount(nextCpt);
            int currentWidth = widthBestThusFar +
                               measurer.codePointWidth(nextCpt);

            if (currentWidth > maxWidthInDots) {
                break;
            }

            widthBestThusFar = currentWidth;
            partialStrBuilder.appendCodePoint(nextCpt);
        }

        return partialStrBuilder.toString();
    }

    public static boolean isDigitsOnly(CharSequence s) {
        return !(isNullOrEmpty(s)) && TextUtils.isDigitsOnly(s);
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    public static String japaneseCurrencyValue(int value) {
        // Values under 10,000 give null. Above that, the count of 10,000s comes first, then the
        // grouped remainder. For example, 123456 gives 12万3,456円, and 50000 gives 5万円 because a
        // remainder that formats as 0 is left out.
        if (value < 10000) {
            return null;
        } else {
            StringBuilder amount = new StringBuilder();

            int manValue = value/10000;
            amount.append(manValue);
            amount.append("万");
            DecimalFormat formatter = new DecimalFormat("#,###");
            String yenOfMan = formatter.format(value % 10000);
            if (!yenOfMan.equals("0")) {
                amount.append(yenOfMan);
            }
            amount.append("円");

            return amount.toString();
        }
    }
    /**
     * Merges two multiline strings within specified dot gap.
     *
     * @param leftStr       Left string.
     * @param rightStr      Right string.
     * @param dotGap        Dot gap.
     * @param measurer      Text measurer.
     *
     * @return Merged two two strings.
     */
    public static String merge(String leftStr,
                               String rightStr,
                               int dotGap,
                               TextMeasurer measurer) {
        // Pairs left and right lines row by row. Each left line is padded with dotGap minus its
        // measured width in half spaces; a negative count adds nothing. Extra right lines are
        // indented by dotGap spaces and extra left lines stand alone. Every output line, the last
        // included, ends with a newline.
        String[] leftSplit = leftStr.split(NEW_LINE);
        String[] rightSplit = rightStr.split(NEW_LINE);
        // The capacity is only an estimate; StringBuilder grows past it when a line needs more.
        StringBuilder merger =
                new StringBuilder(leftStr.length()  +
                                  rightSplit.length * dotGap +
                                  rightStr.length());
        int i;
        for (i = 0; i < leftSplit.length && i < rightSplit.length; ++i) {
            String leftLine = leftSplit[i];
            merger.append(leftLine);
            repeatedlyAppend(merger, HALF_SPACE, dotGap - measurer.measure(leftLine));
            merger.append(rightSplit[i]).append(NEW_LINE);
        }

        if (i < rightSplit.length) {
            String gap = repeat(HALF_SPACE, dotGap);
            for (; i < rightSplit.length; ++i) {
                merger.append(gap).append(rightSplit[i]).append(NEW_LINE);
            }
        } else {
            for (; i < leftSplit.length; ++i) {
                merger.append(leftSplit[i]).append(NEW_LINE);
            }
        }

        return merger.toString();
    }

    public static String nullToEmpty(CharSequence s) {
        return s != null ? s.toString() : EMPTY;
    }

    public static String repeat(String str, int count) {
        return repeat(str, null, count);
    }

    public static void repeatedlyAppend(StringBuilder builder, String str, int count) {
        // A count of zero or below appends nothing.
        for (int i = 0; i < count; ++i) {
            builder.append(str);
        }
    }

    /**
     * Serializes parameter values. Null becomes empty, a String[] is joined with commas skipping
     * null or empty entries, Date becomes epoch milliseconds, and long[] is joined with commas.
     * Any other type raises IllegalArgumentException.
     */
    public static String toString(Object object) {
        if (object == null) {
            return StringUtils.EMPTY;
        } else if (object instanceof String) {
            return (String) object;
        } else if (object instanceof String[]) {
            return joinNonEmpty((String[]) object, ",");
        } else if (object instanceof Boolean || object instanceof Number) {
            return object.toString();
        } else if (object instanceof Date) {
            return Long.toString(((Date) object).getTime());
        } else if (object instanceof long[]) {
            long[] longs = (long[]) object;
            StringBuilder sb = new StringBuilder(longs.length << 1);
            for (int i = 0; i < longs.length; ++i) {
                String serialized = Long.toString(longs[i]);
                sb.append((i > 0) ? "," : StringUtils.EMPTY).append(serialized);
            }
            return sb.toString();
        } else {
            throw new IllegalArgumentException("Unsupported parameter type.");
        }
    }

    private static String formatYen(long amount) {
        return YEN_FORMATTER.format(amount);
    }

    public static String currencyValue(Integer amount) {
        return amount == null ? formatYen(0) : YEN_FORMATTER.format(amount);
    }

    /**
     * A single element is returned as it is, with null mapped to empty. With two or more, null and
     * empty entries are skipped, so {"a", "", "b"} gives a,b.
     */
    private static String joinNonEmpty(String[] strings, String delimiter) {
        if (strings.length == 0) {
            return EMPTY;
        } else if (strings.length == 1) {
            String str = strings[0];
            return (str == null) ? EMPTY : str;
        }

        StringBuilder builder = new StringBuilder();
        for (String str : strings) {
            if (isNullOrEmpty(str)) {
                continue;
            }

            if (builder.length() > 0) {
                builder.append(delimiter);
            }

            builder.append(str);
        }

        return builder.toString();
    }

    /**
     * Doubles the copies on each pass, then copies the remainder from the front. For ab, separator
     * -, and 5 repetitions, the target length is 3*5-1 = 14. Passes go ab, ab-ab, then four copies
     * at 11 chars. A final - plus the first 2 chars make ab-ab-ab-ab-ab. Null input gives null,
     * and empty input or a count below 1 gives empty.
     */
    public static String repeat(String str, String separator, int repetition) {
        if (str == null) {
            return null;
        } else if (EMPTY.equals(str) || repetition < 1) {
            return EMPTY;
        }

        int strLen = str.length();
        int separatorLength = (separator == null) ? 0 : separator.length();
        int outputLength = (strLen + separatorLength) * repetition - separatorLength;
        StringBuilder output = new StringBuilder(outputLength).append(str);

        int chunkOffset = (1 << 1);
        for (; chunkOffset <= repetition; chunkOffset <<= 1) {
            if (separatorLength > 0) {
                output.append(separator);
            }
            // Excluding the trailing separator length copies every chunk made so far without the
            // separator just added.
            output.append(output.substring(0, output.length() - separatorLength));
        }

        // After the loop, chunkOffset >> 1 copies exist, the largest power of two not above
        // repetition. The output already holds enough text for the missing copies.
        if (repetition > (chunkOffset >> 1)) {
            if (separatorLength > 0) {
                output.append(separator);
            }

            output.append(output.substring(0, outputLength - output.length()));
        }

        return output.toString();
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes this cast unchecked, so callers can rethrow a checked exception
        // without declaring it.
        throw (T) thrown;
    }
}
