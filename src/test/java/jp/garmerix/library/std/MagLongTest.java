/*
 * Checks the fixed-point helpers under the Japanese locale: Currency holds amounts in hundredths
 * and Quantity in ten-thousandths, covering parsing, formatting and cutting decimals.
 */
package jp.garmerix.library.std;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;

public class MagLongTest {
	@Before
	public void setUp() {
		// A fixed locale keeps the comma and dot in the expected text independent of the machine.
		Locale.setDefault(Locale.JAPAN);
	}

	@Test
	public void parsesSignsCommasAndBadText() {
		assertEquals(123450, Currency.cton("1,234.5"));
		assertEquals(-1200, Currency.cton("-12"));
		assertEquals(15000, Quantity.ctoq("1.5"));
		assertEquals(0, Currency.cton(""));
		assertEquals(0, Currency.cton("abc"));
	}

	@Test
	public void formatsWithAndWithoutSeparators() {
		assertEquals("1,234.56", Currency.ntoc(123456, 2));
		assertEquals("-1234", Currency.ntoa(-123400, 0));
		assertEquals("2.5", Quantity.qtoc(25000, 1));
		assertEquals(12.5, Currency.ntod(1250), 0.0);
	}

	@Test
	public void cutsDecimalsByMethod() {
		// Place 0 keeps whole units: by default 123.45 becomes 123, for negatives too. CUT_HALF_UP
		// turns 123.50 into 124, and CUT_UP turns 123.01 into 124.
		assertEquals(12300, Currency.cutDecimals(12345, 0));
		assertEquals(-12300, Currency.cutDecimals(-12345, 0));
		assertEquals(12340, Currency.cutDecimals(12345, 1));
		assertEquals(12400, Currency.cutDecimals(12350, 0, MagLong.CUT_HALF_UP));
		assertEquals(12300, Currency.cutDecimals(12349, 0, MagLong.CUT_HALF_UP));
		assertEquals(12400, Currency.cutDecimals(12301, 0, MagLong.CUT_UP));
		assertEquals(12345, Currency.cutDecimals(12345, 0, MagLong.CUT_NONE));
	}
}
