/*
 * Supplies the BalanceStatementApi client by giving a Retrofit instance from the held provider to
 * TelvarixApiUserModule.provideBalanceStatementApiClient. The module is set once at construction,
 * and Retrofit is fetched again on each get().
 */
package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.infrastructure.api.client.BalanceStatementApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TelvarixApiUserModule_ProvideBalanceStatementApiClientFactory implements Factory<BalanceStatementApi> {
  private final TelvarixApiUserModule module;

  private final Provider<Retrofit> retrofitProvider;

  public TelvarixApiUserModule_ProvideBalanceStatementApiClientFactory(TelvarixApiUserModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BalanceStatementApi get() {
    // Each call asks the Retrofit provider first and then the module, so a failure in the provider
    // means the module is never invoked.
    return provideBalanceStatementApiClient(module, retrofitProvider.get());
  }

  public static TelvarixApiUserModule_ProvideBalanceStatementApiClientFactory create(
      TelvarixApiUserModule module, Provider<Retrofit> retrofitProvider) {
    return new TelvarixApiUserModule_ProvideBalanceStatementApiClientFactory(module, retrofitProvider);
  }

  public static BalanceStatementApi provideBalanceStatementApiClient(TelvarixApiUserModule instance,
      Retrofit retrofit) {
    // The Retrofit argument is not checked here. Only a null client returned by the module causes
    // a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideBalanceStatementApiClient(retrofit));
  }
}
