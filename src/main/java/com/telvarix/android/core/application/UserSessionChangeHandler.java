/*
 * Receives session changes from UserSessionManager and forwards only the new session to
 * CoreApplication.onUserSessionChanged, routed through ThreadUtils onto the main thread; the
 * previous session is ignored.
 */
package com.telvarix.android.core.application;

import com.telvarix.android.core.domain.model.usersession.UserSession;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager;
import com.telvarix.android.core.utils.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
final class UserSessionChangeHandler implements UserSessionManager.Listener {

  @Inject
  UserSessionChangeHandler() {}

  @Override
  public void onUserSessionChanged(final UserSession previous, final UserSession current) {
    ThreadUtils.runOnMainThread(() -> CoreApplication.onUserSessionChanged(current));
  }
}
