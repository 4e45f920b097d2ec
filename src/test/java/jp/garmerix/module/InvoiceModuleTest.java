/*
 * Steps InvoiceModule through a customer's slips and checks that an edit to an earlier slip is
 * carried into the balance of the later one. customer builds a prelist whose trade status holds
 * the opening balance in hundredths of a yen. The module takes its customers from the
 * PreListModule singleton, which the test fills with two. inv is checked after every move, so the
 * module reloads each slip into the same Invoice object.
 */
package jp.garmerix.module;

import static jp.garmerix.Slips.sale;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import jp.garmerix.Slips;
import jp.garmerix.model.Invoice;
import jp.garmerix.model.PreList;
import jp.garmerix.model.TradeStatus;
import jp.garmerix.service.SrvInvFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InvoiceModuleTest {
	private static PreList customer(int id, long zanYen) {
		PreList preList = new PreList();
		preList.cstm().setId(id);
		preList.cstm().setCorps("得意先" + id);
		TradeStatus status = new TradeStatus();
		status.setZan(zanYen * 100);
		preList.tradeStatuses().add(status);
		return preList;
	}

	@Test
	public void slipsAreSteppedThroughAndABalanceChangeIsCarriedIntoLaterSlips() throws Exception {
		Slips.clearBizFolder();
		Context context = RuntimeEnvironment.getApplication();
		// The singleton keeps its list between tests, so the list is cleared before the two
		// customers are added.
		PreListModule.instance(context).preLists().items().clear();
		PreListModule.instance(context).preLists().items().add(customer(101, 5000));
		PreListModule.instance(context).preLists().items().add(customer(102, 0));
		InvoiceModule module = new InvoiceModule(sender -> { }, context);
		module.init();

		module.moveToSelCstm();
		Invoice inv = module.invoice();
		assertEquals(101, inv.cstm().id());
		assertEquals(0, inv.denid());
		assertEquals(500000, inv.total().bzan());
		inv.items().add(sale("A-1", "工具", 1000, 1, 0));
		module.calc(true);

		module.moveNext();
		assertEquals(1, inv.denid());
		// Slip 1 opens on 5,000 yen plus slip 0's 1,000 yen with tax, 6,100 yen in all.
		assertEquals(500000 + 110000, inv.total().bzan());
		inv.items().add(sale("B-1", "オイル", 500, 1, 0));
		module.calc(true);

		module.movePrev();
		assertEquals(0, inv.denid());
		inv.items().add(sale("C-1", "部品", 2000, 1, 0));
		module.calc(true);
		// After leaving customer 101, slip 1 read back from file has its carried balance raised by
		// the 2,200 yen added to slip 0, to 8,300 yen.
		module.moveNextCstm();
		assertEquals(102, inv.cstm().id());

		Invoice second = Slips.slip(1, 101, "", inv.date().toString(), 1);
		new SrvInvFile().readInvoice(second);
		assertEquals(500000 + 110000 + 220000, second.total().bzan());
	}
}
