/*
 * Dagger factory that builds an ActivityLifecycleObserver from a UserSessionActivityObserver
 * provider, calling the provider once per get.
 */
package com.telvarix.android.coineykit.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityLifecycleObserverFactory implements Factory<ActivityLifecycleObserver> {
  private final Provider<UserSessionActivityObserver> sessionObserverProvider;

  public ActivityLifecycleObserverFactory(
      Provider<UserSessionActivityObserver> sessionObserverProvider) {
    this.sessionObserverProvider = sessionObserverProvider;
  }

  @Override
  public ActivityLifecycleObserver get() {
    return newInstance(sessionObserverProvider.get());
  }

  public static ActivityLifecycleObserverFactory create(
      Provider<UserSessionActivityObserver> sessionObserverProvider) {
    return new ActivityLifecycleObserverFactory(sessionObserverProvider);
  }

  /**
   * The parameter is typed Object and cast back, so callers need not name the package-private
   * observer type; an argument of any other type throws ClassCastException.
   */
  public static ActivityLifecycleObserver newInstance(Object sessionObserver) {
    return new ActivityLifecycleObserver((UserSessionActivityObserver) sessionObserver);
  }
}
