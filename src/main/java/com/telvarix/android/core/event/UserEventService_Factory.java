/*
 * Builds UserEventService objects from an EventBus and two String values. get() pulls one value
 * from each of three providers and passes them to the service constructor in a fixed order.
 */
package com.telvarix.android.core.event;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class UserEventService_Factory implements Factory<UserEventService> {
  private final Provider<EventBus> eventBusProvider;

  /**
   * Shares the type Provider<String> with the user identifier provider, so the two can only be
   * told apart by position.
   */
  private final Provider<String> shopIdentifierProvider;

  private final Provider<String> userIdentifierProvider;

  public UserEventService_Factory(Provider<EventBus> eventBusProvider,
      Provider<String> shopIdentifierProvider, Provider<String> userIdentifierProvider) {
    this.eventBusProvider = eventBusProvider;
    this.shopIdentifierProvider = shopIdentifierProvider;
    this.userIdentifierProvider = userIdentifierProvider;
  }

  @Override
  public UserEventService get() {
    // The order must stay bus, shop identifier, user identifier. Swapping the two String arguments
    // compiles without error but hands each value to the wrong constructor parameter.
    return newInstance(eventBusProvider.get(), shopIdentifierProvider.get(), userIdentifierProvider.get());
  }

  public static UserEventService_Factory create(Provider<EventBus> eventBusProvider,
      Provider<String> shopIdentifierProvider, Provider<String> userIdentifierProvider) {
    return new UserEventService_Factory(eventBusProvider, shopIdentifierProvider, userIdentifierProvider);
  }

  public static UserEventService newInstance(EventBus eventBus, String shopIdentifier,
      String userIdentifier) {
    return new UserEventService(eventBus, shopIdentifier, userIdentifier);
  }
}
