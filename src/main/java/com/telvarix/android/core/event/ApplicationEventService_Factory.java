/*
 * Builds ApplicationEventService objects by taking an EventBus from the held provider and handing
 * it to the service constructor. Both get() and the static newInstance go through the same
 * constructor call.
 */
package com.telvarix.android.core.event;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ApplicationEventService_Factory implements Factory<ApplicationEventService> {
  private final Provider<EventBus> eventBusProvider;

  public ApplicationEventService_Factory(Provider<EventBus> eventBusProvider) {
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public ApplicationEventService get() {
    // The provider is asked for a bus on every call, and a new service is constructed each time.
    return newInstance(eventBusProvider.get());
  }

  public static ApplicationEventService_Factory create(Provider<EventBus> eventBusProvider) {
    return new ApplicationEventService_Factory(eventBusProvider);
  }

  public static ApplicationEventService newInstance(EventBus eventBus) {
    return new ApplicationEventService(eventBus);
  }
}
