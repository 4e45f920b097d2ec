/*
 * Obtains a NotificationManager for the graph by giving the injected Context to
 * CoreBaseModule.provideNotificationManager and rejecting a null result.
 */
package com.telvarix.android.core.application;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreBaseModule_ProvideNotificationManagerFactory implements Factory<NotificationManager> {
  private final CoreBaseModule module;

  /**
   * Context dependency, resolved only when get() is called.
   */
  private final Provider<Context> contextProvider;

  public CoreBaseModule_ProvideNotificationManagerFactory(CoreBaseModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static CoreBaseModule_ProvideNotificationManagerFactory create(CoreBaseModule module,
      Provider<Context> contextProvider) {
    return new CoreBaseModule_ProvideNotificationManagerFactory(module, contextProvider);
  }

  public static NotificationManager provideNotificationManager(CoreBaseModule module,
      Context context) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so a null
    // manager fails at injection rather than at its first use.
    return Preconditions.checkNotNullFromProvides(module.provideNotificationManager(context));
  }

  @Override
  public NotificationManager get() {
    return provideNotificationManager(module, contextProvider.get());
  }
}
