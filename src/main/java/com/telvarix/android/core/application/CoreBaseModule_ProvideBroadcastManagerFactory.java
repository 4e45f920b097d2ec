/*
 * Dagger Factory for the broadcaster: each get() calls the module, which returns
 * BroadcastHub.getInstance(), and Preconditions.checkNotNullFromProvides throws
 * NullPointerException on a null result.
 */
package com.telvarix.android.core.application;

import com.telvarix.android.core.broadcast.BroadcastHub;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreBaseModule_ProvideBroadcastManagerFactory implements Factory<BroadcastHub.Broadcaster> {
  private final CoreBaseModule module;

  public CoreBaseModule_ProvideBroadcastManagerFactory(CoreBaseModule module) {
    this.module = module;
  }

  @Override
  public BroadcastHub.Broadcaster get() {
    return provideBroadcastManager(module);
  }

  public static CoreBaseModule_ProvideBroadcastManagerFactory create(CoreBaseModule module) {
    return new CoreBaseModule_ProvideBroadcastManagerFactory(module);
  }

  public static BroadcastHub.Broadcaster provideBroadcastManager(CoreBaseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBroadcastManager());
  }
}
