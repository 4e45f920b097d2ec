/*
 * Supplies the default Retrofit instance by handing a base URL string, an OkHttpClient and a Gson
 * to the module's provideRetrofitForDefault$core_standAlone method. get resolves all three
 * providers again on each call, and the static method guards against a null Retrofit.
 */
package com.telvarix.android.core.infrastructure.api;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class TelvarixApiUserModule_ProvideRetrofitForDefault$core_standAloneFactory
    implements Factory<Retrofit> {
  private final TelvarixApiUserModule module;

  /**
   * The base URL comes from whatever Provider<String> is passed to create. The type alone does not
   * tell one URL from another, so the caller must pass the matching provider.
   */
  private final Provider<String> baseUrlProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public TelvarixApiUserModule_ProvideRetrofitForDefault$core_standAloneFactory(
      TelvarixApiUserModule module, Provider<String> baseUrlProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofitForDefault$core_standAlone(module, baseUrlProvider.get(), okHttpClientProvider.get(), gsonProvider.get());
  }

  public static TelvarixApiUserModule_ProvideRetrofitForDefault$core_standAloneFactory create(
      TelvarixApiUserModule module, Provider<String> baseUrlProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    return new TelvarixApiUserModule_ProvideRetrofitForDefault$core_standAloneFactory(module, baseUrlProvider, okHttpClientProvider, gsonProvider);
  }

  public static Retrofit provideRetrofitForDefault$core_standAlone(TelvarixApiUserModule instance,
      String baseUrl, OkHttpClient okHttpClient, Gson gson) {
    // Throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofitForDefault$core_standAlone(baseUrl, okHttpClient, gson));
  }
}
