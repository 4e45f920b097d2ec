/*
 * Creates a new PENDING login operation state for an action, using a random UUID string as its
 * identifier.
 */
package com.telvarix.android.core.domain.model.login;

import java.util.UUID;

import javax.inject.Inject;

public class LoginOperationStateFactory {

    @Inject
    LoginOperationStateFactory() {}

    public LoginOperationState create(String action) {
        return new LoginOperationState(
                UUID.randomUUID().toString(),
                action);
    }

}
