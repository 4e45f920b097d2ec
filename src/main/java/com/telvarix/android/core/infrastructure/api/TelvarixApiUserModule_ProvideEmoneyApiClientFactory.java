/*
 * Supplies the EmoneyPaymentApi client. get() pulls a Retrofit instance from the held provider and
 * hands it to TelvarixApiUserModule.provideEmoneyApiClient on the module held since construction.
 */
package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.infrastructure.api.client.EmoneyPaymentApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TelvarixApiUserModule_ProvideEmoneyApiClientFactory implements Factory<EmoneyPaymentApi> {
  private final TelvarixApiUserModule module;

  private final Provider<Retrofit> retrofitProvider;

  public TelvarixApiUserModule_ProvideEmoneyApiClientFactory(TelvarixApiUserModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EmoneyPaymentApi get() {
    // The provider is asked for Retrofit on every call, ahead of the module. A failure there means
    // the module is never called.
    return provideEmoneyApiClient(module, retrofitProvider.get());
  }

  public static TelvarixApiUserModule_ProvideEmoneyApiClientFactory create(TelvarixApiUserModule module,
      Provider<Retrofit> retrofitProvider) {
    return new TelvarixApiUserModule_ProvideEmoneyApiClientFactory(module, retrofitProvider);
  }

  public static EmoneyPaymentApi provideEmoneyApiClient(TelvarixApiUserModule instance,
      Retrofit retrofit) {
    // Only the returned client is null-checked, with a NullPointerException if absent. The
    // Retrofit passed in is forwarded unchecked.
    return Preconditions.checkNotNullFromProvides(instance.provideEmoneyApiClient(retrofit));
  }
}
