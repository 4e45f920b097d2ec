/*
 * Checks TaxRate.per: with the last argument 0 the rate follows the date, and other values of the
 * last two arguments override it.
 */
package jp.garmerix.library.std;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TaxRateTest {
	@Test
	public void standardRateByDate() {
		// The rate is 5% through 2014/03/31, 8% from 2014/04/01 through 2019/09/30, and 10% from
		// 2019/10/01; dashes parse like slashes.
		assertEquals(5.0, TaxRate.per("2014/03/31", 2, 0), 0.0);
		assertEquals(8.0, TaxRate.per("2014-04-01", 2, 0), 0.0);
		assertEquals(8.0, TaxRate.per("2019/09/30", 2, 0), 0.0);
		assertEquals(10.0, TaxRate.per("2019/10/01", 2, 0), 0.0);
		assertEquals(0, TaxRate.defaultVer(BasLib.createDate(80, 0, 1)));
		// No date means today.
		assertEquals(TaxRate.defaultVer(BasLib.getDate()), TaxRate.defaultVer(null));
	}

	@Test
	public void versionAndTaxTypeOverrideTheDate() {
		assertEquals(8.0, TaxRate.per("2020/01/01", 2, 4), 0.0);
		assertEquals(5.0, TaxRate.per("2020/01/01", 2, 2), 0.0);
		assertEquals(0.0, TaxRate.per("2020/01/01", 0, 0), 0.0);
	}
}
