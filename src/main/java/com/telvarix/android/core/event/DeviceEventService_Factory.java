/*
 * Builds DeviceEventService objects from an Android Context and an EventBus. Each is pulled from
 * its own provider on every get() and passed on to the service constructor through newInstance.
 */
package com.telvarix.android.core.event;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class DeviceEventService_Factory implements Factory<DeviceEventService> {
  private final Provider<Context> contextProvider;

  private final Provider<EventBus> eventBusProvider;

  public DeviceEventService_Factory(Provider<Context> contextProvider,
      Provider<EventBus> eventBusProvider) {
    this.contextProvider = contextProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public DeviceEventService get() {
    // The context is fetched before the bus, and each call yields a fresh service built from
    // whatever the two providers return at that moment.
    return newInstance(contextProvider.get(), eventBusProvider.get());
  }

  public static DeviceEventService_Factory create(Provider<Context> contextProvider,
      Provider<EventBus> eventBusProvider) {
    return new DeviceEventService_Factory(contextProvider, eventBusProvider);
  }

  public static DeviceEventService newInstance(Context context, EventBus eventBus) {
    return new DeviceEventService(context, eventBus);
  }
}
