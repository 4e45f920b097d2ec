/*
 * Robolectric tests of the daily report and credit rate tabs. The report test writes two slips,
 * one dated today and one on 10 May 2024. It cycles the three views, then picks other dates. The
 * credit test reads rates from a SOAP server into storage and stops the server. It then opens the
 * tab and enters an amount and down payment in the tab's dialog, and checks the row for three
 * instalments. Every screen left open is closed after each test.
 */
package jp.garmerix.bizrails;

import static jp.garmerix.Slips.payment;
import static jp.garmerix.Slips.pickDate;
import static jp.garmerix.Slips.sale;
import static jp.garmerix.Slips.slip;
import static jp.garmerix.Slips.tab;
import static jp.garmerix.Slips.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;

import jp.garmerix.Slips;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.model.Invoice;
import jp.garmerix.model.InterestRate;
import jp.garmerix.module.CreditRateModule;
import jp.garmerix.module.WebInfoModule;
import jp.garmerix.service.SrvInvFile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.SoapServer;

/**
 * The daily report and credit rate tabs of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {
	@After
	public void tearDown() {
		Slips.closeScreens();
	}

	@Test
	public void dailyReportInThreeViewsAndForAnotherDate() throws Exception {
		// Only the two slips below may be in the folder, or the customer counts would change.
		Slips.clearBizFolder();
		Invoice today = slip(1, 101, "山田商店", BasLib.getDateStr(), 0);
		today.items().add(sale("A-100", "工具セット", 12000, 1, 0));
		today.items().add(payment(5000));
		Invoice may = slip(1, 103, "佐藤工業", "2024/05/10", 0);
		may.items().add(sale("B-200", "オイル", 800, 2, 0));
		for (Invoice inv : new Invoice[] {today, may}) {
			// Totals are computed before writing, and the report then reads them back.
			inv.calc(true);
			new SrvInvFile().writeInvoice(inv);
		}

		ReportDailyActivity report = (ReportDailyActivity)tab(Slips.mainActivity(), "tab5");
		ListView customers = report.findViewById(R.id.rdcstm_listView);
		// Only today's slip falls on the report's starting date, so one customer row shows.
		assertTrue(waitFor(() -> customers.getAdapter().getCount() == 1));
		Button viewType = report.findViewById(R.id.reportdaily_viewType);
		assertEquals("合計", viewType.getText().toString());
		assertEquals(View.VISIBLE, report.findViewById(R.id.reportdailytotal).getVisibility());

		// Each tap moves the view on: 合計, 得意先ごと, 科目ごと, then back to 合計.
		viewType.performClick();
		assertEquals("得意先ごと", viewType.getText().toString());
		assertEquals(View.VISIBLE, report.findViewById(R.id.reportdailycstm).getVisibility());
		Invoice row = (Invoice)customers.getAdapter().getItem(0);
		assertEquals(101, row.cstm().id());
		// The stored total is 100 times the 5000 given to payment.
		assertEquals(500000, row.total().pay());

		viewType.performClick();
		assertEquals("科目ごと", viewType.getText().toString());
		assertEquals(View.GONE, report.findViewById(R.id.reportdailycstm).getVisibility());
		assertTrue(((ListView)report.findViewById(R.id.rdsubj_listView)).getAdapter().getCount() > 0);
		viewType.performClick();
		assertEquals("合計", viewType.getText().toString());

		// A day without slips, then the tenth of May.
		report.onDateClick(null);
		pickDate(2024, 5, 9);
		// Counts are checked only after the date dialog has closed and the report has been read
		// again.
		assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		assertEquals(0, customers.getAdapter().getCount());
		report.onDateClick(null);
		pickDate(2024, 5, 10);
		assertTrue(waitFor(() -> customers.getAdapter().getCount() == 1
				&& ((Invoice)customers.getAdapter().getItem(0)).cstm().id() == 103));
		// The date label shows the picked day with dashes.
		assertEquals("2024-05-10", ((TextView)report.findViewById(R.id.reportdaily_date)).getText().toString());
	}

	@Test
	public void creditRatesGiveTheInstalmentTable() throws Exception {
		SoapServer server = Slips.soapServer(Files.createTempDirectory("soapdata").toFile(), RuntimeEnvironment.getApplication());
		try {
			// Reads the rates while the server is up. The server is stopped before the tab opens,
			// so the table below depends on what this read stored.
			Slips.exec(new CreditRateModule(new WebInfoModule(RuntimeEnvironment.getApplication())).getCmdReadCreditRate(10009, 0));
		} finally {
			server.stop();
		}
		CreditRateActivity rates = (CreditRateActivity)tab(Slips.mainActivity(), "tab6");
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edt_amount) != null));
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(": 標準", ((TextView)dlg.findViewById(R.id.txt_desc)).getText().toString());

		// The amount before tax gives the amount with tax.
		EditText withoutTax = dlg.findViewById(R.id.edt_amountWithoutTax);
		// The amount field is focused before typing, the way a user would, and the tax-included
		// amount follows: 100000 + 10% = 110000.
		withoutTax.requestFocus();
		withoutTax.setText("100000");
		assertEquals("110000", ((EditText)dlg.findViewById(R.id.edt_amount)).getText().toString());
		((EditText)dlg.findViewById(R.id.edt_downPay)).setText("10000");
		dlg.findViewById(R.id.btn_creditrate_edit_doCalc).performClick();
		// Runs the work posted by the calc button before the headers and list are read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("110,000", ((TextView)rates.findViewById(R.id.header_amount)).getText().toString());
		assertEquals("10,000", ((TextView)rates.findViewById(R.id.header_downPay)).getText().toString());
		InterestRate three = (InterestRate)((ListView)rates.findViewById(R.id.list)).getAdapter().getItem(1);
		assertEquals(3, three.numTimes());
		assertEquals(3500, three.fee());
		// Total paid is the amount less the down payment plus the fee: 110000 - 10000 + 3500 =
		// 103500.
		assertEquals(103500, three.totalPay());
	}
}
