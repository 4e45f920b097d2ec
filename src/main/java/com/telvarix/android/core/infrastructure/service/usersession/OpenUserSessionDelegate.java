/*
 * Callback that UserSessionManager runs to open a session when none is authenticated.
 */
package com.telvarix.android.core.infrastructure.service.usersession;

public interface OpenUserSessionDelegate {
    void openUserSession(boolean previousSessionExpired);
}
