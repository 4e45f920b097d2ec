/*
 * Runs the transaction details flow for a paid WeChat Pay payment. Receipt printing is permitted,
 * and a paired ESC/POS printer is connected through the SDK's Bluetooth service. viewTransaction
 * is then followed through the authentication proxy to the details screen. Printing is checked by
 * searching the printer's received bytes for the paper-cut command, and mailing is checked against
 * the receipts the payment API server records. JUnit runs this class's After method before the
 * base class's, so the printer stops before Bluetooth does.
 */
package com.telvarix.android.coineykit;

import static com.telvarix.android.coineykit.WechatPayPaymentTest.authenticated;
import static com.telvarix.android.core.presentation.login.LoginActivityTest.signIn;
import static com.telvarix.android.core.presentation.login.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvarix.android.core.R;
import com.telvarix.android.core.bluetooth.TelvarixBluetoothDevice;
import com.telvarix.android.core.presentation.sendreceipt.SendReceiptActivity;
import com.telvarix.android.core.service.TelvarixBluetoothService;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.telvarix.escpos.CommandGenerator;
import jp.telvarix.escpos.Printer;
import standin.StandInEscPosPrinter;

/**
 * A transaction viewed from TelvarixKit: its details screen shows it, prints its receipt on the
 * paired ESC/POS printer and mails it through the payment API's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewTransactionTest extends PaymentApiTestBase {
    private StandInEscPosPrinter printer;

    @After
    public void stopPrinter() {
        if (printer != null) printer.stop();
    }

    /**
     * Decodes both byte arrays as ISO-8859-1, which maps each byte to exactly one char, so the
     * substring search finds the command's exact byte sequence anywhere in the output.
     */
    private boolean printed(byte[] command) {
        return new String(printer.written(), StandardCharsets.ISO_8859_1).contains(new String(command, StandardCharsets.ISO_8859_1));
    }

    @Test
    public void theDetailsShowThePaymentPrintAndMailItsReceipt() throws Exception {
        signIn();
        String id = WechatPayPaymentTest.paidPayment(server, 3300);
        TelvarixKit.setReceiptPrintingPermitted(true);
        // The printer is paired before startBluetooth, so that its device can be bonded on the
        // adapter the service keeps.
        printer = StandInEscPosPrinter.pair("00:11:22:33:44:77", "TM-m30_000002", 80);
        startBluetooth(printer.device());
        // Printing needs the service connected to the printer, so the test waits for the
        // connection before opening the screen.
        assertTrue(waitFor(() -> TelvarixBluetoothService.isConnectedTo(TelvarixBluetoothDevice.DeviceType.PRINTER)));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TelvarixKit.viewTransaction(host, id);
        Intent details = authenticated(host);
        assertEquals(TransactionDetailsActivity.class.getName(), details.getComponent().getClassName());
        TransactionDetailsActivity screen = Robolectric.buildActivity(TransactionDetailsActivity.class, details).setup().get();
        // The amount view can be missing until the transaction has loaded, which is why it is
        // checked for null before its text is read.
        assertTrue(waitFor(() -> screen.findViewById(R.id.cy__amount) != null
                && ((TextView) screen.findViewById(R.id.cy__amount)).getText().toString().contains("3,300")));

        View print = screen.findViewById(R.id.cy__print_receipt_button);
        // The print button is enabled only after loading, so the test waits for that before
        // clicking.
        assertTrue(waitFor(print::isEnabled));
        print.performClick();
        // The receipt goes out as an image after the paper width request, then the paper is cut.
        byte[] cut = new CommandGenerator(Printer.Printer_Epson_TMM30).cmdPaperCut();
        // Three waitFor calls in a row give the print job up to three polling periods to write the
        // cut command.
        assertTrue(waitFor(() -> printed(cut)) || waitFor(() -> printed(cut)) || waitFor(() -> printed(cut)));

        screen.findViewById(R.id.cy__send_receipt_button).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity();
        // The send button starts the mail screen with a plain start, so the next started intent is
        // the mail screen.
        SendReceiptActivity mail = Robolectric.buildActivity(SendReceiptActivity.class, send).setup().get();
        ((EditText) mail.findViewById(R.id.cy__receipt_email)).setText("customer@mail.example");
        // On the mail screen the send button has the print-receipt view id, so that id is the one
        // clicked.
        mail.findViewById(R.id.cy__print_receipt_button).performClick();
        // The server records each sent receipt as the transaction identifier and the address,
        // joined by a single space.
        assertTrue(waitFor(() -> server.sentReceipts().contains(id + " customer@mail.example")));
    }
}
