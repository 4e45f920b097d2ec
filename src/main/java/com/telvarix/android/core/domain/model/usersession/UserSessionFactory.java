/*
 * Injectable factory for UserSession, whose constructor is package-private. Sessions are built
 * either as guests or from full user details.
 */
package com.telvarix.android.core.domain.model.usersession;

import com.telvarix.android.core.domain.model.login.AuthenticationToken;

import javax.inject.Inject;

public class UserSessionFactory {

    @Inject
    UserSessionFactory() {
    }

    public UserSession createGuest() {
        // With a null token, the session's isGuest returns true and isAuthenticated returns false.
        return new UserSession(null, null, null, null);
    }

    public UserSession create(String userIdentifier, String email, String shopIdentifier, AuthenticationToken authenticationToken) {
        return new UserSession(userIdentifier, email, shopIdentifier, authenticationToken);
    }
}
