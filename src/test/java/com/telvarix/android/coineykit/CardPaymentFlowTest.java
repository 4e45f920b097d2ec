package com.telvarix.android.coineykit;

import static com.telvarix.android.core.presentation.login.LoginActivityTest.signIn;
import static com.telvarix.android.core.presentation.login.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.bluetooth.BluetoothDevice;
import android.location.LocationManager;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.telvarix.android.core.application.CoreApplication;
import com.telvarix.android.core.bluetooth.TelvarixBluetoothDevice;
import com.telvarix.android.core.database.content.TelvarixContentProvider;
import com.telvarix.android.core.emv.Terminal;
import com.telvarix.android.core.domain.model.transaction.Transaction;
import com.telvarix.android.core.presentation.checkout.ReceiptActivity;
import com.telvarix.android.core.presentation.checkout.ReceiptViewModel;
import com.telvarix.android.core.presentation.creditcardpayment.SignatureActivity;
import com.telvarix.android.core.view.paper.PaperView;
import com.telvarix.android.core.presentation.viewmodel.Resource;
import com.telvarix.android.core.presentation.login.LoginActivityTest;
import com.telvarix.android.core.service.TelvarixBluetoothService;
import com.telvarix.android.core.session.LocalUser;
import com.telvarix.android.core.utils.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import paymentapi.PaymentApiServer;
import standin.StandInCardReader;
import standin.StandInEscPosPrinter;

/**
 * A card payment from TelvarixKit, whole: the reader stand-in paired and brought up by the SDK's
 * Bluetooth service, a card inserted on the card payment screen, the payment authorised and
 * charged by the payment API stand-in (or declined), the result back to the host, and the receipt
 * on the ESC/POS printer stand-in when the host permits printing.
 */
@RunWith(RobolectricTestRunner.class)
public class CardPaymentFlowTest {
    private PaymentApiServer server;
    private StandInCardReader reader;
    private ServiceController<TelvarixBluetoothService> service;
    private ActivityController<CreditCardPaymentActivity> screen;

    @Before
    public void setUp() throws Exception {
        // Android creates the provider, from its manifest entry, when the process starts.
        Robolectric.setupContentProvider(TelvarixContentProvider.class);
        server = LoginActivityTest.server();
        signIn();
        // The SDK keeps the Application it was initialised with (the first test's); each test's
        // own keeps its preferences apart, and the screens read the signed-in user from there.
        Application application = RuntimeEnvironment.getApplication();
        // The sign-in opens its e-money notice a second later; it goes before the payment's screens.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shadowOf(application).clearNextStartedActivities();
        LocalUser.setLocalUserIdentifier(application, CoreApplication.getUserObjectGraph().userSession().getUserIdentifier());
        // The reader's looping animation would keep the main looper busy for ever.
        ShadowChoreographer.setPaused(true);
        shadowOf(application.getSystemService(LocationManager.class)).setLocationEnabled(true);
        reader = StandInCardReader.pair("00:11:22:33:44:55", "12345678");
        bond(reader.device);
    }

    @After
    public void tearDown() {
        server.setPaid(false);
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
        if (reader != null) {
            reader.stop();
        }
        TelvarixKit.closeActiveSession();
    }

    @Test
    public void aPaidCardPaymentReturnsItsTransactionToTheHost() throws Exception {
        server.setPaid(true);
        CreditCardPaymentActivity screen = payByCard(1500);

        assertPaidVisa1111(screen, 1500);
        // The receipt screen follows; receipt printing is not permitted unless the host says so.
        ReceiptActivity receipt = receiptScreen(screen);
        assertEquals(View.GONE, receipt.findViewById(R.id.cy__receipt_print_container).getVisibility());
    }

    @Test
    public void withPrintingPermittedAPaidReceiptPrintsOnThePrinter() throws Exception {
        TelvarixKit.setReceiptPrintingPermitted(true);
        try {
            server.setPaid(true);
            CreditCardPaymentActivity screen = payByCard(2400);
            assertTrue(waitFor(screen::isFinishing, 50));
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

            // Robolectric has one Bluetooth socket: the reader goes before the printer comes.
            service.destroy();
            reader.stop();
            reader = null;
            ShadowBluetoothDevice.reset();
            StandInEscPosPrinter printer = StandInEscPosPrinter.pair("00:11:22:33:44:66", "TM-m30_000001", 80);
            bond(printer.device());
            try {
                startService(screen);
                assertTrue(waitFor(() -> TelvarixBluetoothService.isConnectedTo(TelvarixBluetoothDevice.DeviceType.PRINTER), 50));
                ReceiptActivity receipt = receiptScreen(screen);
                assertEquals(View.VISIBLE, receipt.findViewById(R.id.cy__receipt_print_container).getVisibility());
                View print = receipt.findViewById(R.id.cy__print_receipt_button);
                assertTrue(waitFor(print::isEnabled, 50));
                print.performClick();
                // The card line of the receipt: brand and the masked number.
                assertTrue(waitFor(() -> new String(printer.written(), StandardCharsets.ISO_8859_1)
                        .matches("(?s).*VISA +\\*{4} \\*{4} \\*{4} 1111.*"), 50));
            } finally {
                printer.stop();
            }
        } finally {
            TelvarixKit.setReceiptPrintingPermitted(false);
        }
    }

    @Test
    public void aSwipedCardIsSignedForThenPaid() throws Exception {
        server.setPaid(true);
        CreditCardPaymentActivity screen = openWithReader(1500);
        reader.swipe("4111111111111111=28121010000000000", false);

        assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null, 50));
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(SignatureActivity.class.getName(), started.getComponent().getClassName());
        SignatureActivity signature = Robolectric.buildActivity(SignatureActivity.class, started).setup().get();
        TextView card = signature.findViewById(R.id.cy__signature_card_number);
        assertTrue(waitFor(() -> card.getText().toString().contains("1111"), 50));
        PaperView paper = signature.findViewById(R.id.cy__signature_view);
        paper.surfaceChanged(paper.getHolder(), PixelFormat.RGB_565, 800, 400);
        View send = signature.findViewById(R.id.cy__signature_send);
        // A stroke across the pad, again until the pad's drawing thread has taken one.
        assertTrue(waitFor(() -> {
            long t = SystemClock.uptimeMillis();
            paper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
            for (int x = 20; x <= 790; x += 10) {
                paper.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 200 + x % 40, 0));
            }
            paper.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 790, 200, 0));
            return send.isEnabled();
        }, 50));
        send.performClick();
        assertTrue(waitFor(signature::isFinishing, 50));
        // The API stand-in took the signature with the charge.
        Transaction signed = shadowOf(signature).getResultIntent().getParcelableExtra("transaction");
        assertEquals(Boolean.TRUE, signed.signatureReceived);

        shadowOf(screen).receiveResult(started, shadowOf(signature).getResultCode(), shadowOf(signature).getResultIntent());
        assertPaidVisa1111(screen, 1500);
        receiptScreen(screen);
    }

    /**
     * The SDK's Bluetooth service keeps the adapter of the first test in the JVM (Robolectric
     * makes one per test): the paired device is bonded there.
     */
    private static void bond(BluetoothDevice device) {
        ShadowBluetoothAdapter adapter = shadowOf(TelvarixBluetoothService.getBluetoothAdapter(RuntimeEnvironment.getApplication()));
        adapter.setEnabled(true);
        adapter.setBondedDevices(Collections.singleton(device));
    }

    /** The screen finished with RESULT_OK and handed the host the paid transaction of the Visa card ending 1111. */
    private static void assertPaidVisa1111(CreditCardPaymentActivity screen, int amount) {
        assertTrue(waitFor(screen::isFinishing, 50));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        TelvarixCreditCardTransaction paid = TelvarixKit.getTransactionFromResult(shadowOf(screen).getResultIntent())
                .getCreditCardTransaction();
        assertEquals(amount, paid.getAmount());
        assertEquals("1111", paid.getCardSuffix());
        assertEquals(CardBrand.VISA, paid.getCardBrand());
    }

    /** The receipt screen the finished payment screen opened, once it holds the transaction. */
    private static ReceiptActivity receiptScreen(CreditCardPaymentActivity screen) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReceiptActivity.class.getName(), intent.getComponent().getClassName());
        ReceiptActivity receipt = Robolectric.buildActivity(ReceiptActivity.class, intent).setup().get();
        LiveData<Resource<Transaction>> state = new ViewModelProvider(receipt).get(ReceiptViewModel.class).getTransactionState();
        assertTrue(waitFor(() -> state.getValue() != null && state.getValue().getData() != null, 50));
        return receipt;
    }

    @Test
    public void aDeclinedCardPaymentShowsTheDeclineAndReturnsNoTransaction() throws Exception {
        CreditCardPaymentActivity screen = payByCard(1500);

        assertEquals(screen.getString(R.string.cy__dialog_emv_transaction_declined_title), dialogTitle(screen));
        Intent result = shadowOf(screen).getResultIntent();
        assertTrue(result == null || TelvarixKit.getTransactionFromResult(result) == null);
    }

    @Test
    public void anAmountOverTheShopsMaximumIsRefusedWhenTheCardGoesIn() throws Exception {
        // Within TelvarixKit's bounds, over the stand-in shop's maximum of 2,000,000.
        CreditCardPaymentActivity screen = payByCard(3000000);

        assertEquals(screen.getString(R.string.cy__dialog_emv_amount_maximum_error_title, StringUtils.currencyValue(2000000)),
                dialogTitle(screen));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theReaderCannotStartWhileTheApiIsUnreachable() throws Exception {
        int port = Integer.parseInt(server.baseUrl().replaceAll(".*:", ""));
        CreditCardPaymentActivity screen = openCardPayment(1500);
        server.stop();
        try {
            startService(screen);
            // The terminal settings can't be fetched: the initialisation fails.
            assertTrue(waitFor(() -> TelvarixBluetoothService.getConnectedEmvTerminal() != null
                    && TelvarixBluetoothService.getConnectedEmvTerminal().getStatus() == Terminal.Status.INITIALISATION_FAILED, 50));
            assertFalse(screen.isFinishing());
        } finally {
            server.start(port);
        }
    }

    /** The title of the message dialog the screen shows, once it shows one. */
    private static String dialogTitle(CreditCardPaymentActivity screen) {
        assertTrue(waitFor(() -> screen.getSupportFragmentManager()
                .findFragmentByTag("com.telvarix.android.baseactivity.telvarix_message_dialog") != null, 50));
        return screen.getSupportFragmentManager().findFragmentByTag("com.telvarix.android.baseactivity.telvarix_message_dialog")
                .requireArguments().getString("title");
    }

    /** The card payment screen of a payment from a host; it goes at the end of the test. */
    private CreditCardPaymentActivity openCardPayment(int amount) {
        screen = CardPaymentStartTest.openCardPayment(Robolectric.buildActivity(Activity.class).setup().get(), amount);
        return screen.get();
    }

    /** Opens the card payment screen and brings the reader up through the Bluetooth service. */
    private CreditCardPaymentActivity openWithReader(int amount) throws Exception {
        CreditCardPaymentActivity screen = openCardPayment(amount);
        startService(screen);
        assertTrue(waitFor(() -> {
            Terminal terminal = TelvarixBluetoothService.getConnectedEmvTerminal();
            return terminal != null && terminal.isReadyForTransaction();
        }, 50));
        return screen;
    }

    /**
     * Starts the Bluetooth service as the SDK's activity observer does on each resume (it watches
     * the first test's Application only; Robolectric makes one per test).
     */
    private void startService(Activity screen) {
        TelvarixBluetoothService.startService(screen);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TelvarixBluetoothService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(TelvarixBluetoothService.class, started).create().startCommand(0, 1);
    }

    private CreditCardPaymentActivity payByCard(int amount) throws Exception {
        CreditCardPaymentActivity screen = openWithReader(amount);
        reader.insertCard("4111111111111111", false);
        return screen;
    }
}
