package jp.garmerix;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Application;
import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import jp.garmerix.library.comannd.ICommand;
import jp.garmerix.library.soap.Method;
import jp.garmerix.library.std.Currency;
import jp.garmerix.library.std.Quantity;
import jp.garmerix.model.Invoice;
import jp.garmerix.model.Meisai;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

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

	/** The app's context after the first start: licence agreed, set up, permissions given. */
	public static Context pastFirstStart() {
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
				.putBoolean("licenseAgreement", true).putBoolean("easySetup", true).commit();
		Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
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
