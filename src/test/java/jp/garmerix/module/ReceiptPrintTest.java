/*
 * Prints through DefaultPrinter to a Bluetooth printer paired under Robolectric and checks the
 * bytes that the StarIOPort class records. pairPrinter registers one bonded device named SMS200
 * before connecting, so DefaultPrinter.connect has a printer to find. The first test builds a
 * receipt from the asset layout filled with a slip's fields. The second swipes a card and reads it
 * back through the printer's card reader.
 */
package jp.garmerix.module;

import static jp.garmerix.Slips.payment;
import static jp.garmerix.Slips.sale;
import static jp.garmerix.Slips.slip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.starmicronics.stario.StarIOPort;

import java.nio.charset.Charset;
import java.util.Collections;

import jp.garmerix.model.Invoice;
import jp.garmerix.model.EscpPrintLines;
import jp.garmerix.service.InvoiceFieldHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReceiptPrintTest {
	private Application pairPrinter() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
		// The name is set on the device that the adapter reports as bonded; both tests call
		// DefaultPrinter.connect after this.
		shadowOf(printer).setName("SMS200");
		shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void receiptReachesThePairedPrinter() throws Exception {
		Application app = pairPrinter();

		Invoice inv = slip(1, 101, "山田商店", "2024/05/10", 3);
		inv.items().add(sale("A-1", "工具セット", 1000, 2, 0));
		inv.items().add(payment(500));
		inv.calc(true);

		// As SrvPrintData.receiptDataNormal makes it (SrvPrintData joins the build with the screens).
		EscpPrintLines lines = new EscpPrintLines();
		lines.loadFromAssetFile("res/ReciptData.xml", app);
		// InvoiceFieldHandler fills the field placeholders in the asset layout from the slip.
		lines.resolvStrings(new InvoiceFieldHandler(inv, app));

		// Empties the recorded output, so written() holds only this print.
		StarIOPort.clear();
		DefaultPrinter.connect(app);
		DefaultPrinter.instance(app).print(lines, app);

		// Decoded as Shift_JIS; the slip's 2 × 1,000 yen at 10% totals 2,200 yen, printed with a
		// separator.
		String printed = new String(StarIOPort.written(), Charset.forName("Shift_JIS"));
		assertTrue(printed.contains("山田商店"));
		assertTrue(printed.contains("工具セット"));
		assertTrue(printed.contains("2,200"));
		assertTrue(printed.contains("納品書"));
		// The title line is centred: ESC GS a 1.
		assertTrue(printed.contains("\u001b\u001da1"));
	}

	@Test
	public void swipedCardIsReadAsTheReadersSummary() throws Exception {
		Application app = pairPrinter();
		DefaultPrinter.connect(app);
		Printer printer = DefaultPrinter.instance(app);
		StarIOPort.swipe("AB^C");
		assertTrue(printer.startCardReader(true));
		// The read returns the swiped text's bytes in hex, one pair per character: A, B, ^ and C
		// become 41, 42, 5E and 43.
		assertEquals("41425E43", printer.read(new byte[] {(byte)0xc1, 0x0d, 0x0a}, 20));
		assertTrue(printer.endCardReader());
	}
}
