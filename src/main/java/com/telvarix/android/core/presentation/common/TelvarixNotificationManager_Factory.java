/*
 * Supplies TelvarixNotificationManager objects on demand: get pulls the platform
 * NotificationManager and the Context from their providers and forwards them to newInstance, which
 * calls the constructor. Nothing is cached here, so whether repeated get calls share objects
 * depends only on what the two providers return.
 */
package com.telvarix.android.core.presentation.common;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds TelvarixNotificationManager from a context and a NotificationManager, both resolved through
 * providers.
 */
public final class TelvarixNotificationManager_Factory implements Factory<TelvarixNotificationManager> {
  private final Provider<Context> contextProvider;

  private final Provider<NotificationManager> managerProvider;

  public TelvarixNotificationManager_Factory(Provider<Context> contextProvider,
      Provider<NotificationManager> managerProvider) {
    this.contextProvider = contextProvider;
    this.managerProvider = managerProvider;
  }

  @Override
  public TelvarixNotificationManager get() {
    return newInstance(contextProvider.get(), managerProvider.get());
  }

  public static TelvarixNotificationManager_Factory create(Provider<Context> contextProvider,
      Provider<NotificationManager> managerProvider) {
    return new TelvarixNotificationManager_Factory(contextProvider, managerProvider);
  }

  /**
   * Can be used without providers when both arguments are already at hand; they go to the
   * constructor in the same order.
   */
  public static TelvarixNotificationManager newInstance(Context context,
      NotificationManager manager) {
    return new TelvarixNotificationManager(context, manager);
  }
}
