/*
 * Builds HttpErrorHandler instances for Dagger. create wraps the two providers, get pulls a
 * current ErrorFactory and Gson from them, and newInstance passes both straight to the
 * HttpErrorHandler constructor.
 */
package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.domain.model.error.ErrorFactory;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HttpErrorHandler_Factory implements Factory<HttpErrorHandler> {
  private final Provider<ErrorFactory> errorFactoryProvider;

  private final Provider<Gson> gsonProvider;

  public HttpErrorHandler_Factory(Provider<ErrorFactory> errorFactoryProvider, Provider<Gson> gsonProvider) {
    this.errorFactoryProvider = errorFactoryProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public HttpErrorHandler get() {
    // Both providers are asked on every call, so each handler gets whatever instances those
    // providers return at that moment.
    return newInstance(errorFactoryProvider.get(), gsonProvider.get());
  }

  public static HttpErrorHandler_Factory create(Provider<ErrorFactory> errorFactoryProvider,
      Provider<Gson> gsonProvider) {
    return new HttpErrorHandler_Factory(errorFactoryProvider, gsonProvider);
  }

  public static HttpErrorHandler newInstance(ErrorFactory errorFactory, Gson gson) {
    return new HttpErrorHandler(errorFactory, gson);
  }
}
