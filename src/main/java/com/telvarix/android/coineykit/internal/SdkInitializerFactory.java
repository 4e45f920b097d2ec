/*
 * Dagger factory for SdkInitializer; get pulls one value from each of five providers and passes
 * them to newInstance. Two newInstance parameters are typed Object and cast back to the
 * package-private observer types, so a mismatched argument fails with ClassCastException at that
 * call rather than at compile time.
 */
package com.telvarix.android.coineykit.internal;

import android.app.Application;

import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SdkInitializerFactory implements Factory<SdkInitializer> {
  private final Provider<Application> applicationProvider;

  private final Provider<ActivityLifecycleObserver> lifecycleObserverProvider;

  private final Provider<UserSessionManager> userSessionManagerProvider;

  private final Provider<UserSessionActivityObserver> sessionObserverProvider;

  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  public SdkInitializerFactory(Provider<Application> applicationProvider,
      Provider<ActivityLifecycleObserver> lifecycleObserverProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<UserSessionActivityObserver> sessionObserverProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    this.applicationProvider = applicationProvider;
    this.lifecycleObserverProvider = lifecycleObserverProvider;
    this.userSessionManagerProvider = userSessionManagerProvider;
    this.sessionObserverProvider = sessionObserverProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
  }

  @Override
  public SdkInitializer get() {
    // The provider order matches the constructor: application, lifecycle observer, session
    // manager, session observer, preferences.
    return newInstance(applicationProvider.get(), lifecycleObserverProvider.get(), userSessionManagerProvider.get(), sessionObserverProvider.get(), applicationPreferencesProvider.get());
  }

  /**
   * Only wraps the providers; nothing is resolved until get is called.
   */
  public static SdkInitializerFactory create(Provider<Application> applicationProvider,
      Provider<ActivityLifecycleObserver> lifecycleObserverProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<UserSessionActivityObserver> sessionObserverProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    return new SdkInitializerFactory(applicationProvider, lifecycleObserverProvider, userSessionManagerProvider, sessionObserverProvider, applicationPreferencesProvider);
  }

  public static SdkInitializer newInstance(Application application,
      Object lifecycleObserver, UserSessionManager userSessionManager, Object sessionObserver,
      ApplicationPreferences applicationPreferences) {
    // These casts assume the two Object arguments are the lifecycle observer and the session
    // observer, in that order; passing them swapped throws ClassCastException.
    return new SdkInitializer(application, (ActivityLifecycleObserver) lifecycleObserver, userSessionManager, (UserSessionActivityObserver) sessionObserver, applicationPreferences);
  }
}
