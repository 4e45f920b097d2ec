/*
 * Checks the card-entry model's validators and formatters: number length, digits and Luhn check,
 * expiry up to the end of its month, the year-month string, splitting a name at the space, and a
 * digits-only CVC.
 */
package jp.fentatra.android.token.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class RawCardTest {
	@Test
	public void numberChecksLengthDigitsAndLuhn() {
		assertTrue(new RawCard().number("4111111111111111").numberIsValid());
		assertTrue(new RawCard().number("30569309025904").numberIsValid());
		// Changing the last digit breaks the Luhn sum, and separators are not accepted.
		assertFalse(new RawCard().number("4111111111111112").numberIsValid());
		assertFalse(new RawCard().number("4111-1111-1111-1111").numberIsValid());
		assertFalse(new RawCard().number("4111111111111").numberIsValid());
	}

	@Test
	public void expiryIsValidUntilTheEndOfItsMonth() {
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		// Calendar months count from 0, hence the 1. The previous month wraps from January to
		// December of the year before.
		int month = now.get(Calendar.MONTH) + 1;
		assertTrue(new RawCard().expYear(year).expMonth(month).expiryIsValid());
		assertFalse(new RawCard().expYear(month == 1 ? year - 1 : year).expMonth(month == 1 ? 12 : month - 1).expiryIsValid());
		assertFalse(new RawCard().expYear(year + 1).expMonth(13).expiryIsValid());
		// 2030 and 7 give the year's last two digits followed by the month padded to two digits.
		assertEquals("3007", new RawCard().expYear(2030).expMonth(7).expYYMM());
	}

	@Test
	public void nameAndCvc() {
		RawCard card = new RawCard().name("TARO YAMADA");
		assertEquals("TARO", card.firstName());
		assertEquals("YAMADA", card.lastName());
		assertTrue(card.nameIsValid());
		assertFalse(new RawCard().name(" ").nameIsValid());
		card.setCvc("123");
		assertTrue(card.cvcIsValid());
		card.setCvc("12a");
		assertFalse(card.cvcIsValid());
	}
}
