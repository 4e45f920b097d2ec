package com.telvarix.android.core.presentation.model.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telvarix.android.core.domain.model.error.ErrorFactory;
import com.telvarix.android.core.infrastructure.persistence.CoreBaseRealmSchemaModule;
import com.telvarix.android.core.infrastructure.persistence.RealmProvider;
import com.telvarix.android.core.infrastructure.persistence.error.ErrorTranslator;
import com.telvarix.android.core.infrastructure.persistence.login.RealmLoginStateStore;

import java.lang.reflect.Constructor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The login screen's progress as the SDK keeps it in its application Realm (the Realm stand-in's
 * files, through the checked-in proxy): a sign-in waiting for the terms of service and a refused
 * one are read back by a new store, until the progress is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginProgressStoreTest {

    @Test
    public void theProgressIsReadBackUntilCleared() throws Exception {
        LoginProgressState state = new LoginProgressState("operation-1");
        state.updateAccessToken("cashier@shop.example");
        state.updateTermsUrl("https://app.payments.example/terms");
        state.setStatus(LoginProgressTracker.Status.REQUIRES_TERMS_OF_SERVICE_AGREEMENT);
        store().save(state);

        LoginProgressState kept = store().load();
        assertEquals(LoginProgressTracker.Status.REQUIRES_TERMS_OF_SERVICE_AGREEMENT, kept.getStatus());
        assertEquals("cashier@shop.example", kept.getAccessTokenValue());
        assertEquals("https://app.payments.example/terms", kept.getTermsUrlValue());

        state.setError(new ErrorFactory().createError("request_unauthorized", "authentication.invalid_credentials",
                "Sign-in failed", "Wrong password"));
        state.setStatus(LoginProgressTracker.Status.FAILED);
        store().save(state);
        kept = store().load();
        assertEquals(LoginProgressTracker.Status.FAILED, kept.getStatus());
        assertEquals("authentication.invalid_credentials", kept.getError().getCode());
        assertEquals("Wrong password", kept.getError().getMessageBody());

        store().clear();
        assertNull(store().load());
    }

    /** A store over the SDK's application Realm, as the base object graph builds it. */
    private static RealmLoginStateStore store() throws ReflectiveOperationException {
        Constructor<CoreBaseRealmSchemaModule> module = CoreBaseRealmSchemaModule.class.getDeclaredConstructor();
        module.setAccessible(true);
        return new RealmLoginStateStore(new RealmProvider("com.telvarix.android.core.realm.local.application", 2,
                module.newInstance()), new ErrorTranslator(new ErrorFactory()));
    }
}
