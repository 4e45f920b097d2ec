package jp.garmerix.bizrails;

import static jp.garmerix.Slips.started;
import static jp.garmerix.Slips.tab;
import static jp.garmerix.Slips.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.starmicronics.stario.StarIOPort;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import jp.garmerix.AndroidSDCard;
import jp.garmerix.Slips;
import jp.garmerix.model.Invoice;
import jp.garmerix.model.Meisai;
import jp.garmerix.model.PreList;
import jp.garmerix.module.PreListModule;
import jp.garmerix.service.SrvInvFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.SoapServer;

/**
 * The slip jobs from the main screen's tabs, on a device synced from the company server's
 * replacement: the prelist, sales slips, sales orders and their transfer, purchase orders, mail.
 */
@RunWith(RobolectricTestRunner.class)
public class SlipJobsTest {
	private SoapServer m_server;
	private MainActivity m_main;

	@Before
	public void setUp() throws Exception {
		m_server = Slips.soapServer(Files.createTempDirectory("soapdata").toFile(), RuntimeEnvironment.getApplication());
		Slips.sync(RuntimeEnvironment.getApplication());
		ActivityResultHolder.result.reset();
		m_main = Slips.mainActivity();
	}

	@After
	public void tearDown() {
		Slips.closeScreens();
		m_server.stop();
	}

	/** The prelist tab, read; Tuesday's folder chosen and its customer selected when tuesday. */
	private PreListActivity prelist(boolean tuesday) {
		PreListActivity pre = (PreListActivity)tab(m_main, "tab1");
		assertTrue(waitFor(() -> read() && pre.preLists().items().size() > 0));
		if (tuesday) tuesday(pre);
		return pre;
	}

	private static void tuesday(PreListActivity pre) {
		ListView folders = pre.findViewById(R.id.prelist_folderList);
		if (folders.getVisibility() != View.VISIBLE) pre.onOptionsItemSelected(new RoboMenuItem(102));
		shadowOf(folders).performItemClick(1);
		// The list is read on a thread of its own into the adapter's rows: the screen, shown
		// again, is laid out only once they are whole.
		assertTrue(waitFor(() -> !PreListModule.instance(pre).isReading() && firstCustomer(pre) == 103, false));
		assertTrue(waitFor(() -> read() && pre.preLists().items().get(0).cstm().id() == 103));
		assertEquals(View.GONE, folders.getVisibility());
		shadowOf(pre.m_lsvPreList).performItemClick(0);
	}

	/** The id of the prelist's first customer as its reading thread leaves it (0 while empty). */
	private static int firstCustomer(PreListActivity pre) {
		Object[] rows = pre.preLists().items().toArray();
		return rows.length > 0 && rows[0] != null ? ((PreList)rows[0]).cstm().id() : 0;
	}

	/** The reading behind the progress dialog is done. */
	private static boolean read() {
		return !ShadowDialog.getLatestDialog().isShowing();
	}

	private static String text(Activity screen, int id) {
		return ((TextView)screen.findViewById(id)).getText().toString();
	}

	/** Enters a code in the slip's quick entry as a user types it and presses search. */
	private static void enterCode(InvoiceActivity inv, String code) {
		inv.onClickNewLineQuick(null);
		((EditText)inv.findViewById(R.id.editText1)).setText(code);
		inv.findViewById(R.id.btnspeak).performClick();
	}

	/** Long-presses a slip row, then picks a context menu item. */
	private static void contextItem(InvoiceActivity inv, int row, int item) {
		ListView lv = inv.findViewById(R.id.sales_listView);
		lv.showContextMenuForChild(lv.getChildAt(row - lv.getFirstVisiblePosition()));
		inv.onContextItemSelected(new RoboMenuItem(item));
	}

	private static Invoice slip(InvoiceActivity inv) {
		return inv.m_module.invoice();
	}

	/** A mail app on the device, for the slips' send intents. */
	private static void mailApp() {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "mail.example";
		info.activityInfo.name = "Compose";
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/xml");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, info);
	}

	@Test
	public void prelistFolderCustomerAndSearchAcrossFolders() throws Exception {
		PreListActivity pre = prelist(false);
		shadowOf(pre.m_lsvPreList).performItemClick(0);
		assertEquals(101, pre.preLists().currentCstm().id());
		InvoiceActivity sales = (InvoiceActivity)tab(m_main, "tab2");
		assertEquals(101, slip(sales).cstm().id());

		// A folder without a prelist (Wednesday) can't be chosen; Tuesday can.
		pre.onOptionsItemSelected(new RoboMenuItem(102));
		ListView folders = pre.findViewById(R.id.prelist_folderList);
		shadowOf(folders).performItemClick(2);
		assertEquals(View.VISIBLE, folders.getVisibility());
		tuesday(pre);

		// The customer selected goes into the sales slip.
		pre.onContextItemSelected(new RoboMenuItem(11));
		assertEquals(1, m_main.getTabHost().getCurrentTab());
		assertEquals(103, slip(sales).cstm().id());
		assertEquals("佐藤工業様", text(sales, R.id.sales_captions));

		// A name in no folder: searched through, back where it started.
		pre.onOptionsItemSelected(new RoboMenuItem(101));
		EditText search = pre.findViewById(R.id.prelist_searchText);
		search.setText("鈴木");
		pre.findViewById(R.id.prelist_searchNext).performClick();
		assertTrue(waitFor(() -> "全てを検索しました。".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
		assertEquals(1203, PreListModule.instance(pre).curFolder());

		search.setText("山田");
		pre.findViewById(R.id.prelist_searchNext).performClick();
		assertTrue(waitFor(() -> pre.preLists().currentCstm() != null && pre.preLists().currentCstm().id() == 101));
		assertEquals(1202, PreListModule.instance(pre).curFolder());
	}

	@Test
	public void salesSlipLinesPaymentAndBalance() throws Exception {
		prelist(false);
		InvoiceActivity inv = (InvoiceActivity)tab(m_main, "tab2");
		assertEquals("山田商店様", text(inv, R.id.sales_captions));
		assertEquals("15,000", text(inv, R.id.sales_bzan));

		enterCode(inv, "A-100");
		assertEquals(1, slip(inv).items().size());
		assertEquals("工具セット", slip(inv).items().get(0).desc());

		// An unknown code opens the product list at it; the product picked there is added.
		enterCode(inv, "Z-9");
		Intent listIntent = shadowOf(inv).getNextStartedActivity();
		assertEquals("Z-9", listIntent.getStringExtra("code"));
		ProductListActivity list = started(listIntent);
		shadowOf((ListView)list.findViewById(R.id.listView1)).performItemClick(3);
		inv.onWindowFocusChanged(true);
		assertEquals(2, slip(inv).items().size());
		assertEquals("B-200", slip(inv).items().get(1).code());

		// The line editor: no OK before a code is found; a new line, an edited quantity.
		inv.findViewById(R.id.sales_newlistDialog).performClick();
		InvoiceLineEdit edit = started(shadowOf(inv).getNextStartedActivity());
		assertFalse(edit.findViewById(R.id.sales_edit_ok).isEnabled());
		((EditText)edit.findViewById(R.id.editText1)).setText("A-110");
		edit.findViewById(R.id.btnspeak).performClick();
		assertTrue(edit.findViewById(R.id.sales_edit_ok).isEnabled());
		edit.onClickOk(null);
		inv.onWindowFocusChanged(true);
		assertEquals(3, slip(inv).items().size());
		shadowOf((ListView)inv.findViewById(R.id.sales_listView)).performItemClick(0);
		edit = started(shadowOf(inv).getNextStartedActivity());
		((EditText)edit.findViewById(R.id.sales_editqty)).setText("2");
		edit.onClickOk(null);
		inv.onWindowFocusChanged(true);
		assertEquals(2 * 10000, slip(inv).items().get(0).shippedQty());

		// A payment line starts at the balance; then a line is removed.
		inv.findViewById(R.id.sales_newlistPayment).performClick();
		edit = started(shadowOf(inv).getNextStartedActivity());
		assertEquals("-01", text(edit, R.id.editText1));
		assertEquals("46130", text(edit, R.id.sales_edittradeprice));
		((EditText)edit.findViewById(R.id.sales_edittradeprice)).setText("10000");
		edit.onClickOk(null);
		inv.onWindowFocusChanged(true);
		contextItem(inv, 1, 1);
		assertEquals(3, slip(inv).items().size());
		assertEquals(Meisai.KUBUNCODE_GENKIN, slip(inv).items().get(2).kamoku());

		assertEquals("27,500 2,750 10,000 35,250", text(inv, R.id.sales_total) + " " + text(inv, R.id.sales_tax) + " "
				+ text(inv, R.id.sales_pay) + " " + text(inv, R.id.sales_zan));
		inv.onPause();
		Invoice written = Slips.slip(1, 101, "", slip(inv).date().toString(), slip(inv).denid());
		written.setKbn(slip(inv).kbn());
		assertTrue(new SrvInvFile().readInvoice(written));
		assertEquals(3, written.items().size());
	}

	/** The slip menu's sales orders: the given rows are picked and moved into the slip. */
	private static void transferOrders(InvoiceActivity inv, int... rows) {
		inv.onOptionsItemSelected(new RoboMenuItem(13));
		OrderListActivity orders = started(shadowOf(inv).getNextStartedActivity());
		ListView lv = orders.findViewById(R.id.orderlist_listView);
		for (int row : rows) shadowOf(lv).performItemClick(row);
		orders.onToSalesClick(null);
		inv.onWindowFocusChanged(true);
	}

	@Test
	public void salesOrderTransferredIntoASalesSlip() throws Exception {
		prelist(true);
		InvoiceActivity inv = (InvoiceActivity)tab(m_main, "tab2");
		assertEquals(103, slip(inv).cstm().id());

		transferOrders(inv, 0, 1);
		// Nine tool sets are more than the stock of five: nothing is transferred.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("A-100 の在庫が足りない"));
		assertEquals(0, slip(inv).items().size());
		// Two orders of three tool sets each fit the stock of five, but not together.
		transferOrders(inv, 2, 3);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("A-100 の在庫が足りない"));
		assertEquals(0, slip(inv).items().size());

		transferOrders(inv, 0);
		assertEquals(1, slip(inv).items().size());
		Meisai line = slip(inv).items().get(0);
		assertEquals("B-200", line.code());
		assertEquals((2 << 16) + 1, line.orderNumber());
		assertEquals(1, line.orderLineNumber());

		// More than the three ordered is refused and set back to three.
		shadowOf((ListView)inv.findViewById(R.id.sales_listView)).performItemClick(0);
		InvoiceLineEdit edit = started(shadowOf(inv).getNextStartedActivity());
		EditText qty = edit.findViewById(R.id.sales_editqty);
		qty.setText("5");
		edit.onClickOk(null);
		assertEquals(inv.getString(R.string.invoice_changeOrderQtyMsg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("3", qty.getText().toString());
		assertFalse(edit.isFinishing());

		// A sales line moved the other way, into the customer's sales order.
		InvoiceActivity order = (InvoiceActivity)tab(m_main, "tab3");
		enterCode(inv, "A-110");
		contextItem(inv, 1, 6);
		assertEquals(1, slip(inv).items().size());
		assertEquals(103, slip(order).cstm().id());
		assertEquals("A-110", slip(order).items().get(0).code());
	}

	@Test
	public void purchaseOrderShipToArrivalLoadAndMail() throws Exception {
		prelist(false);
		InvoiceActivity sales = (InvoiceActivity)tab(m_main, "tab2");
		enterCode(sales, "A-100");
		contextItem(sales, 0, 3);
		sales.onPause();

		InvoiceActivity po = (InvoiceActivity)tab(m_main, "tab4");
		assertEquals("サンプル商事様", text(po, R.id.sales_captions));
		po.onClickShipTo(null);
		CustomersListActivity customers = started(shadowOf(po).getNextStartedActivity());
		shadowOf(customers.m_lsvPreList).performItemClick(0);
		po.onWindowFocusChanged(true);
		assertEquals("山田商店", text(po, R.id.txtShipTo));

		po.onClickArriveDate(null);
		Slips.pickDate(2024, 6, 20);
		assertEquals("2024-06-20", text(po, R.id.txtArriveDate));

		// An empty purchase order is not sent.
		mailApp();
		po.onOptionsItemSelected(new RoboMenuItem(4));
		assertEquals("伝票はロックされています", ShadowToast.getTextOfLatestToast());

		po.onOptionsItemSelected(new RoboMenuItem(6));
		assertEquals(1, slip(po).items().size());
		assertEquals(700000, slip(po).items().get(0).tradePrice());
		assertFalse(slip(sales).items().get(0).needOrder());

		po.onOptionsItemSelected(new RoboMenuItem(4));
		Intent mail = shadowOf(po).getNextStartedActivity();
		assertEquals("[PURCHASS_ORDER_SOJ]", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("orderentry@ordersystem.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertNotNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));
		String sent = new String(Files.readAllBytes(new File(AndroidSDCard.BIZFOLDER + "PURCHASS_ORDER_SOJ.xml").toPath()), "UTF-8");
		assertTrue(sent, sent.contains("A-100"));
		po.onWindowFocusChanged(true);
		assertTrue(slip(po).isPrinted());
		po.onOptionsItemSelected(new RoboMenuItem(5));
		assertFalse(slip(po).isPrinted());
	}

	@Test
	public void receiptAndSalesOrderMailToTheCustomer() throws Exception {
		mailApp();
		PreListActivity pre = prelist(false);
		pre.onOptionsItemSelected(new RoboMenuItem(107));
		AlertDialog setting = ShadowAlertDialog.getLatestAlertDialog();
		((EditText)setting.findViewById(R.id.set_mailText)).setText("いつもありがとうございます");
		setting.findViewById(R.id.btn_mailText_OK).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("いつもありがとうございます", MailTextSettingDlg.getMailText(pre));

		// 山田商店 has no mail address.
		InvoiceActivity sales = (InvoiceActivity)tab(m_main, "tab2");
		sales.onOptionsItemSelected(new RoboMenuItem(4));
		assertEquals("メールアドレスが設定されていません", ShadowToast.getTextOfLatestToast());

		tuesday(pre);
		pre.onContextItemSelected(new RoboMenuItem(11));
		enterCode(sales, "B-200");
		sales.onOptionsItemSelected(new RoboMenuItem(4));
		Intent mail = shadowOf(sales).getNextStartedActivity();
		assertEquals("order@sato.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Toolmart納品領収書", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body, body.startsWith("いつもありがとうございます\n\n佐藤工業 様") && body.contains("B-200 オイル") && body.contains("前回残高: 2,000"));

		InvoiceActivity order = (InvoiceActivity)tab(m_main, "tab3");
		enterCode(order, "A-110");
		order.onOptionsItemSelected(new RoboMenuItem(4));
		mail = shadowOf(order).getNextStartedActivity();
		assertEquals("Toolmart注文請書", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		body = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body, body.startsWith("いつもありがとうございます") && body.contains("A-110 ラチェット"));
	}

	@Test
	public void receiptPrintedOnThePairedStarPrinter() throws Exception {
		prelist(false);
		InvoiceActivity inv = (InvoiceActivity)tab(m_main, "tab2");
		enterCode(inv, "A-100");
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(printer).setName("SMS200");
		shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
		StarIOPort.clear();

		// Bluetooth off: the app asks to turn it on, then prints.
		shadowOf(adapter).setEnabled(false);
		inv.onOptionsItemSelected(new RoboMenuItem(11));
		Intent enable = shadowOf(inv).getNextStartedActivity();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
		shadowOf(adapter).setEnabled(true);
		shadowOf(inv).receiveResult(enable, Activity.RESULT_OK, null);
		assertTrue(waitFor(() -> StarIOPort.written().length > 0));
		String printed = new String(StarIOPort.written(), "Shift_JIS");
		assertTrue(printed, printed.contains("山田商店") && printed.contains("工具セット") && printed.contains("納品書"));
		// Numbered as the screen shows the slip.
		assertEquals(" No.1 ", text(inv, R.id.titleInformation1));
		assertTrue(printed, printed.contains("No.1"));
	}
}
