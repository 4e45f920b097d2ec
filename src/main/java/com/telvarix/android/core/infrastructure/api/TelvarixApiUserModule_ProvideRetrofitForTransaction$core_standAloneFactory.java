/*
 * Supplies the Retrofit used for transactions by passing a base URL, an OkHttpClient and a Gson to
 * the module's provideRetrofitForTransaction$core_standAlone method. It has the same shape as the
 * default Retrofit factory. Which Retrofit results depends only on the module method and the
 * providers given to create.
 */
package com.telvarix.android.core.infrastructure.api;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class TelvarixApiUserModule_ProvideRetrofitForTransaction$core_standAloneFactory
    implements Factory<Retrofit> {
  private final TelvarixApiUserModule module;

  private final Provider<String> baseUrlProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public TelvarixApiUserModule_ProvideRetrofitForTransaction$core_standAloneFactory(
      TelvarixApiUserModule module, Provider<String> baseUrlProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // Each call resolves all three providers again, so a different client or URL returned by a
    // provider flows into the next Retrofit built.
    return provideRetrofitForTransaction$core_standAlone(module, baseUrlProvider.get(), okHttpClientProvider.get(), gsonProvider.get());
  }

  public static TelvarixApiUserModule_ProvideRetrofitForTransaction$core_standAloneFactory create(
      TelvarixApiUserModule module, Provider<String> baseUrlProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    return new TelvarixApiUserModule_ProvideRetrofitForTransaction$core_standAloneFactory(module, baseUrlProvider, okHttpClientProvider, gsonProvider);
  }

  public static Retrofit provideRetrofitForTransaction$core_standAlone(TelvarixApiUserModule instance,
      String baseUrl, OkHttpClient okHttpClient, Gson gson) {
    // A null Retrofit from the module fails here with a NullPointerException, rather than later
    // inside an API client factory.
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofitForTransaction$core_standAlone(baseUrl, okHttpClient, gson));
  }
}
