/*
 * Singleton injectable front for UserSessionManager that forwards token-based close and extend
 * requests and discards their boolean results.
 */
package com.telvarix.android.core.infrastructure.service.usersession;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UserSessionMonitor {

    private final UserSessionManager manager;

    @Inject
    UserSessionMonitor(UserSessionManager manager) {
        this.manager = manager;
    }

    public void attemptClosingUserSession(String authenticationToken) {
        this.manager.attemptClosingUserSession(authenticationToken);
    }

    public void attemptUserSessionExtension(String authenticationToken) {
        this.manager.attemptUserSessionExtension(authenticationToken);
    }
}
