/*
 * Checks yen formatting in two styles and the ISO date-time helpers. Parsing a formatted time must
 * give back the same instant, and a time without an offset is refused.
 */
package com.telvarix.android.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;

public class FormattingTest {

    @Test
    public void amountsInYen() {
        assertEquals("¥1,234,567", StringUtils.currencyValue(1234567.0));
        // The half yen is dropped rather than shown, and a null amount formats as zero.
        assertEquals("¥1,234", StringUtils.currencyValue(1234.5));
        assertEquals("¥0", StringUtils.currencyValue((Double) null));
        assertEquals("¥980", StringUtils.currencyValue(980));
        // The second style groups by ten thousand: 123456 is 12万 and 3,456, 50000 leaves no
        // remainder after 5万, and an amount under 10,000 gives null.
        assertEquals("12万3,456円", StringUtils.japaneseCurrencyValue(123456));
        assertEquals("5万円", StringUtils.japaneseCurrencyValue(50000));
        assertNull(StringUtils.japaneseCurrencyValue(9999));
    }

    @Test
    public void isoDatesRoundTripWithTheirOffset() {
        DateTime time = new DateTime(2024, 3, 9, 14, 5, 0, DateTimeZone.forOffsetHours(9));
        String iso = DateTimeUtils.formatIsoDateTime(time);
        assertEquals("2024-03-09T14:05:00+09:00", iso);
        assertEquals(time.getMillis(), DateTimeUtils.parseIsoDateTime(iso).getMillis());
        assertEquals(9, DateTimeUtils.parseDate("2024-03-09").getDayOfMonth());
    }

    @Test(expected = IllegalArgumentException.class)
    public void anIsoDateWithoutOffsetIsRejected() {
        DateTimeUtils.parseIsoDateTime("2024-03-09T14:05:00");
    }
}
