/*
 * Supplies the AuthApi client by passing a Retrofit instance from the held provider to
 * TelvarixApiBaseModule.provideAuthenticationApiClient. The module instance is fixed at
 * construction, while the Retrofit instance is pulled again on every get(). The static methods let
 * callers build the factory or the client without holding a factory.
 */
package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.infrastructure.api.client.AuthApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TelvarixApiBaseModule_ProvideAuthenticationApiClientFactory implements Factory<AuthApi> {
  private final TelvarixApiBaseModule module;

  private final Provider<Retrofit> retrofitProvider;

  public TelvarixApiBaseModule_ProvideAuthenticationApiClientFactory(TelvarixApiBaseModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthApi get() {
    // A new Retrofit is requested from the provider on each call before the module is invoked.
    return provideAuthenticationApiClient(module, retrofitProvider.get());
  }

  public static TelvarixApiBaseModule_ProvideAuthenticationApiClientFactory create(
      TelvarixApiBaseModule module, Provider<Retrofit> retrofitProvider) {
    return new TelvarixApiBaseModule_ProvideAuthenticationApiClientFactory(module, retrofitProvider);
  }

  public static AuthApi provideAuthenticationApiClient(TelvarixApiBaseModule instance,
      Retrofit retrofit) {
    // Only the returned client is checked; a null result throws NullPointerException here. A null
    // Retrofit argument is passed to the module unchecked.
    return Preconditions.checkNotNullFromProvides(instance.provideAuthenticationApiClient(retrofit));
  }
}
