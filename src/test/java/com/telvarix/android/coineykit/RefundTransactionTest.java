/*
 * Drives the refund flow under Robolectric. First a paid WeChat Pay payment is made through the
 * payment screen. Then TelvarixKit's refund request is followed through the authentication proxy
 * to the refund confirmation screen, whose views and activity result are checked. The base class
 * starts the payment API server and closes the session after each test, so each test signs in
 * first. open builds a fresh host and screen for each call, and downloaded polls the local
 * database for the refreshed transaction.
 */
package com.telvarix.android.coineykit;

import static com.telvarix.android.coineykit.WechatPayPaymentTest.authenticated;
import static com.telvarix.android.coineykit.WechatPayPaymentTest.message;
import static com.telvarix.android.core.presentation.login.LoginActivityTest.signIn;
import static com.telvarix.android.core.presentation.login.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvarix.android.core.R;
import com.telvarix.android.core.database.AppDatabase;
import com.telvarix.android.core.database.dao.TransactionDao;
import com.telvarix.android.core.database.entity.TransactionEntity;
import com.telvarix.android.core.presentation.transaction.RefundConfirmationActivity;

import java.time.Duration;
import java.util.UUID;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * A refund started from TelvarixKit: the confirmation screen loads the transaction, refunds it
 * at the payment API's stand-in and reports the result; a refunded or unknown transaction is
 * not refunded.
 */
@RunWith(RobolectricTestRunner.class)
public class RefundTransactionTest extends PaymentApiTestBase {

    @Test
    public void aPaidPaymentIsRefundedOnceAndTheHostGetsOk() throws Exception {
        signIn();
        // Signing in has to come first, because paidPayment runs the WeChat Pay screen, which
        // needs a session.
        String id = WechatPayPaymentTest.paidPayment(server, 2000);

        RefundConfirmationActivity screen = open(id);
        Button refund = screen.findViewById(R.id.cy__confirm_refund_button);
        // The details panel becomes visible only once the transaction has loaded from the server,
        // so the amount is read after waiting for it.
        assertTrue(waitFor(() -> screen.findViewById(R.id.cy__refund_details_panel).getVisibility() == View.VISIBLE));
        assertEquals("¥2,000", ((TextView) screen.findViewById(R.id.cy__refund_amount)).getText().toString());
        // The refund button is enabled only after a second's pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(refund.isEnabled());
        refund.performClick();
        // The refund runs asynchronously after the click; the screen finishing shows that the
        // refund call has returned.
        assertTrue(waitFor(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The refund refreshes the downloaded transaction list, which the database keeps.
        TransactionDao stored = AppDatabase.getDatabase(screen, "user-owner").transactionDao();
        // Polled, because the transaction list refresh may complete after the screen has already
        // finished.
        assertTrue(waitFor(() -> downloaded(stored, id)));

        // The stand-in holds it refunded: a second refund screen only says so.
        RefundConfirmationActivity again = open(id);
        assertTrue(waitFor(() -> again.findViewById(R.id.cy__refund_details_panel).getVisibility() == View.VISIBLE));
        // The same identifier now loads as refunded. The screen shows the already-refunded title
        // and hides the confirm button, and finishing still reports RESULT_OK to the host.
        assertEquals(screen.getString(R.string.cy__refund_already_refunded_title),
                ((TextView) again.findViewById(R.id.cy__refund_explanation_title)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.cy__confirm_refund_button).getVisibility());
        again.findViewById(R.id.cy__finish_refund_confirmation_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
    }

    @Test
    public void anUnknownTransactionEndsInTheNotFoundDialogWithoutAResult() {
        signIn();
        RefundConfirmationActivity screen = open(UUID.randomUUID().toString());
        // A random UUID makes the load fail. The message dialog's arguments exist only once it is
        // shown, and its title is the not-found text.
        assertTrue(waitFor(() -> message(screen) != null));
        assertEquals("決済が見つかりません", message(screen).getString("title"));

        // Answering the dialog, here with a button value of 0, finishes the screen, and the host
        // sees RESULT_CANCELED.
        screen.onDialogResult(message(screen).getInt("request_code"), 0, null);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    /**
     * Returns true once the database holds the transaction with contiguous set to true.
     * runBlocking lets Java call the DAO's suspend function by passing on the continuation the
     * lambda receives. An interrupt becomes an AssertionError so the waitFor predicate throws no
     * checked exception.
     */
    private static boolean downloaded(TransactionDao stored, String id) {
        try {
            TransactionEntity entity = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> stored.getTransactionByIdentifier(id, continuation));
            return entity != null && Boolean.TRUE.equals(entity.getContiguous());
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the refund as a host would, with request code 9. It then follows the proxy's next
     * intent to the refund screen, which setup creates, starts and resumes.
     */
    private static RefundConfirmationActivity open(String id) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TelvarixKit.refundTransactionForResult(host, id, 9);
        Intent refund = authenticated(host);
        assertEquals(RefundConfirmationActivity.class.getName(), refund.getComponent().getClassName());
        return Robolectric.buildActivity(RefundConfirmationActivity.class, refund).setup().get();
    }
}
