package com.telvarix.android.coineykit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.telvarix.android.core.application.CoreApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK started on the host's Application: the base object graph is built, and without a sign-in
 * there is no user graph and no valid session, and the payment screen closes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class TelvarixKitTest {

    @Test
    public void initializeBuildsTheBaseObjectGraphWithoutASession() {
        start();

        assertNotNull(CoreApplication.getBaseObjectGraph());
        assertNull(CoreApplication.getUserObjectGraph());
        assertNull(TelvarixKit.getSession());
        assertFalse(TelvarixKit.hasValidSession());
    }

    @Test
    public void thePaymentScreenWithoutASessionFinishes() {
        Application application = start();

        CreditCardPaymentActivity screen = Robolectric.buildActivity(CreditCardPaymentActivity.class,
                CreditCardPaymentActivity.createIntent(application, 1500, null, false)).create().get();

        assertTrue(screen.isFinishing());
    }

    private static Application start() {
        Application application = RuntimeEnvironment.getApplication();
        // A device has an ANDROID_ID (the key of the SDK's string cryptographer); Robolectric has none.
        Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        TelvarixKit.initialize(application);
        shadowOf(Looper.getMainLooper()).idle();
        return application;
    }
}
