package jp.garmerix.bizrails;

import static com.telvarix.android.core.presentation.login.LoginActivityTest.signIn;
import static com.telvarix.android.core.presentation.login.LoginActivityTest.waitFor;
import static jp.garmerix.Slips.clearBizFolder;
import static jp.garmerix.Slips.exec;
import static jp.garmerix.Slips.sale;
import static jp.garmerix.Slips.slip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.starmicronics.stario.StarIOPort;
import com.telvarix.android.coineykit.CheckoutActivity;
import com.telvarix.android.coineykit.ProxyAuthenticationActivity;
import com.telvarix.android.coineykit.TelvarixKit;
import com.telvarix.android.coineykit.TransactionDetailsActivity;
import com.telvarix.android.coineykit.TransactionHolderMapper;
import com.telvarix.android.core.domain.model.transaction.Transaction;
import com.telvarix.android.core.domain.model.transaction.TransactionRevision;
import com.telvarix.android.core.presentation.login.LoginActivityTest;
import com.telvarix.android.core.presentation.transaction.RefundConfirmationActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.Base64;
import java.util.Collections;


import jp.fentatra.android.token.model.Charge;
import jp.garmerix.Slips;
import jp.garmerix.dialogs.AuthUser;
import jp.garmerix.library.soap.Method;
import jp.garmerix.library.std.Currency;
import jp.garmerix.model.Bmon;
import jp.garmerix.model.Corp;
import jp.garmerix.model.Invoice;
import jp.garmerix.model.Meisai;
import jp.garmerix.module.CardPayEntryInvoice;
import jp.garmerix.module.CardPaymentRobotPaymentModule;
import jp.garmerix.module.DefaultPrinter;
import jp.garmerix.module.ProductListModule;
import jp.garmerix.module.RobotPaymentWebViewClient;
import jp.garmerix.module.WebInfoModule;
import jp.garmerix.service.SrvInvFile;
import jp.garmerix.service.SrvMdl;
import jp.garmerix.service.SrvPrintData;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;


/**
 * Card payments from a sales slip: through the gateway page behind the card-permission check, and
 * through the payment SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class CardPaymentJobsTest {
	private Context m_app;

	/**
	 * Before each test the rule copies the test data to a new temporary folder and starts the
	 * server. Afterwards it stops the server, closes every screen Slips started and releases the
	 * prelist module.
	 */
	@Rule
	public final Slips.Server m_server = new Slips.Server();

	@Before
	public void setUp() throws Exception {
		// Marks the licence and setup as done and grants storage, contacts and Bluetooth
		// permissions. The app folder is emptied so no slip stored by another test is read.
		m_app = Slips.pastFirstStart();
		clearBizFolder();
	}

	@After
	public void tearDown() {
		TelvarixKit.closeActiveSession();
	}

	/** A sales slip of 5,000 yen for customer 101, open in the slip screen. */
	private InvoiceActivity openSlip() throws Exception {
		// Builds a slip of kind 1 for customer 101, slip number 1, with one line of 5,000 yen at
		// quantity 1. calc runs before storing so the totals are in the XML.
		Invoice inv = slip(1, 101, "山田商店", "2024/05/13", 1);
		inv.items().add(sale("A-100", "工具セット", 5000, 1, 0));
		inv.calc(true);
		// The slip is stored under the same keys the gateway test later reads it back by, with the
		// payment line added.
		new SrvInvFile().writeInvoice(inv);
		Intent intent = new Intent(m_app, InvoiceActivity.class).putExtra("kindCode", 1).putExtra("Invoice", inv.toXml(""));
		return Slips.started(intent);
	}

	/** The company's data: card payments go to the card company's customer 900, by the item -01. */
	private void shopData() throws Exception {
		Path corp = m_server.data().toPath().resolve("models/10010_1.xml");
		// The files changed are this test's own copy of the server data, so the change ends with
		// the test. They must be changed before the reads below, which fetch the company settings,
		// the Bmon model and the product list into the app.
		Files.writeString(corp, Files.readString(corp).replace("<cardAgent2>0</cardAgent2>", "<cardAgent2>900</cardAgent2>"));
		// Adds a product row for the item code -01.
		Files.writeString(m_server.data().toPath().resolve("products.csv"), "-01,カード,0,0,,2,0,0,,,0,0\n", StandardOpenOption.APPEND);
		WebInfoModule wim = new WebInfoModule(m_app);
		exec(new SrvMdl(wim).getCmdReadMdl(10010, Corp.instance(), 0));
		exec(new SrvMdl(wim).getCmdReadMdl(10018, Bmon.instance(), 0));
		exec(new ProductListModule(wim).getCmdCacheProductItems());
	}

	@Test
	public void gatewayPaymentBehindTheCardPermissionCheck() throws Exception {
		shopData();
		PreferenceManager.getDefaultSharedPreferences(m_app).edit().putString("CARDSHOPID", "1234").commit();
		AuthUser.saveAccount(m_app, "shop", "secret");
		// With no paired printer, connecting says so.
		DefaultPrinter.printerUsing = false;
		// With printer use off and any connection dropped, the adapter has no bonded device yet,
		// so connect throws with the app's not-found message.
		DefaultPrinter.disconnect();
		assertEquals(m_app.getString(R.string.errorMsg_notfound_BTptr), assertThrows(Exception.class, () -> DefaultPrinter.connect(m_app)).getMessage());
		// A bonded, enabled device is added only after that failure, but the card screen's printer
		// check below still refuses.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(printer).setName("SMS200");
		shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
		shadowOf(adapter).setEnabled(true);

		// The slip's menu connects the printer and opens the card screen; the permission check refuses.
		InvoiceActivity slip = openSlip();
		// Item 10 is the card payment entry. The next screen may start only after the menu's work
		// ends, so the test waits for it.
		slip.onOptionsItemSelected(new RoboMenuItem(10));
		assertTrue(waitFor(() -> shadowOf(slip).peekNextStartedActivity() != null));
		Intent cardIntent = shadowOf(slip).getNextStartedActivity();
		assertEquals(CreditPaymentActivity.class.getName(), cardIntent.getComponent().getClassName());
		CreditPaymentActivity card = Slips.started(cardIntent);
		// The refusal comes before any payment form, so the pay button is absent. Confirming the
		// dialog, once the main looper has run the click, finishes the card screen.
		assertEquals("カード決済に有効なプリンタが確認できません。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(null, card.findViewById(R.id.btn_pay_submit));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(card.isFinishing());

		// Behind the check: the module's pay command, as the screen runs it. Declined by default.
		CardPaymentRobotPaymentModule pay = new CardPaymentRobotPaymentModule(card, 101);
		pay.card().number("4242424242424242").expMonth(12).expYear(2030).name("TARO YAMADA");
		// setCvc reports whether the value was accepted, and a letter makes it fail.
		assertFalse(pay.setCvc("12x"));
		assertTrue(pay.setCvc("123"));
		pay.cpInfo().setInvid("1_05-13_101_0_1");
		Method declined = pay(pay, 5000);
		assertEquals(2, declined.resultStatus());
		assertTrue(declined.resultString(), declined.resultString().startsWith("CP30:"));

		m_server.server().cardGateway().setPaid(true);
		// The same module pays a second time, which is the case pay guards by idling past any
		// pending page timeout first.
		assertEquals(0, pay(pay, 5000).resultStatus());
		Charge charge = pay.charge();
		assertEquals(5000, charge.amount);
		Invoice inv = new Invoice();
		inv.loadFromXmlString(cardIntent.getStringExtra("Invoice"));
		// The slip comes from the card intent's XML, as the card screen received it. The line is
		// made for the card company's customer, 900, which shopData set.
		Meisai line = CardPayEntryInvoice.entryPaymetLine(inv, charge, Corp.instance().cardAgent2(), "Robot Payment");
		assertEquals("CP:RP1", line.note());
		Invoice agent = slip(1, 900, "", "2024/05/13", 0);
		// Making the line has also stored a slip for customer 900 whose first line holds the
		// amount negated, -5000 times the currency scale.
		new SrvInvFile().readInvoice(agent);
		assertEquals(-5000 * Currency.magnification(), agent.items().get(0).tradePrice());

		// The port's buffer is cleared so only this receipt is checked, and its bytes are decoded
		// as Shift_JIS before searching for the amount.
		StarIOPort.clear();
		DefaultPrinter.instance(card).print(SrvPrintData.receiptDataCardPayment(inv, charge, pay.card().number(), card), card);
		String printed = new String(StarIOPort.written(), Charset.forName("Shift_JIS"));
		assertTrue(printed, printed.contains("5,000"));

		// The screen hands the payment line back to the slip, which adds and stores it.
		shadowOf(slip).receiveResult(cardIntent, Activity.RESULT_OK, new Intent().putExtra("Meisai", line.toXml("")));
		Invoice stored = slip(1, 101, "山田商店", "2024/05/13", 1);
		new SrvInvFile().readInvoice(stored);
		assertEquals(2, stored.items().size());
		assertEquals("CP:RP1", stored.items().get(1).note());
	}

	/** A gateway page that comes back under another title ends the payment as a communication error. */
	@Test
	public void aGatewayPageUnderAnotherTitleIsACommunicationError() {
		RobotPaymentWebViewClient client = new RobotPaymentWebViewClient();
		WebView view = new WebView(m_app);
		// Robolectric reports a WebView's originalUrl as its title, so this gives the page a title
		// other than the gateway's. The client then finishes with the error prefix and code 999.
		ReflectionHelpers.setField(shadowOf(view), "originalUrl", "503 Service Unavailable");
		client.onPageFinished(view, CardPaymentRobotPaymentModule.PAYMENT_URL);
		assertTrue(client.finished());
		assertEquals(CardPaymentRobotPaymentModule.WEBVIEW_ERROR_PREFIX + "999", client.errorcode());
	}

	@Test
	public void sdkPaymentFromTheSlipMenu() throws Exception {
		LoginActivityTest.server();
		signIn();
		shopData();
		// With TELVARIX_ENABLED set, item 10 of the slip menu opens TelvarixPayment instead of the
		// card screen, as openSdkPayment asserts.
		PreferenceManager.getDefaultSharedPreferences(m_app).edit().putBoolean("TELVARIX_ENABLED", true).commit();
		InvoiceActivity slip = openSlip();
		TelvarixPayment pay = openSdkPayment(slip);

		// An amount of 0 is refused; a valid one goes to the SDK's checkout through its sign-in proxy.
		EditText amount = pay.findViewById(R.id.amount);
		amount.setText("0");
		pay.findViewById(R.id.start_transaction).performClick();
		assertEquals(pay.getString(R.string.amount_invalid), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(pay).peekNextStartedActivity());
		amount.setText("5000");
		pay.findViewById(R.id.start_transaction).performClick();
		Intent checkout = shadowOf(pay).getNextStartedActivity();
		// The SDK's checkout is reached through ProxyAuthenticationActivity first. proxied starts
		// that screen and returns what it starts next.
		assertEquals(CheckoutActivity.class.getName(), proxied(checkout).getComponent().getClassName());

		// Declined: the SDK gives no transaction back; the screen says so and closes without a line.
		shadowOf(pay).receiveResult(checkout, Activity.RESULT_CANCELED, null);
		assertEquals(pay.getString(R.string.transaction_failed), ShadowToast.getTextOfLatestToast());
		assertTrue(pay.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, ActivityResultHolder.result.ret);

		// Paid: the transaction comes back; the screen books the payment line (note: first 8 of the id).
		pay = openSdkPayment(slip);
		pay.findViewById(R.id.start_transaction).performClick();
		checkout = shadowOf(pay).getNextStartedActivity();
		shadowOf(pay).receiveResult(checkout, Activity.RESULT_OK,
				new Intent().putExtra("transaction_holder", ReflectionHelpers.callConstructor(TransactionHolderMapper.class).toHolder(paid())));
		assertEquals(pay.getString(R.string.transaction_succeeded), ShadowToast.getTextOfLatestToast());
		Meisai line = new Meisai();
		line.loadFromXmlString(ActivityResultHolder.result.data.getStringExtra("Meisai"));
		// The note is CP: followed by the first eight characters of the id in upper case, so
		// 3f2b8c1e becomes 3F2B8C1E. The price is 5,000 yen in stored units.
		assertEquals("CP:3F2B8C1E", line.note());
		assertEquals(5000 * Currency.magnification(), line.tradePrice());

		// The last transaction can be viewed and refunded through the SDK's screens.
		pay.findViewById(R.id.view_last_transaction).performClick();
		assertEquals(TransactionDetailsActivity.class.getName(),
				proxied(shadowOf(pay).getNextStartedActivity()).getComponent().getClassName());
		pay.findViewById(R.id.refund_last_transaction).performClick();
		Intent refund = shadowOf(pay).getNextStartedActivity();
		assertEquals(RefundConfirmationActivity.class.getName(), proxied(refund).getComponent().getClassName());
		// The refund also goes through the proxy, and an OK result from the refund screen gives
		// the success toast.
		shadowOf(pay).receiveResult(refund, Activity.RESULT_OK, null);
		assertEquals(pay.getString(R.string.refund_succeeded), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sdkPaymentWhoseLineCannotBeBookedIsToldBeforeTheScreenCloses() throws Exception {
		LoginActivityTest.server();
		signIn();
		PreferenceManager.getDefaultSharedPreferences(m_app).edit().putBoolean("TELVARIX_ENABLED", true).commit();
		TelvarixPayment pay = openSdkPayment(openSlip());
		pay.findViewById(R.id.start_transaction).performClick();
		Intent checkout = shadowOf(pay).getNextStartedActivity();
		shadowOf(pay).receiveResult(checkout, Activity.RESULT_OK,
				new Intent().putExtra("transaction_holder", ReflectionHelpers.callConstructor(TransactionHolderMapper.class).toHolder(paid())));

		// The product master has not been received yet, so the payment line can't be made: the
		// message stays on the screen until it is closed.
		assertFalse(pay.isFinishing());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("カード決済は完了しています。"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Only confirming the message, with the main looper run so the click is handled, finishes
		// the screen.
		assertTrue(pay.isFinishing());
	}

	private static Transaction paid() {
		// Builds a completed 5,000 charge with the fixed ID and time and a single charge revision,
		// in the shape TransactionHolderMapper turns into the SDK's result holder.
		return new Transaction(ID, "credit_card", 35.68, 139.76, "completed", 5000, CHARGED, CHARGED, null,
				"one_time", null, "visa", "4242", "A1B2C3", "device-1", true, false, "A0000000031010", "VISA CREDIT",
				"invoice", Collections.singletonList(new TransactionRevision("charge-1", "charge", CHARGED, ID, "user-1", "Staff")));
	}

	private static final String ID = "3f2b8c1e-4d5a-4b6c-8d7e-9f0a1b2c3d4e";
	private static final DateTime CHARGED = new DateTime(2024, 5, 13, 10, 0);

	/** The slip menu's card payment, with the SDK switched on. */
	private static TelvarixPayment openSdkPayment(InvoiceActivity slip) {
		// The menu is created and prepared as the activity would before showing it, so item 10 is
		// looked up in the menu the slip itself builds.
		RoboMenu menu = new RoboMenu(slip);
		slip.onCreateOptionsMenu(menu);
		slip.onPrepareOptionsMenu(menu);
		slip.onOptionsItemSelected(menu.findItem(10));
		Intent intent = shadowOf(slip).getNextStartedActivity();
		assertEquals(TelvarixPayment.class.getName(), intent.getComponent().getClassName());
		return Slips.started(intent);
	}

	/** The SDK screen its sign-in proxy opens for the intent. */
	private static Intent proxied(Intent proxy) {
		// The SDK first starts its sign-in proxy. Once started, that screen starts the requested
		// one, which is returned.
		assertEquals(ProxyAuthenticationActivity.class.getName(), proxy.getComponent().getClassName());
		ProxyAuthenticationActivity authenticated = Slips.started(proxy);
		return shadowOf(authenticated).getNextStartedActivity();
	}

	/**
	 * Runs the pay command and plays the gateway page for the module's hidden WebView, which
	 * Robolectric does not load: what the page answers is fetched from the stand-in and handed to
	 * the app's WebViewClient as the WebView would.
	 */
	private static Method pay(CardPaymentRobotPaymentModule module, int amount) throws Exception {
		Method cmd = (Method)module.getPayCmd(amount, 0, 1);
		// The pay command waits for the page flow to end, so it runs on its own thread while this
		// thread drives the WebView callbacks.
		Thread thread = new Thread(cmd);
		thread.start();
		// The module's WebView is read from its private field to reach its shadow and client.
		WebView view = ReflectionHelpers.getField(module, "m_paymentwebview");
		ShadowWebView web = shadowOf(view);
		String url = CardPaymentRobotPaymentModule.PAYMENT_URL;
		assertTrue(waitFor(() -> url.equals(web.getLastLoadedUrl())));
		// A page timeout left from an earlier payment does not end this one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CardPaymentRobotPaymentModule.TIMEOUT_MSEC));
		WebViewClient client = web.getWebViewClient();
		client.onPageStarted(view, url, null);
		// Without credentials the gateway answers 401, which is the point where a WebView asks its
		// client for them.
		assertEquals(401, open(url, null).getResponseCode());
		String[] auth = new String[1];
		// The handler's proceed turns the credentials the client supplies into a Basic
		// Authorization header for the requests below.
		client.onReceivedHttpAuthRequest(view, new HttpAuthHandler() {
			@Override
			public void proceed(String user, String password) {
				auth[0] = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
			}
		}, "www.examplesoft.example", "credit");
		HttpURLConnection page = open(url, auth[0]);
		String html = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// Robolectric's WebView gives its URL as the title; the page's own title goes there.
		ReflectionHelpers.setField(web, "originalUrl", html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>")));
		// On the expected title the client loads a javascript: URL calling sendRequest with its
		// option object, which is read back as the last loaded URL.
		client.onPageFinished(view, url);

		// The page's script posts the app's option object; the gateway redirects to the app's callback.
		String js = web.getLastLoadedUrl();
		assertTrue(js, js.startsWith("javascript:sendRequest({"));
		HttpURLConnection post = open(url, auth[0]);
		post.setDoOutput(true);
		try (OutputStream out = post.getOutputStream()) {
			// Dropping the call's prefix and its last two characters leaves the option object,
			// which is posted as the body.
			out.write(js.substring("javascript:sendRequest(".length(), js.length() - 2).getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(302, post.getResponseCode());
		// The gateway redirects, and the client claims the Location URL by returning true. The
		// command's thread then gets up to 10 s to end.
		assertTrue(client.shouldOverrideUrlLoading(view, post.getHeaderField("Location")));
		thread.join(10000);
		return cmd;
	}

	private static HttpURLConnection open(String url, String auth) throws Exception {
		HttpURLConnection c = (HttpURLConnection)new URL(url).openConnection();
		// Redirects are not followed, so the 302 and its Location header can be read.
		c.setInstanceFollowRedirects(false);
		// A null auth sends no Authorization header, as for the first request, which must get 401.
		if (auth != null) c.setRequestProperty("Authorization", auth);
		return c;
	}
}
