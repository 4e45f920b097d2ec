package com.telvarix.android.core.presentation.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.telvarix.android.coineykit.TelvarixKit;
import com.telvarix.android.core.R;
import com.telvarix.android.core.application.CoreApplication;
import com.telvarix.android.core.infrastructure.service.location.LocationService;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import paymentapi.PaymentApiServer;

/**
 * The SDK's sign-in screen against the payment API's stand-in. Play services' security provider
 * can't be installed under Robolectric, so the test reports it installed to the screen's view
 * model, as the installer would.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static PaymentApiServer server;
    private static File data;

    /**
     * One stand-in for the whole run: the SDK's state is static across Robolectric tests, and its
     * API client keeps the base URL it was first built with.
     */
    public static synchronized PaymentApiServer server() throws Exception {
        if (server == null) {
            data = Files.createTempDirectory("paymentapi").toFile();
            server = new PaymentApiServer(data);
            server.start(0);
            server.useForSdk();
        }
        return server;
    }

    /** The shared stand-in's data folder (empty: the seed beside the stand-in is used). */
    public static File data() {
        return data;
    }

    @Before
    public void setUp() throws Exception {
        server();
    }

    @After
    public void tearDown() {
        TelvarixKit.closeActiveSession();
    }

    @Test
    public void signInAgreesToTheTermsAndOpensTheUserGraph() {
        LoginActivity screen = signIn();

        assertEquals(R.style.Theme_Telvarix, (int) shadowOf(screen).callGetThemeResId());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertNotNull(CoreApplication.getUserObjectGraph());
        assertTrue(TelvarixKit.hasValidSession());
    }

    /** Signs in as the seeded owner through the login screen, which is returned finished. */
    public static LoginActivity signIn() {
        return signIn(null);
    }

    /** The same through the login screen started with the given intent. */
    public static LoginActivity signIn(Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LocationService.LOCATION_PERMISSIONS);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        LoginActivity screen = controller.get();
        ((EditText) screen.findViewById(R.id.cy__login_email)).setText("owner@shop.example");
        ((EditText) screen.findViewById(R.id.cy__login_password)).setText("owner-pass");

        LoginUserViewModel model = new ViewModelProvider(screen).get(LoginUserViewModel.class);
        model.onInstalled();
        // The terms are asked for until they have been agreed to once.
        if (waitFor(() -> screen.isFinishing() || shadowOf(screen).peekNextStartedActivity() != null)
                && !screen.isFinishing()) {
            Intent terms = shadowOf(screen).getNextStartedActivity();
            assertEquals(TermsOfServiceActivity.class.getName(), terms.getComponent().getClassName());
            controller.pause();
            shadowOf(screen).receiveResult(terms, Activity.RESULT_OK, null);
            controller.resume();
        }

        assertTrue(String.valueOf(model.getState().getValue()), waitFor(screen::isFinishing));
        return screen;
    }

    public static boolean waitFor(java.util.function.BooleanSupplier done) {
        return waitFor(done, 0);
    }

    /**
     * The same with the clock moved on by the step each round, so delayed work runs too. The
     * condition is asked once a round and not again once it holds.
     */
    public static boolean waitFor(java.util.function.BooleanSupplier done, long clockStepMillis) {
        for (int i = 0; i < 200; i++) {
            if (done.getAsBoolean()) {
                return true;
            }
            ShadowLooper.idleMainLooper(clockStepMillis, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return done.getAsBoolean();
    }
}
