/*
 * Supplies the UserApi client from the module's provideUserApiClient, using a Retrofit fetched
 * from the injected provider whenever get is called, and rejects a null result.
 */
package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.infrastructure.api.client.UserApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TelvarixApiUserModule_ProvideUserApiClientFactory implements Factory<UserApi> {
  private final TelvarixApiUserModule module;

  /**
   * Which Retrofit backs the user client is chosen by the provider passed to create.
   */
  private final Provider<Retrofit> retrofitProvider;

  public TelvarixApiUserModule_ProvideUserApiClientFactory(TelvarixApiUserModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserApi get() {
    return provideUserApiClient(module, retrofitProvider.get());
  }

  public static TelvarixApiUserModule_ProvideUserApiClientFactory create(TelvarixApiUserModule module,
      Provider<Retrofit> retrofitProvider) {
    return new TelvarixApiUserModule_ProvideUserApiClientFactory(module, retrofitProvider);
  }

  public static UserApi provideUserApiClient(TelvarixApiUserModule instance, Retrofit retrofit) {
    // checkNotNullFromProvides raises a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideUserApiClient(retrofit));
  }
}
