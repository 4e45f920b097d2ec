/*
 * Supplies the DepositApi client by passing a Retrofit instance from the held provider to
 * TelvarixApiUserModule.provideDepositApiClient. The module is set once, and Retrofit is requested
 * anew on each get().
 */
package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.infrastructure.api.client.DepositApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TelvarixApiUserModule_ProvideDepositApiClientFactory implements Factory<DepositApi> {
  private final TelvarixApiUserModule module;

  private final Provider<Retrofit> retrofitProvider;

  public TelvarixApiUserModule_ProvideDepositApiClientFactory(TelvarixApiUserModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DepositApi get() {
    // Retrofit is fetched before the module runs, so a failure in the provider stops the call
    // before any client is created.
    return provideDepositApiClient(module, retrofitProvider.get());
  }

  public static TelvarixApiUserModule_ProvideDepositApiClientFactory create(TelvarixApiUserModule module,
      Provider<Retrofit> retrofitProvider) {
    return new TelvarixApiUserModule_ProvideDepositApiClientFactory(module, retrofitProvider);
  }

  public static DepositApi provideDepositApiClient(TelvarixApiUserModule instance, Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null. The
    // Retrofit argument itself is not checked.
    return Preconditions.checkNotNullFromProvides(instance.provideDepositApiClient(retrofit));
  }
}
