package jp.garmerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import jp.garmerix.bizrails.MainActivity;
import jp.garmerix.bizrails.R;
import jp.garmerix.dialogs.AuthUser;
import jp.garmerix.library.comannd.ICommand;
import jp.garmerix.library.soap.Method;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.library.std.Currency;
import jp.garmerix.library.std.Quantity;
import jp.garmerix.model.Bmon;
import jp.garmerix.model.Corp;
import jp.garmerix.model.Invoice;
import jp.garmerix.model.Meisai;
import jp.garmerix.model.WebServiceInfo;
import jp.garmerix.module.FolderModule;
import jp.garmerix.module.GarmeRixSoap;
import jp.garmerix.module.PreListModule;
import jp.garmerix.module.ProductListModule;
import jp.garmerix.module.StockListModule;
import jp.garmerix.module.WebInfoModule;
import jp.garmerix.service.SrvMdl;
import jp.garmerix.service.SrvWebServiceInfo;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.SoapServer;

/**
 * Slips and lines for the tests, made as the screens make them, an empty app folder, and the
 * company server's replacement on 127.0.0.1 as the app's server settings reach it.
 */
public class Slips {
	/**
	 * Starts the server on a copy of the test data folder (in data) and points the settings at it.
	 */
	public static SoapServer soapServer(File data, Context context) throws Exception {
		Path from = Paths.get(Slips.class.getResource("/soapdata").toURI());
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>)files::iterator) {
				Path to = data.toPath().resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(to); else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		SoapServer server = new SoapServer(data);
		server.start(0, 443);
		context.getSharedPreferences("preferences", 0).edit().putString("IPAdress", "127.0.0.1")
				.putBoolean("useAutoResolveAddr", false).putBoolean("wifiConnectionCheck", false)
				.putInt("port", server.port()).commit();
		return server;
	}

	private static final List<ActivityController<?>> m_screens = new ArrayList<ActivityController<?>>();

	/** The main screen after the first start (licence agreed, set up, permissions given), not signed in. */
	public static MainActivity mainActivity() {
		pastFirstStart();
		AuthUser.release();
		return start(MainActivity.class, null);
	}

	/** The screen of a main-screen tab ("tab1".."tab8"), as the tab starts it. */
	public static Activity tab(MainActivity main, String tag) {
		return started(shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getContentAsIntent());
	}

	/** The screen an activity started last. */
	public static Activity started(Activity from) {
		return started(shadowOf(from).getNextStartedActivity());
	}

	/** The screen an intent names, started (kept to be closed by closeScreens). */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T started(Intent intent) {
		try {
			return start((Class<T>)Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
		m_screens.add(screen);
		return screen.get();
	}

	/** Closes the screens started, so that no slip screen stays registered for the next test. */
	public static void closeScreens() {
		for (int i = m_screens.size() - 1; i >= 0; i--) {
			try {
				m_screens.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				// already finished
			}
		}
		m_screens.clear();
	}

	/** Picks a date (month 1-12) in the date dialog shown and presses OK. */
	public static void pickDate(int year, int month, int day) {
		DatePickerDialog date = (DatePickerDialog)ShadowDialog.getLatestDialog();
		date.updateDate(year, month - 1, day);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper (delayed tasks too) until done, at most 20 s. */
	public static boolean waitFor(BooleanSupplier done) {
		return waitFor(done, true);
	}

	/** The same, the main looper left as it is unless idle (while another thread fills what it would lay out). */
	public static boolean waitFor(BooleanSupplier done, boolean idle) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			if (idle) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return done.getAsBoolean();
	}

	/** The dialog showing last, once it has the title (async commands run meanwhile). */
	public static AlertDialog dialog(String title) {
		assertTrue(title, waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()))));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Easy setup, its dialog showing last: the ids are sent, the licence server refuses, the refusal is closed. */
	public static void easySetupRefused() {
		AlertDialog setup = ShadowAlertDialog.getLatestAlertDialog();
		((EditText)setup.findViewById(R.id.editUserName)).setText("1001");
		((EditText)setup.findViewById(R.id.editPasswd)).setText("2002");
		setup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(refused).getMessage().toString().contains("ライセンスサーバー"));
		refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Sends a slip to the server as the sync does; it is new there. */
	public static void send(Invoice inv, Context context) throws Exception {
		WebServiceInfo info = new WebServiceInfo();
		SrvWebServiceInfo.readFromPref(info, context);
		info.setResolvedAddress(info.getAddress());
		inv.calc(true);
		assertEquals(2, new GarmeRixSoap(info).writeInvoice(BasLib.XML_HEADER + inv.toXml("")));
	}

	/** The server replacement around each test, on a fresh copy of the test data. */
	public static class Server extends ExternalResource {
		private SoapServer m_server;
		private File m_data;

		@Override
		protected void before() throws Exception {
			m_data = Files.createTempDirectory("soapdata").toFile();
			m_server = soapServer(m_data, RuntimeEnvironment.getApplication());
		}

		@Override
		protected void after() {
			m_server.stop();
			closeScreens();
			// The prelist module keeps the server settings it was made with.
			PreListModule.release();
		}

		public void stop() {
			m_server.stop();
		}

		/** The server's data folder. */
		public File data() {
			return m_data;
		}

		public SoapServer server() {
			return m_server;
		}
	}

	/** The app's context after the first start: licence agreed, set up, permissions given. */
	public static Context pastFirstStart() {
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
				.putBoolean("licenseAgreement", true).putBoolean("easySetup", true).commit();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
				Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		return app;
	}

	/** Runs a command as the progress executer does: run with a notifyer, then execute. */
	public static void exec(ICommand cmd) throws Exception {
		Method m = (Method)cmd;
		m.setProgressNotifyer((max, progress, msg) -> { });
		m.run();
		assertEquals(m.resultString(), 0, m.resultStatus());
		cmd.execute();
	}

	/**
	 * A device synced from the server: the folder tree, the prelists of Monday (1202) and
	 * Tuesday (1203), the products and the stock; the prelist screen opens on Monday.
	 */
	public static void sync(Context context) throws Exception {
		// The app folder on this test's external storage (each test has its own), as the file provider maps it.
		AndroidSDCard.BIZFOLDER = Environment.getExternalStorageDirectory().getPath() + "/Android/data/jp.garmerix.bizrails/";
		clearBizFolder();
		WebInfoModule wim = new WebInfoModule(context);
		FolderModule fm = FolderModule.instance(context);
		fm.rootFolder().setId(11);
		SrvMdl srvMdl = new SrvMdl(wim);
		exec(srvMdl.getCmdReadMdl(10010, Corp.instance(), 0));
		exec(srvMdl.getCmdReadMdl(10018, Bmon.instance(), 0));
		exec(srvMdl.getCmdReadMdl(10004, fm.rootFolder(), 512));
		fm.loadFolder(context);
		fm.flatFolder().clearSelectAll();
		fm.findById(1202).setSelected(true);
		fm.findById(1203).setSelected(true);
		PreListModule.release();
		exec(PreListModule.instance(context).getCmdReadPreList(fm.flatFolder(), 0));
		exec(new ProductListModule(wim).getCmdCacheProductItems());
		exec(new StockListModule(wim).getCmdReadStockList());
		fm.loadFolder(context);
		PreListModule.release();
		context.getSharedPreferences("preferences", 0).edit().putString("PRELIST_LastUseDate", BasLib.getDateStr())
				.putInt("PRELIST_LastFolderId", 1202).commit();
	}

	public static void clearBizFolder() {
		AndroidSDCard.mdBiz();
		for (File f : new File(AndroidSDCard.BIZFOLDER).listFiles()) {
			f.delete();
		}
	}

	public static Invoice slip(int kindCode, int cstmId, String corp, String date, int denid) {
		Invoice inv = new Invoice();
		inv.setKindCode(kindCode);
		inv.setDate(date);
		inv.setDenid(denid);
		inv.cstm().setId(cstmId);
		inv.cstm().setCorp(corp);
		inv.cstm().setCorps(corp);
		return inv;
	}

	/** A sales line of qty units at yen each, taxed (taxType 2) at the given tax version. */
	public static Meisai sale(String code, String desc, long yen, int qty, int taxVer) {
		Meisai m = new Meisai();
		m.setKamoku(Meisai.KUBUNCODE_URIAGE);
		m.setCode(code);
		m.setDesc(desc);
		m.setTradePrice(yen * Currency.magnification());
		m.setShippedQty(qty * Quantity.magnification());
		m.setTaxType(2);
		m.setTaxVer(taxVer);
		return m;
	}

	/** A cash payment. */
	public static Meisai payment(long yen) {
		Meisai m = new Meisai();
		m.setKamoku(Meisai.KUBUNCODE_GENKIN);
		m.setCode("-01");
		m.setTradePrice(yen * Currency.magnification());
		m.setShippedQty(Quantity.magnification());
		return m;
	}
}
