/*
 * Checks TelvarixKit's session entry points starting with no session. openSession and a payment
 * each start the authentication proxy for a result with the caller's request code, and the proxy
 * starts the login screen for a result. The login's result code decides the outcome: with
 * RESULT_OK the proxy finishes with a valid session, and when cancelled it finishes with nothing
 * started. setUp starts the payment API server and a host activity, and tearDown closes any
 * session so the next test starts signed out.
 */
package com.telvarix.android.coineykit;

import static com.telvarix.android.core.presentation.login.LoginActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.telvarix.android.core.exception.TelvarixIllegalArgumentException;
import com.telvarix.android.core.presentation.login.LoginActivity;
import com.telvarix.android.core.presentation.login.LoginActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * The host's session through TelvarixKit: openSession asks for the sign-in through the
 * authentication proxy, a payment without a session asks for it too, and amounts out of the
 * permitted bounds are refused before any screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private Activity host;

    @Before
    public void setUp() throws Exception {
        LoginActivityTest.server();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        TelvarixKit.closeActiveSession();
    }

    @Test
    public void openSessionSignsInThroughTheProxyAndCloseEndsIt() {
        TelvarixKit.openSession(host, 5);
        ActivityController<ProxyAuthenticationActivity> proxy = proxy(5);
        IntentForResult login = nextForResult(proxy.get());
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

        LoginActivity screen = signIn(login.intent);
        // The proxy is paused before the login result is delivered and resumed afterwards, as
        // happens when a result returns to an activity that another screen covered.
        proxy.pause();
        shadowOf(proxy.get()).receiveResult(login.intent, shadowOf(screen).getResultCode(), null);
        proxy.resume();

        assertTrue(proxy.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(proxy.get()).getResultCode());
        // The session becomes valid only after the proxy has received the login screen's result.
        assertTrue(TelvarixKit.hasValidSession());
        TelvarixKit.closeActiveSession();
        assertFalse(TelvarixKit.hasValidSession());
    }

    @Test
    public void aPaymentWithoutASessionAsksForTheSignInAndACancelledOneEndsIt() {
        TelvarixKit.startTransactionForResult(host, 1500, "Oil", 6);
        ActivityController<ProxyAuthenticationActivity> proxy = proxy(6);
        IntentForResult login = nextForResult(proxy.get());
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

        proxy.pause();
        // A cancelled login finishes the proxy without forwarding to the checkout, and no session
        // is created.
        shadowOf(proxy.get()).receiveResult(login.intent, Activity.RESULT_CANCELED, null);

        assertTrue(proxy.get().isFinishing());
        assertNull(shadowOf(proxy.get()).getNextStartedActivity());
        assertFalse(TelvarixKit.hasValidSession());
    }

    @Test
    public void amountsOutOfTheBoundsAreRefusedBeforeAnyScreen() {
        signIn();
        int minimum = TelvarixKit.getMinimumPermittedTransactionAmount();
        int maximum = TelvarixKit.getMaximumPermittedTransactionAmount();
        // The bounds are inclusive. With minimum 100 and maximum 9999999, the amounts 99 and
        // 10000000 throw, while 100 starts the proxy.
        assertEquals(100, minimum);
        assertEquals(9999999, maximum);

        assertThrows(TelvarixIllegalArgumentException.class,
                () -> TelvarixKit.startTransactionForResult(host, minimum - 1, null, 7));
        assertThrows(TelvarixIllegalArgumentException.class,
                () -> TelvarixKit.startTransactionForResult(host, maximum + 1, null, AcceptedPaymentMethod.CREDIT_CARD, 7));
        // Refused amounts throw before any intent is started, so the host's started list is still
        // empty here.
        assertNull(shadowOf(host).getNextStartedActivity());
        TelvarixKit.startTransactionForResult(host, minimum, null, 7);
        assertEquals(ProxyAuthenticationActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** The proxy the host started for the request code, created and resumed. */
    private ActivityController<ProxyAuthenticationActivity> proxy(int requestCode) {
        // Checks that the request code given to TelvarixKit (5 or 6 in these tests) reaches
        // startActivityForResult unchanged.
        IntentForResult started = nextForResult(host);
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(ProxyAuthenticationActivity.class, started.intent).setup();
    }

    /** The next activity started for a result, taken from the list of all started ones too. */
    private static IntentForResult nextForResult(Activity activity) {
        // Robolectric keeps separate queues for started activities and for activities started for
        // a result. Popping both keeps them in step, so a later getNextStartedActivity sees the
        // next intent rather than this one.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();
        return started;
    }
}
