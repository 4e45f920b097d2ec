/*
 * Supplies the TransactionActionApi by calling the module method
 * provideTransactionProcessApiClient with a Retrofit resolved on each get call. The module method
 * and this class use the word Process, while the type they produce is TransactionActionApi, so
 * search by both names to find this binding.
 */
package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.infrastructure.api.client.TransactionActionApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TelvarixApiUserModule_ProvideTransactionProcessApiClientFactory implements Factory<TransactionActionApi> {
  private final TelvarixApiUserModule module;

  /**
   * A plain Retrofit provider; the Retrofit passed in at create decides the base URL and client
   * this API uses.
   */
  private final Provider<Retrofit> retrofitProvider;

  public TelvarixApiUserModule_ProvideTransactionProcessApiClientFactory(
      TelvarixApiUserModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TransactionActionApi get() {
    return provideTransactionProcessApiClient(module, retrofitProvider.get());
  }

  public static TelvarixApiUserModule_ProvideTransactionProcessApiClientFactory create(
      TelvarixApiUserModule module, Provider<Retrofit> retrofitProvider) {
    return new TelvarixApiUserModule_ProvideTransactionProcessApiClientFactory(module, retrofitProvider);
  }

  public static TransactionActionApi provideTransactionProcessApiClient(TelvarixApiUserModule instance,
      Retrofit retrofit) {
    // A null result from the module fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideTransactionProcessApiClient(retrofit));
  }
}
