/*
 * Round-trips one customer's card details through SrvCpOneTuchPayment: write, read into a fresh
 * object for the same id, then delete, after which read reports false.
 */
package jp.garmerix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jp.fentatra.android.token.model.RawCard;
import jp.garmerix.model.CpExtendedInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SrvCpOneTuchPaymentTest {
	@Test
	public void cardIsStoredReadAndDeleted() throws Exception {
		CpExtendedInfo info = new CpExtendedInfo(101);
		info.copyFrom(new RawCard().number("4111111111111111").expMonth(12).expYear(2030).name("TARO YAMADA"));
		info.setTel("0312345678");
		SrvCpOneTuchPayment.write(info);

		CpExtendedInfo back = new CpExtendedInfo(101);
		assertTrue(SrvCpOneTuchPayment.read(back, 0));
		assertEquals(info.card_number(), back.card_number());
		// Both copies carry the same card_number(), yet it lacks the plain leading digits, so what
		// is stored and returned is not the raw number.
		assertFalse(back.card_number().contains("41111111"));
		assertEquals(2030, back.expYY());
		assertEquals("TARO YAMADA", back.name());
		assertEquals("0312345678", back.tel());

		SrvCpOneTuchPayment.del(back);
		assertFalse(SrvCpOneTuchPayment.read(new CpExtendedInfo(101), 0));
	}
}
