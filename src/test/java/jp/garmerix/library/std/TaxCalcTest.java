/*
 * Checks TaxCalc at a fixed rate on amounts in hundredths of a yen: tax on net and on
 * tax-inclusive amounts, the effect of cut type and cut place, and that each tax period's short
 * text parses back.
 */
package jp.garmerix.library.std;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TaxCalcTest {
	@Test
	public void taxOnNetAndInclusiveAmounts() {
		TaxCalc mc = new TaxCalc(10.0);
		assertEquals(10000, mc.taxByNet(100000));
		assertEquals(10000, mc.taxByInc(110000));
		assertEquals(110000, mc.incByNet(100000));
		assertEquals(-10000, mc.taxByNet(-100000));
	}

	@Test
	public void cutPlaceAndType() {
		// 8% of 123.45 yen is 9.876 yen.
		TaxCalc mc = new TaxCalc(8.0);
		// By default 9.876 yen is cut to 9 yen. Half-up gives 10, while cut down keeps 9.8 at one
		// place and 9.87 at two places.
		assertEquals(900, mc.taxByNet(12345));
		mc.setCutType((char)MagLong.CUT_HALF_UP);
		assertEquals(1000, mc.taxByNet(12345));
		mc.setCutType((char)MagLong.CUT_UP);
		assertEquals(1000, mc.taxByNet(12301));
		mc.setCutType((char)MagLong.CUT_DOWN);
		mc.setCutPlace((char)1);
		assertEquals(980, mc.taxByNet(12345));
		mc.setCutPlace((char)2);
		assertEquals(987, mc.taxByNet(12345));
	}

	@Test
	public void periodTextRoundTrips() {
		for (char period = 0; period < 8; period++) {
			// Each short string for periods 0 to 7, followed by "10", parses back to the same
			// period; empty text gives 0.
			assertEquals(period, TaxCalc.taxPeriodFromString(TaxCalc.taxPeriodShortStr(period) + "10"));
		}
		assertEquals(0, TaxCalc.taxPeriodFromString(""));
	}
}
