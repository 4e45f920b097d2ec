package com.telvarix.android.coineykit;

import static com.telvarix.android.core.presentation.login.LoginActivityTest.signIn;
import static com.telvarix.android.core.presentation.login.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.telvarix.android.core.infrastructure.service.location.LocationClient;
import com.telvarix.android.core.presentation.login.LoginActivityTest;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * With a session, a card payment started from TelvarixKit passes the authentication proxy and the
 * checkout and opens the card payment screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CardPaymentStartTest {
    private ActivityController<CreditCardPaymentActivity> screen;

    @Before
    public void setUp() throws Exception {
        LoginActivityTest.server();
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        TelvarixKit.closeActiveSession();
    }

    @Test
    public void cardPaymentOpensTheCardPaymentScreen() {
        signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        screen = openCardPayment(host, 1500);
        CreditCardPaymentActivity screen = this.screen.get();
        assertFalse(screen.isFinishing());
        assertEquals(R.style.Theme_Telvarix, (int) shadowOf(screen).callGetThemeResId());
        assertNotNull(screen.findViewById(R.id.cy__credit_card_payment_accepted_card_brands));
    }

    /**
     * A card payment of the amount from the host, through the proxy and the checkout: the card
     * payment screen, resumed. Play services can't run under Robolectric: once the screen has
     * asked for the location, the answer of that check (which would close the screen for want of
     * Play services) goes to a listener that does nothing.
     */
    static ActivityController<CreditCardPaymentActivity> openCardPayment(Activity host, int amount) {
        TelvarixKit.startTransactionForResult(host, amount, "Oil", AcceptedPaymentMethod.CREDIT_CARD, 7);
        Intent proxy = shadowOf(host).getNextStartedActivity();
        assertEquals(ProxyAuthenticationActivity.class.getName(), proxy.getComponent().getClassName());
        ProxyAuthenticationActivity authenticated = Robolectric.buildActivity(ProxyAuthenticationActivity.class, proxy).setup().get();
        Intent checkout = shadowOf(authenticated).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        CheckoutActivity chooser = Robolectric.buildActivity(CheckoutActivity.class, checkout).setup().get();

        waitFor(() -> shadowOf(chooser).peekNextStartedActivity() != null);
        Intent payment = shadowOf(chooser).getNextStartedActivity();
        assertEquals(CreditCardPaymentActivity.class.getName(), payment.getComponent().getClassName());
        ActivityController<CreditCardPaymentActivity> controller =
                Robolectric.buildActivity(CreditCardPaymentActivity.class, payment).create().start();
        controller.get().locationClient.requestLocation((LocationClient.LocationClientListener) Proxy.newProxyInstance(
                LocationClient.class.getClassLoader(), new Class<?>[] {LocationClient.LocationClientListener.class},
                (listener, method, args) -> null));
        return controller.postCreate(null).resume().visible();
    }
}
