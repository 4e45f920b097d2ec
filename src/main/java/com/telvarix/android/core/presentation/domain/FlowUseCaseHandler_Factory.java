/*
 * Dagger factory that builds FlowUseCaseHandler objects from an HTTP error handler and a coroutine
 * dispatcher provider. get pulls one value from each Provider and hands both to the static
 * newInstance. create builds the factory from two providers, and newInstance builds a handler
 * directly from ready values.
 */
package com.telvarix.android.core.presentation.domain;

import com.telvarix.android.core.infrastructure.api.HttpErrorHandler;
import com.telvarix.android.core.utils.coroutines.DispatcherProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FlowUseCaseHandler_Factory implements Factory<FlowUseCaseHandler> {
  private final Provider<HttpErrorHandler> httpErrorHandlerProvider;

  private final Provider<DispatcherProvider> coroutineDispatchersProvider;

  public FlowUseCaseHandler_Factory(Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider) {
    this.httpErrorHandlerProvider = httpErrorHandlerProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
  }

  @Override
  public FlowUseCaseHandler get() {
    // Each call reads both providers again and constructs a new handler. Whether the dependencies
    // are shared between handlers depends on how those providers are scoped.
    return newInstance(httpErrorHandlerProvider.get(), coroutineDispatchersProvider.get());
  }

  public static FlowUseCaseHandler_Factory create(
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider) {
    return new FlowUseCaseHandler_Factory(httpErrorHandlerProvider, coroutineDispatchersProvider);
  }

  public static FlowUseCaseHandler newInstance(HttpErrorHandler httpErrorHandler,
      DispatcherProvider coroutineDispatchers) {
    return new FlowUseCaseHandler(httpErrorHandler, coroutineDispatchers);
  }
}
