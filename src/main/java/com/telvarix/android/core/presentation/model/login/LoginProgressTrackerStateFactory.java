/*
 * Creates LoginProgressState objects keyed by a random UUID string, each starting as PENDING with
 * its own id.
 */
package com.telvarix.android.core.presentation.model.login;

import java.util.UUID;

import javax.inject.Inject;

class LoginProgressTrackerStateFactory {

    @Inject
    LoginProgressTrackerStateFactory() {}

    LoginProgressState create() {
        return new LoginProgressState(UUID.randomUUID().toString());
    }
}
