/*
 * Supplies the EmvApi client by passing a Retrofit instance from the held provider to
 * TelvarixApiUserModule.provideEmvApiClient. The module is fixed at construction, and Retrofit is
 * fetched per get() call.
 */
package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.infrastructure.api.client.EmvApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TelvarixApiUserModule_ProvideEmvApiClientFactory implements Factory<EmvApi> {
  private final TelvarixApiUserModule module;

  private final Provider<Retrofit> retrofitProvider;

  public TelvarixApiUserModule_ProvideEmvApiClientFactory(TelvarixApiUserModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EmvApi get() {
    // Retrofit comes from the provider before the module is invoked, on every call.
    return provideEmvApiClient(module, retrofitProvider.get());
  }

  public static TelvarixApiUserModule_ProvideEmvApiClientFactory create(TelvarixApiUserModule module,
      Provider<Retrofit> retrofitProvider) {
    return new TelvarixApiUserModule_ProvideEmvApiClientFactory(module, retrofitProvider);
  }

  public static EmvApi provideEmvApiClient(TelvarixApiUserModule instance, Retrofit retrofit) {
    // A null EmvApi returned by the module throws NullPointerException here. The Retrofit argument
    // is not checked.
    return Preconditions.checkNotNullFromProvides(instance.provideEmvApiClient(retrofit));
  }
}
