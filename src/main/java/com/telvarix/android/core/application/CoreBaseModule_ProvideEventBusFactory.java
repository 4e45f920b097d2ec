/*
 * Supplies the greenrobot EventBus from CoreBaseModule. get() forwards to the static method, which
 * calls the module and null-checks the result.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.greenrobot.eventbus.EventBus;

public final class CoreBaseModule_ProvideEventBusFactory implements Factory<EventBus> {
  private final CoreBaseModule module;

  public CoreBaseModule_ProvideEventBusFactory(CoreBaseModule module) {
    this.module = module;
  }

  public static CoreBaseModule_ProvideEventBusFactory create(CoreBaseModule module) {
    return new CoreBaseModule_ProvideEventBusFactory(module);
  }

  public static EventBus provideEventBus(CoreBaseModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideEventBus());
  }

  @Override
  public EventBus get() {
    // Nothing is cached here; whether consumers share one EventBus depends on what the module
    // method returns.
    return provideEventBus(module);
  }
}
