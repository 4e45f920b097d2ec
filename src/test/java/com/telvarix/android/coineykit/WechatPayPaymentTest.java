package com.telvarix.android.coineykit;

import static com.telvarix.android.core.presentation.login.LoginActivityTest.signIn;
import static com.telvarix.android.core.presentation.login.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.telvarix.android.core.presentation.barcodescan.DetectedBarcode;
import com.telvarix.android.core.presentation.checkout.ReceiptActivity;
import com.telvarix.android.core.presentation.wechatpaypayment.WechatPayPaymentViewModel;

import java.lang.reflect.Constructor;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import paymentapi.PaymentApiServer;

/**
 * A WeChat Pay payment started from TelvarixKit: the scanned payment code is charged through the
 * payment API's stand-in, which declines unless the test sets it paid.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatPayPaymentTest extends PaymentApiTestBase {
    /** A WeChat Pay payment code as the customer's app shows it (18 digits from 10 to 15). */
    static final String CODE = "134567890123456789";


    @Test
    public void aScannedCodeIsDeclinedUnlessPaidThenTheResultHoldsThePayment() throws Exception {
        signIn();
        WechatPayPaymentActivity screen = open(Robolectric.buildActivity(Activity.class).setup().get(), 1500, "Oil");

        scan(screen, CODE);
        assertTrue(waitFor(() -> message(screen) != null));
        assertEquals("この支払方法では受付できません", message(screen).getString("title"));
        assertFalse(screen.isFinishing());

        // The error dialog's OK clears the status and scans again.
        screen.onDialogResult(message(screen).getInt("request_code"), DialogInterface.BUTTON_POSITIVE, null);
        shadowOf(Looper.getMainLooper()).idle();
        server.setPaid(true);
        scan(screen, CODE);
        assertTrue(waitFor(screen::isFinishing));
        assertEquals(ReceiptActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        TelvarixWechatPayTransaction paid = TelvarixKit.getTransactionFromResult(shadowOf(screen).getResultIntent())
                .getWechatPayTransaction();
        assertEquals(1500, paid.getAmount());
        assertFalse(paid.hasBeenRefunded());
    }

    /** A charged WeChat Pay payment made through the screen (signed in); its identifier. */
    public static String paidPayment(PaymentApiServer server, int amount) throws Exception {
        server.setPaid(true);
        WechatPayPaymentActivity screen = open(Robolectric.buildActivity(Activity.class).setup().get(), amount, null);
        scan(screen, CODE);
        assertTrue(waitFor(screen::isFinishing));
        server.setPaid(false);
        return TelvarixKit.getTransactionFromResult(shadowOf(screen).getResultIntent()).getWechatPayTransaction().getIdentifier();
    }

    /** Opens the WeChat Pay screen as TelvarixKit does, through the authentication proxy and the checkout. */
    static WechatPayPaymentActivity open(Activity host, int amount, String memo) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLocationEnabled(true);
        TelvarixKit.startTransactionForResult(host, amount, memo, AcceptedPaymentMethod.WECHAT_PAY, 8);
        CheckoutActivity chooser = Robolectric.buildActivity(CheckoutActivity.class, authenticated(host)).setup().get();
        assertTrue(waitFor(() -> shadowOf(chooser).peekNextStartedActivity() != null));
        Intent payment = shadowOf(chooser).getNextStartedActivity();
        assertEquals(WechatPayPaymentActivity.class.getName(), payment.getComponent().getClassName());
        WechatPayPaymentActivity screen = Robolectric.buildActivity(WechatPayPaymentActivity.class, payment).setup().get();
        // Scanned codes start no payment until the shop has loaded.
        WechatPayPaymentViewModel model = new ViewModelProvider(screen).get(WechatPayPaymentViewModel.class);
        assertTrue(waitFor(() -> model.getSandboxed().getValue() != null));
        return screen;
    }

    /** The screen the authentication proxy that the host started goes on to. */
    public static Intent authenticated(Activity host) {
        Intent proxy = shadowOf(host).getNextStartedActivity();
        assertEquals(ProxyAuthenticationActivity.class.getName(), proxy.getComponent().getClassName());
        return shadowOf(Robolectric.buildActivity(ProxyAuthenticationActivity.class, proxy).setup().get()).getNextStartedActivity();
    }

    /** The arguments of the message dialog the screen shows, or null. */
    public static Bundle message(androidx.fragment.app.FragmentActivity screen) {
        Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("com.telvarix.android.baseactivity.telvarix_message_dialog");
        return dialog == null ? null : dialog.getArguments();
    }

    /** What the barcode scanner hands the screen when a code is inside its target area. */
    static void scan(WechatPayPaymentActivity screen, String code) throws Exception {
        Constructor<DetectedBarcode> detected = DetectedBarcode.class.getDeclaredConstructor(String.class, boolean.class);
        detected.setAccessible(true);
        screen.onBarcodesDetected(Collections.singletonList(detected.newInstance(code, true)));
    }
}
