/*
 * Supplies WebContentManager objects for Dagger. get pulls an ApplicationEventService from the
 * injected provider and passes it to newInstance, which calls the constructor. Nothing is cached,
 * so each get builds a new manager.
 */
package com.telvarix.android.core.presentation;

import com.telvarix.android.core.event.ApplicationEventService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebContentManager_Factory implements Factory<WebContentManager> {
  private final Provider<ApplicationEventService> applicationEventServiceProvider;

  public WebContentManager_Factory(
      Provider<ApplicationEventService> applicationEventServiceProvider) {
    this.applicationEventServiceProvider = applicationEventServiceProvider;
  }

  public static WebContentManager_Factory create(
      Provider<ApplicationEventService> applicationEventServiceProvider) {
    return new WebContentManager_Factory(applicationEventServiceProvider);
  }

  public static WebContentManager newInstance(ApplicationEventService applicationEventService) {
    return new WebContentManager(applicationEventService);
  }

  @Override
  public WebContentManager get() {
    return newInstance(applicationEventServiceProvider.get());
  }
}
