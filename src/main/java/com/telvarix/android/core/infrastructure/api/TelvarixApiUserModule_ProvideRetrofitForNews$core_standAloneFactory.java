/*
 * Supplies the Retrofit used for news from a base URL, a cache, Gson, a connection interceptor, a
 * news-API interceptor and a set of further interceptors. Unlike the default and transaction
 * Retrofit factories, it takes no ready OkHttpClient. The module method therefore receives the
 * cache and interceptors and must assemble its own client. All six providers are resolved on every
 * get call, and the result is null-checked.
 */
package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.infrastructure.api.interceptor.ConnectionInterceptor;
import com.telvarix.android.core.infrastructure.api.interceptor.NewsApiInterceptor;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Interceptor;

import retrofit2.Retrofit;

public final class TelvarixApiUserModule_ProvideRetrofitForNews$core_standAloneFactory
    implements Factory<Retrofit> {
  private final TelvarixApiUserModule module;

  /**
   * The base URL is a bare String provider, so the caller of create must pass the one meant for
   * news.
   */
  private final Provider<String> baseUrlProvider;

  private final Provider<Cache> cacheProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ConnectionInterceptor> connectionInterceptorProvider;

  private final Provider<NewsApiInterceptor> newsApiInterceptorProvider;

  /**
   * The interceptor set is passed whole, alongside the two named interceptors; how they are
   * combined is up to the module method.
   */
  private final Provider<Set<Interceptor>> interceptorsProvider;

  public TelvarixApiUserModule_ProvideRetrofitForNews$core_standAloneFactory(
      TelvarixApiUserModule module, Provider<String> baseUrlProvider,
      Provider<Cache> cacheProvider, Provider<Gson> gsonProvider,
      Provider<ConnectionInterceptor> connectionInterceptorProvider,
      Provider<NewsApiInterceptor> newsApiInterceptorProvider,
      Provider<Set<Interceptor>> interceptorsProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
    this.cacheProvider = cacheProvider;
    this.gsonProvider = gsonProvider;
    this.connectionInterceptorProvider = connectionInterceptorProvider;
    this.newsApiInterceptorProvider = newsApiInterceptorProvider;
    this.interceptorsProvider = interceptorsProvider;
  }

  @Override
  public Retrofit get() {
    // Arguments are evaluated left to right, so the providers are queried in constructor order,
    // and any provider failure aborts before the module is called.
    return provideRetrofitForNews$core_standAlone(module, baseUrlProvider.get(), cacheProvider.get(), gsonProvider.get(), connectionInterceptorProvider.get(), newsApiInterceptorProvider.get(), interceptorsProvider.get());
  }

  public static TelvarixApiUserModule_ProvideRetrofitForNews$core_standAloneFactory create(
      TelvarixApiUserModule module, Provider<String> baseUrlProvider,
      Provider<Cache> cacheProvider, Provider<Gson> gsonProvider,
      Provider<ConnectionInterceptor> connectionInterceptorProvider,
      Provider<NewsApiInterceptor> newsApiInterceptorProvider,
      Provider<Set<Interceptor>> interceptorsProvider) {
    return new TelvarixApiUserModule_ProvideRetrofitForNews$core_standAloneFactory(module, baseUrlProvider, cacheProvider, gsonProvider, connectionInterceptorProvider, newsApiInterceptorProvider, interceptorsProvider);
  }

  public static Retrofit provideRetrofitForNews$core_standAlone(TelvarixApiUserModule instance,
      String baseUrl, Cache cache, Gson gson, ConnectionInterceptor connectionInterceptor,
      NewsApiInterceptor newsApiInterceptor, Set<Interceptor> interceptors) {
    // checkNotNullFromProvides turns a null Retrofit from the module into an immediate
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofitForNews$core_standAlone(baseUrl, cache, gson, connectionInterceptor, newsApiInterceptor, interceptors));
  }
}
