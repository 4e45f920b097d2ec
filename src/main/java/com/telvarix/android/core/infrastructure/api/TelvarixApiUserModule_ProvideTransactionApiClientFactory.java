/*
 * Supplies the TransactionApi client by passing a Retrofit, resolved from the provider on each get
 * call, to the module's provideTransactionApiClient, then null-checks the result.
 */
package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.infrastructure.api.client.TransactionApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TelvarixApiUserModule_ProvideTransactionApiClientFactory implements Factory<TransactionApi> {
  private final TelvarixApiUserModule module;

  /**
   * This is a plain Retrofit provider, so the caller of create decides which Retrofit instance
   * backs this client.
   */
  private final Provider<Retrofit> retrofitProvider;

  public TelvarixApiUserModule_ProvideTransactionApiClientFactory(TelvarixApiUserModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TransactionApi get() {
    return provideTransactionApiClient(module, retrofitProvider.get());
  }

  public static TelvarixApiUserModule_ProvideTransactionApiClientFactory create(TelvarixApiUserModule module,
      Provider<Retrofit> retrofitProvider) {
    return new TelvarixApiUserModule_ProvideTransactionApiClientFactory(module, retrofitProvider);
  }

  public static TransactionApi provideTransactionApiClient(TelvarixApiUserModule instance,
      Retrofit retrofit) {
    // Throws a NullPointerException if the module returns null for the client.
    return Preconditions.checkNotNullFromProvides(instance.provideTransactionApiClient(retrofit));
  }
}
