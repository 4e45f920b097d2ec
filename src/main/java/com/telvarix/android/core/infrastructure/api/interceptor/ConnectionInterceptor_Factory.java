/*
 * Builds ConnectionInterceptor instances for Dagger: the constructor or create stores a Context
 * provider, and each get call asks that provider for a Context and passes it to newInstance, which
 * calls the interceptor's constructor.
 */
package com.telvarix.android.core.infrastructure.api.interceptor;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectionInterceptor_Factory implements Factory<ConnectionInterceptor> {
  private final Provider<Context> contextProvider;

  public ConnectionInterceptor_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectionInterceptor get() {
    return newInstance(contextProvider.get());
  }

  public static ConnectionInterceptor_Factory create(Provider<Context> contextProvider) {
    return new ConnectionInterceptor_Factory(contextProvider);
  }

  public static ConnectionInterceptor newInstance(Context context) {
    return new ConnectionInterceptor(context);
  }
}
