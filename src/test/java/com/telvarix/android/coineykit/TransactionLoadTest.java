/*
 * Checks TelvarixKit's asynchronous loaders against the payment API server. Accepted payment
 * methods and a transaction by identifier arrive on one callback object, while loadTransaction's
 * return value carries errors found before any request is made. Loaded stores whichever callback
 * fired last in a volatile field that await polls. await then clears the field so the same object
 * can be awaited again.
 */
package com.telvarix.android.coineykit;

import static com.telvarix.android.core.presentation.login.LoginActivityTest.signIn;
import static com.telvarix.android.core.presentation.login.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import java.util.EnumSet;
import java.util.Set;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * What TelvarixKit loads for the host: the shop's accepted payment methods and a transaction by
 * its identifier, from the payment API's stand-in, and the errors it gives instead.
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionLoadTest extends PaymentApiTestBase {
    private final Loaded loaded = new Loaded();

    /** What the host's callbacks receive. */
    private static final class Loaded implements AcceptedPaymentMethodsLoadCallback, TelvarixTransactionLoadCallback {
        /**
         * Volatile because it is written by the callbacks and read by the test's polling loop,
         * which may run on different threads.
         */
        volatile Object result;

        @Override
        public void onAcceptedPaymentMethodsLoadFailed(AcceptedPaymentMethodsLoadError error) {
            result = error;
        }

        @Override
        public void onAcceptedPaymentMethodsLoaded(Set<AcceptedPaymentMethod> paymentMethods) {
            result = paymentMethods;
        }

        @Override
        public void onTelvarixTransactionLoadFailed(String transactionIdentifier, TelvarixTransactionLoadError error) {
            result = error;
        }

        @Override
        public void onTelvarixTransactionLoaded(String transactionIdentifier, TelvarixTransactionHolder transaction) {
            result = transaction;
        }

        /**
         * Waits until a callback has set a result, returns it and resets the field to null. A
         * second call with no new callback makes the assertion fail.
         */
        Object await() {
            assertTrue(waitFor(() -> result != null));
            Object got = result;
            result = null;
            return got;
        }
    }

    @Test
    public void theShopsMethodsAndAPaidTransactionLoad() throws Exception {
        signIn();
        TelvarixKit.loadAcceptedPaymentMethods(loaded);
        assertEquals(EnumSet.of(AcceptedPaymentMethod.CREDIT_CARD, AcceptedPaymentMethod.WECHAT_PAY), loaded.await());

        String id = WechatPayPaymentTest.paidPayment(server, 1200);
        // A null return means the request was sent, and the transaction then arrives through the
        // callback.
        assertNull(TelvarixKit.loadTransaction(id, true, loaded));
        TelvarixWechatPayTransaction paid = ((TelvarixTransactionHolder) loaded.await()).getWechatPayTransaction();
        assertEquals(id, paid.getIdentifier());
        assertEquals(1200, paid.getAmount());
    }

    @Test
    public void badIdentifiersUnknownTransactionsAndNoSessionAreErrors() {
        signIn();
        // "42" is refused synchronously as an invalid identifier, with no callback. A random UUID
        // passes that check, so only the server reports it as not found.
        assertEquals(TelvarixTransactionLoadError.INVALID_TRANSACTION_IDENTIFIER, TelvarixKit.loadTransaction("42", true, loaded));
        assertNull(TelvarixKit.loadTransaction(UUID.randomUUID().toString(), true, loaded));
        assertEquals(TelvarixTransactionLoadError.TRANSACTION_NOT_FOUND, loaded.await());

        TelvarixKit.closeActiveSession();
        // With the session closed, the transaction load returns its error at once, while the
        // payment-method load reports the same error through its callback.
        assertEquals(TelvarixTransactionLoadError.INVALID_SESSION, TelvarixKit.loadTransaction(UUID.randomUUID().toString(), true, loaded));
        TelvarixKit.loadAcceptedPaymentMethods(loaded);
        assertEquals(AcceptedPaymentMethodsLoadError.INVALID_SESSION, loaded.await());
    }
}
