/*
 * Checks that ReportDailyModule, once given a date, reads back the stored slips of that day and
 * totals them per customer and per account. Five slips are calculated and written through
 * SrvInvFile into a freshly cleared folder. setDate must come before readInvoices, whose results
 * the assertions read.
 */
package jp.garmerix.module;

import static jp.garmerix.Slips.payment;
import static jp.garmerix.Slips.sale;
import static jp.garmerix.Slips.slip;
import static org.junit.Assert.assertEquals;

import jp.garmerix.Slips;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.model.Invoice;
import jp.garmerix.model.Kamoku;
import jp.garmerix.model.Meisai;
import jp.garmerix.service.SrvInvFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportDailyModuleTest {
	@Test
	public void sumsOneDaysSlipsPerCustomerAndAccount() throws Exception {
		Slips.clearBizFolder();
		SrvInvFile srv = new SrvInvFile();
		Invoice a0 = slip(1, 101, "山田商店", "2024/05/10", 0);
		a0.items().add(sale("A-1", "工具", 1000, 1, 0));
		Invoice a1 = slip(1, 101, "山田商店", "2024/05/10", 1);
		a1.items().add(sale("F-1", "お茶", 500, 2, 4));
		a1.items().add(payment(700));
		Invoice b0 = slip(1, 102, "佐藤工業", "2024/05/10", 0);
		b0.items().add(sale("A-2", "工具", 2000, 1, 0));
		// Both 9000 sales below share customer 101 with a0 but differ in date or in slip's first
		// argument, and the totals show both are left out.
		Invoice otherDay = slip(1, 101, "山田商店", "2024/05/11", 0);
		otherDay.items().add(sale("A-1", "工具", 9000, 1, 0));
		Invoice order = slip(4, 101, "山田商店", "2024/05/10", 0);
		order.items().add(sale("A-1", "工具", 9000, 1, 0));
		for (Invoice inv : new Invoice[] {a0, a1, b0, otherDay, order}) {
			inv.calc(true);
			srv.writeInvoice(inv);
		}

		ReportDailyModule module = new ReportDailyModule();
		module.setDate(BasLib.toDate("2024/05/10"));
		module.readInvoices();

		// Customer 101's two slips become one row.
		assertEquals(2, module.invs().size());
		Invoice a = module.invs().get(0);
		assertEquals(101, a.cstm().id());
		// Amounts come back times 100: the 1000 tool plus 500×2 tea make 2000, asserted as 200000,
		// and the balance is 200000 + 18000 − 70000 = 148000.
		assertEquals(200000, a.total().subTotal());
		assertEquals(10000 + 8000, a.total().tax());
		assertEquals(70000, a.total().pay());
		assertEquals(200000 + 18000 - 70000, a.total().zan());
		assertEquals(400000, module.kubunTotals().get(ReportDailyModule.KUBUN_ALL).subTotal());

		// Per account, with the sales split by tax rate.
		assertEquals(400000, kamoku(module, Meisai.KUBUNCODE_URIAGE).value());
		assertEquals(70000, kamoku(module, Meisai.KUBUNCODE_GENKIN).value());
		// Row 1 holds only the tea sale (500×2 = 1000, so 100000), and row 2 the 3000 of tools
		// from both customers.
		assertEquals("  (うち 8.0% 分)", module.kamokus().get(1).caption());
		assertEquals(100000, module.kamokus().get(1).value());
		assertEquals(300000, module.kamokus().get(2).value());
	}

	private static Kamoku kamoku(ReportDailyModule module, int id) {
		for (Kamoku k : module.kamokus()) {
			if (k.id() == id) return k;
		}
		return null;
	}
}
