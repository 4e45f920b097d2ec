/*
 * Supplies the NewsApi client by calling TelvarixApiUserModule.provideNewsApiClient with a
 * Retrofit taken from the injected provider. get resolves the Retrofit at call time, and the
 * static method rejects a null result.
 */
package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.infrastructure.api.client.NewsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TelvarixApiUserModule_ProvideNewsApiClientFactory implements Factory<NewsApi> {
  private final TelvarixApiUserModule module;

  private final Provider<Retrofit> retrofitProvider;

  public TelvarixApiUserModule_ProvideNewsApiClientFactory(TelvarixApiUserModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NewsApi get() {
    return provideNewsApiClient(module, retrofitProvider.get());
  }

  public static TelvarixApiUserModule_ProvideNewsApiClientFactory create(TelvarixApiUserModule module,
      Provider<Retrofit> retrofitProvider) {
    return new TelvarixApiUserModule_ProvideNewsApiClientFactory(module, retrofitProvider);
  }

  public static NewsApi provideNewsApiClient(TelvarixApiUserModule instance, Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null client fails here instead of at its first use.
    return Preconditions.checkNotNullFromProvides(instance.provideNewsApiClient(retrofit));
  }
}
