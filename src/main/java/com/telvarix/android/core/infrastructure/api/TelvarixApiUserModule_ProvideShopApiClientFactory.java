/*
 * Supplies the ShopApi client by asking the module's provideShopApiClient to build it from a
 * Retrofit taken from the injected provider, then null-checks the result.
 */
package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.infrastructure.api.client.ShopApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TelvarixApiUserModule_ProvideShopApiClientFactory implements Factory<ShopApi> {
  private final TelvarixApiUserModule module;

  /**
   * Which Retrofit arrives here (default, news or transaction) is fixed by the provider passed to
   * create, because they all share the Retrofit type.
   */
  private final Provider<Retrofit> retrofitProvider;

  public TelvarixApiUserModule_ProvideShopApiClientFactory(TelvarixApiUserModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ShopApi get() {
    return provideShopApiClient(module, retrofitProvider.get());
  }

  public static TelvarixApiUserModule_ProvideShopApiClientFactory create(TelvarixApiUserModule module,
      Provider<Retrofit> retrofitProvider) {
    return new TelvarixApiUserModule_ProvideShopApiClientFactory(module, retrofitProvider);
  }

  public static ShopApi provideShopApiClient(TelvarixApiUserModule instance, Retrofit retrofit) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideShopApiClient(retrofit));
  }
}
