/*
 * Builds UserSessionInterceptor objects for Dagger from a UserSession provider and a
 * UserSessionMonitor provider. get draws one value from each, session first, and forwards both to
 * newInstance, which calls the interceptor's constructor; create and the public constructor only
 * store the two providers.
 */
package com.telvarix.android.core.infrastructure.api.interceptor;

import com.telvarix.android.core.domain.model.usersession.UserSession;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionMonitor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserSessionInterceptor_Factory implements Factory<UserSessionInterceptor> {
  private final Provider<UserSession> userSessionProvider;

  private final Provider<UserSessionMonitor> userSessionMonitorProvider;

  public UserSessionInterceptor_Factory(
      Provider<UserSession> userSessionProvider,
      Provider<UserSessionMonitor> userSessionMonitorProvider) {
    this.userSessionProvider = userSessionProvider;
    this.userSessionMonitorProvider = userSessionMonitorProvider;
  }

  @Override
  public UserSessionInterceptor get() {
    // The providers are read at each construction, so every new interceptor receives the
    // UserSession and monitor the providers yield at that moment.
    return newInstance(userSessionProvider.get(), userSessionMonitorProvider.get());
  }

  public static UserSessionInterceptor_Factory create(
      Provider<UserSession> userSessionProvider,
      Provider<UserSessionMonitor> userSessionMonitorProvider) {
    return new UserSessionInterceptor_Factory(userSessionProvider, userSessionMonitorProvider);
  }

  public static UserSessionInterceptor newInstance(
      UserSession userSession, UserSessionMonitor userSessionMonitor) {
    return new UserSessionInterceptor(userSession, userSessionMonitor);
  }
}
