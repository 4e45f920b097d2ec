/*
 * Robolectric tests of three lookups that each run after a saved account has passed the sign-in
 * check: product and stock search with its remembered history, a customer's sales history read
 * page by page and searched, and a purchase history whose price ends up on today's slip line.
 * Slips builds slips, screens and the server rule. Each test starts from an empty business folder
 * and the same saved account. The sales and purchase tests reach the slip screen through
 * slipOfTheFirstCustomer.
 */
package jp.garmerix.bizrails;

import static com.telvarix.android.core.presentation.login.LoginActivityTest.waitFor;
import static jp.garmerix.Slips.sale;
import static jp.garmerix.Slips.slip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.garmerix.Slips;
import jp.garmerix.dialogs.AuthUser;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.library.std.Currency;
import jp.garmerix.model.Invoice;
import jp.garmerix.model.Meisai;
import jp.garmerix.model.Meisais;
import jp.garmerix.module.PreListModule;
import jp.garmerix.service.SrvInvFile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The lookups behind the account check, for a user signed in before (the saved account passes
 * the stand-in's sign-in): products and stock with their history, a customer's sales history,
 * and a product's purchase history whose price goes to a slip line.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryJobsTest {
	/**
	 * JUnit wraps every test method in this rule, so each test gets its own server run.
	 */
	@Rule
	public final Slips.Server m_server = new Slips.Server();
	private Context m_context;

	@Before
	public void setUp() throws Exception {
		// The account saved here is what AuthUser checks when a tab opens, and the tests wait for
		// that check to pass before using the screens.
		m_context = RuntimeEnvironment.getApplication();
		AuthUser.saveAccount(m_context, "5001", "2468");
		// Empties the folder so slips sent by earlier tests do not add to the counts asserted
		// below.
		Slips.clearBizFolder();
	}

	/** The route folder's list keeps this server's address: later tests make their own. */
	private static List<String> rows(ListView list) {
		// Collects each adapter item as String.valueOf, so the asserts compare the rows as text in
		// list order.
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(String.valueOf(list.getAdapter().getItem(i)));
		return rows;
	}

	@Test
	public void productAndStockLookupWithItsHistory() {
		MainActivity main = Slips.mainActivity();
		// The tab opens before the account check ends, so the wait below must come before any
		// search.
		Activity soj = Slips.tab(main, MainActivity.TABID_SOJSTOCK);
		assertTrue(waitFor(() -> AuthUser.instance().result()));
		ListView list = (ListView)soj.findViewById(R.id.listView1);

		// A code no product has: the codes that start with it.
		((EditText)soj.findViewById(R.id.editText1)).setText("a-1");
		// The lowercase "a-1" still lists the uppercase codes that start with it.
		soj.findViewById(R.id.btnspeak).performClick();
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 2));
		assertEquals("[A-100, A-110]", rows(list).toString());

		list.performItemClick(null, 0, 0);
		// Tapping a code replaces the code list with the product's detail rows, ten in all.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 10));
		List<String> product = rows(list);
		assertEquals("コード: A-100", product.get(0));
		// Available stock is stock less orders: 5 - 1 = 4.
		assertTrue(product.toString(), product.contains("品名　　: 工具セット") && product.contains("在庫　　: 5")
				&& product.contains("受注　　: 1") && product.contains("引当可能　: 4"));

		// The history, kept for the next time the screen opens.
		Activity again = Slips.tab(main, MainActivity.TABID_SOJSTOCK);
		// A newly opened tab's history button lists the code looked up above.
		again.findViewById(R.id.btnHistory).performClick();
		assertEquals("[A-100]", rows((ListView)again.findViewById(R.id.listView1)).toString());
	}

	@Test
	public void salesHistoryInPagesAndSearched() throws Exception {
		// Eleven slips, each with two lines and dated the 10th through the 20th of May, make 22
		// history lines in all.
		for (int denid = 0; denid < 11; denid++) {
			Invoice inv = slip(1, 101, "山田商店", "2024/05/" + (10 + denid), denid);
			inv.items().add(sale("A-100", "工具セット", 12000, 1, 0));
			inv.items().add(sale("B-200", "オイル", 800, 2, 0));
			Slips.send(inv, m_context);
		}
		Activity slips = slipOfTheFirstCustomer();
		// The menu item with id 12 starts the screen that Slips.started returns, which is cast
		// later to SalesHistoryListActivity.
		slips.onOptionsItemSelected(new RoboMenuItem(12));
		Activity history = Slips.started(slips);
		TextView count = (TextView)history.findViewById(R.id.orderlist_status);
		View more = history.findViewById(R.id.btnReadMore);
		// The first read stops at 20 of the 22 lines and leaves the read-more button showing.
		assertTrue(waitFor(() -> count.getText().toString().equals("20件")));
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		// The second page adds the other 2 lines, and with nothing left to read the button goes
		// away.
		assertTrue(waitFor(() -> count.getText().toString().equals("22件")));
		assertEquals(View.GONE, more.getVisibility());

		// Searching with no words reads the first page again; a word finds its lines.
		View bar = history.findViewById(R.id.toolbar_search);
		history.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST));
		assertEquals(View.VISIBLE, bar.getVisibility());
		// The fourth child of the search bar is the button that runs the search.
		View search = ((ViewGroup)bar).getChildAt(3);
		search.performClick();
		assertTrue(waitFor(() -> count.getText().toString().equals("20件")));
		// Each search hides the bar, so it is opened again before a word is typed.
		history.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST));
		((EditText)history.findViewById(R.id.item1)).setText("オイル");
		search.performClick();
		// Only the 11 "オイル" lines match, one per slip, and they fit in one page, so read-more
		// stays hidden.
		assertTrue(waitFor(() -> count.getText().toString().equals("11件")));
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals(View.GONE, more.getVisibility());
		// Reads the screen's loaded lines directly to check that every match has code B-200.
		Meisais found = ((SalesHistoryListActivity)history).m_mdls;
		for (int i = 0; i < found.size(); i++) assertEquals("B-200", found.get(i).code());
	}

	@Test
	public void aPurchasePriceFromTheHistoryGoesToTheSlipLine() throws Exception {
		Invoice bought = slip(2, 1, "サンプル商事株式会社", "2024/05/01", 1);
		bought.items().add(sale("A-100", "工具セット", 7500, 2, 0));
		Slips.send(bought, m_context);
		// The order line costs 7000 and has a list price of 10000. Amounts are stored multiplied
		// by Currency.magnification(), as the assert at the end also shows.
		Invoice ordered = slip(5, 1, "サンプル商事株式会社", "2024/05/10", 1501);
		Meisai line = sale("A-100", "工具セット", 7000, 3, 0);
		line.setListPrice(10000 * Currency.magnification());
		ordered.items().add(line);
		Slips.send(ordered, m_context);
		Invoice today = slip(1, 101, "山田商店", BasLib.getDateStr(), 0);
		today.items().add(sale("A-100", "工具セット", 12000, 1, 0));
		// Today's slip is written straight to the file, and it is the slip the sales tab shows
		// with A-100 as its first line.
		new SrvInvFile().writeInvoice(today);

		InvoiceActivity slips = (InvoiceActivity)slipOfTheFirstCustomer();
		ListView lines = (ListView)slips.findViewById(R.id.sales_listView);
		// The line's context menu: its purchase history.
		assertTrue(lines.getChildAt(0).performLongClick());
		// The context item with id 9 starts PurchaseHistoryActivity, which Slips.started returns.
		slips.onContextItemSelected(new RoboMenuItem(9));
		PurchaseHistoryActivity history = (PurchaseHistoryActivity)Slips.started(slips);
		TextView price = (TextView)history.findViewById(R.id.history_trade_price);
		View ok = history.findViewById(R.id.btnOk);
		ListView rows = (ListView)history.findViewById(R.id.orderlist_listView);
		EditText margin = (EditText)history.findViewById(R.id.history_margin);
		// Both slips above list A-100, so the history shows two rows: the order first, then the
		// purchase.
		assertTrue(waitFor(() -> rows.getAdapter().getCount() == 2));
		// The purchase without a list price offers no price to take.
		rows.performItemClick(null, 1, 0);
		assertEquals(View.INVISIBLE, ok.getVisibility());
		// The order's list price and its margin; a margin typed gives the price.
		rows.performItemClick(null, 0, 0);
		// The margin comes from the order's price and list price: (10000 - 7000) / 10000 = 30%.
		assertEquals("10,000", price.getText().toString());
		assertEquals("30.0", margin.getText().toString());
		margin.setText("20");
		// A typed margin works the other way: 7000 / (1 - 0.20) = 8750.
		assertEquals("8,750", price.getText().toString());
		ok.performClick();
		assertTrue(history.isFinishing());

		// Focus coming back to the slip screen is what makes it take the chosen price, which the
		// assert below reads.
		slips.onWindowFocusChanged(true);
		assertEquals(8750 * Currency.magnification(), slips.m_module.invoice().items().get(0).tradePrice());
	}

	/** The sales tab on the first customer of a route folder's list. */
	private Activity slipOfTheFirstCustomer() throws Exception {
		// The route list module is released and built again for this context, set to folder 1202
		// and read from index 0. The sales tab then opens on that list's first customer.
		PreListModule.release();
		PreListModule.instance(m_context).setCurFolder(1202);
		PreListModule.instance(m_context).readPreList(0);
		return Slips.tab(Slips.mainActivity(), MainActivity.TABID_SALES);
	}
}
