/*
 * Builds sales slips with the Slips helpers, totals them with calc, and writes them through
 * SrvInvFile into the local business folder, which is cleared before each test. Amounts are in
 * hundredths of a yen, so 1,000 yen is 100000. The tests cover totals at two tax rates and the
 * slip-level and inclusive tax periods. They also cover carrying a changed balance into later
 * slips and the filters that find slips by kind, customer and number.
 */
package jp.garmerix.model;

import static jp.garmerix.Slips.payment;
import static jp.garmerix.Slips.sale;
import static jp.garmerix.Slips.slip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jp.garmerix.Slips;
import jp.garmerix.service.SrvInvFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SalesSlipTest {
	private final SrvInvFile m_srv = new SrvInvFile();

	@Before
	public void setUp() {
		Slips.clearBizFolder();
	}

	/** 2 x 1,000 yen at 10% and 500 yen at reduced 8%, 3,000 yen paid, 5,000 yen carried. */
	private Invoice twoRateSlip(int denid, long bzanYen) {
		Invoice inv = slip(1, 101, "山田商店", "2024/05/10", denid);
		inv.total().setBzan(bzanYen * 100);
		inv.items().add(sale("A-1", "工具セット", 1000, 2, 0));
		inv.items().add(sale("F-1", "お茶", 500, 1, 4));
		inv.items().add(payment(3000));
		inv.calc(true);
		return inv;
	}

	@Test
	public void slipAtTwoRatesIsTotalledWrittenAndReadBack() throws Exception {
		Invoice inv = twoRateSlip(0, 5000);
		// Worked through: goods are 2,000 + 500 = 2,500 yen, and tax is 200 at 10% plus 40 at 8%.
		// With 3,000 paid, the balance is 5,000 + 2,500 + 240 − 3,000 = 4,740 yen.
		assertEquals(250000, inv.total().subTotal());
		assertEquals(20000 + 4000, inv.total().tax());
		assertEquals(300000, inv.total().pay());
		assertEquals(500000 + 250000 + 24000 - 300000, inv.total().zan());
		assertEquals(2, inv.taxies().size());
		// Each line carries the balance after it.
		assertEquals(500000 + 220000, inv.items().get(0).zan());
		assertEquals(inv.total().zan(), inv.items().get(2).zan());

		// The test expects 2 from the first write and 3 when the read-back slip is written again.
		// A slip with only kind, customer, date and number set reads back to the same XML.
		assertEquals(2, m_srv.writeInvoice(inv));
		Invoice back = slip(1, 101, "", "2024-05-10", 0);
		assertTrue(m_srv.readInvoice(back));
		assertEquals(inv.toXml(""), back.toXml(""));
		assertEquals(3, m_srv.writeInvoice(back));
	}

	@Test
	public void slipLevelAndInclusivePeriods() {
		// 伝票単位: 10% of 315 yen once (31), not 10 on each 105-yen line.
		Invoice inv = slip(1, 101, "山田商店", "2024/05/10", 0);
		inv.setTaxCalcPeriod((char)1);
		for (int i = 0; i < 3; i++) inv.items().add(sale("A-" + i, "部品", 105, 1, 0));
		inv.calc(true);
		assertEquals(3100, inv.total().tax());

		// 内税: prices hold the tax, which is reported, not added.
		inv = slip(1, 101, "山田商店", "2024/05/10", 0);
		inv.setTaxCalcPeriod((char)4);
		inv.items().add(sale("A-1", "工具", 1100, 1, 0));
		inv.calc(true);
		assertEquals(0, inv.total().tax());
		// 1,100 yen including 10% holds 100 yen of tax (10000), reported by taxByIncTotal while
		// the total tax stays 0.
		assertEquals(10000, inv.taxByIncTotal());
	}

	@Test
	public void aChangedBalanceIsCarriedIntoLaterSlips() throws Exception {
		Invoice first = twoRateSlip(0, 5000);
		m_srv.writeInvoice(first);
		// The second slip carries the first's 4,740-yen balance. Adding 1,100 yen with tax to the
		// first raises its balance by 110000, and rewriteInvoicesAfterSrc passes that difference
		// on. The stored second slip then carries the first's new balance, and its own balance
		// follows from it.
		Invoice second = twoRateSlip(1, first.total().zan() / 100);
		m_srv.writeInvoice(second);

		long before = first.total().zan();
		first.items().add(sale("B-1", "追加", 1000, 1, 0));
		first.calc(true);
		m_srv.writeInvoice(first);
		m_srv.rewriteInvoicesAfterSrc(first, first.total().zan() - before);

		Invoice back = slip(1, 101, "", "2024/05/10", 1);
		m_srv.readInvoice(back);
		assertEquals(first.total().zan(), back.total().bzan());
		back.calc(false);
		assertEquals(first.total().zan() + 250000 + 24000 - 300000, back.total().zan());
	}

	@Test
	public void fileFiltersPickSlipsByKindCustomerKbnAndNumber() throws Exception {
		// Customer 101 gets kind 1 slips 0, 2 and 5 and a kind 4 slip 0; customer 102 gets a kind
		// 1 slip 7.
		for (int denid : new int[] {0, 2, 5}) m_srv.writeInvoice(twoRateSlip(denid, 0));
		Invoice order = slip(4, 101, "山田商店", "2024/05/10", 0);
		order.items().add(sale("A-1", "工具", 100, 1, 0));
		m_srv.writeInvoice(order);
		Invoice other = slip(1, 102, "佐藤工業", "2024/05/10", 7);
		other.items().add(sale("A-1", "工具", 100, 1, 0));
		m_srv.writeInvoice(other);
		// A slip with no lines is not written.
		assertEquals(0, m_srv.writeInvoice(slip(1, 103, "", "2024/05/10", 0)));

		java.sql.Date date = order.date();
		// Customer 101's numbers 2 and 5 step to each other, and -1 means there is no further
		// slip; the same call with 2 in the third place finds none.
		assertEquals(5, m_srv.latestInvoiceNumber(1, 101, 1, date));
		assertEquals(2, m_srv.prevInvoiceNumber(1, 101, 1, date, 5));
		assertEquals(5, m_srv.nextInvoiceNumber(1, 101, 1, date, 2));
		assertEquals(-1, m_srv.nextInvoiceNumber(1, 101, 1, date, 5));
		assertEquals(-1, m_srv.latestInvoiceNumber(1, 101, 2, date));

		Invoices invs = new Invoices();
		// The sales filter finds the four kind 1 slips; adding sales orders brings in the kind 4
		// slip, for five.
		m_srv.readInvoices(invs, SrvInvFile.FILTER_OPTION_SALES);
		assertEquals(4, invs.size());
		m_srv.readInvoices(invs, SrvInvFile.FILTER_OPTION_SALES_SALESORDER);
		assertEquals(5, invs.size());
		assertEquals(2, m_srv.getInvoices(twoRateSlip(0, 0), false).size());

		m_srv.deleteInvoice(twoRateSlip(5, 0));
		// Once slip 5 is deleted, the latest number is 2 and slip 5 can no longer be read.
		assertEquals(2, m_srv.latestInvoiceNumber(1, 101, 1, date));
		assertFalse(m_srv.readInvoice(twoRateSlip(5, 0)));
	}
}
