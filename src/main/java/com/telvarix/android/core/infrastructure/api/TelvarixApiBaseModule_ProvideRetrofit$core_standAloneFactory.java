/*
 * Supplies the Retrofit instance from TelvarixApiBaseModule.provideRetrofit$core_standAlone. It
 * gathers six inputs: a base URL, an HTTP cache, a Gson instance, a connection interceptor, a
 * headers interceptor and a set of further interceptors. Each input has its own provider, held
 * with the module from construction. On every get() all six providers are asked for a value, and
 * the values are forwarded together to the module method. The module's result is then null-checked
 * before it is returned.
 */
package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.infrastructure.api.interceptor.ConnectionInterceptor;
import com.telvarix.android.core.infrastructure.api.interceptor.HeadersInterceptor;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Interceptor;

import retrofit2.Retrofit;

public final class TelvarixApiBaseModule_ProvideRetrofit$core_standAloneFactory implements Factory<Retrofit> {
  private final TelvarixApiBaseModule module;

  /**
   * Typed only as String, so which string binding it carries is settled by the graph wiring, not
   * by this class.
   */
  private final Provider<String> baseUrlProvider;

  private final Provider<Cache> cacheProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ConnectionInterceptor> connectionInterceptorProvider;

  private final Provider<HeadersInterceptor> headersInterceptorProvider;

  /**
   * A set of extra interceptors, held apart from the two named interceptor providers. This class
   * does not fix how the set and the named ones are combined.
   */
  private final Provider<Set<Interceptor>> interceptorsProvider;

  /**
   * Stores every provider without calling it, so no input is built until get() runs.
   */
  public TelvarixApiBaseModule_ProvideRetrofit$core_standAloneFactory(TelvarixApiBaseModule module,
      Provider<String> baseUrlProvider, Provider<Cache> cacheProvider,
      Provider<Gson> gsonProvider, Provider<ConnectionInterceptor> connectionInterceptorProvider,
      Provider<HeadersInterceptor> headersInterceptorProvider,
      Provider<Set<Interceptor>> interceptorsProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
    this.cacheProvider = cacheProvider;
    this.gsonProvider = gsonProvider;
    this.connectionInterceptorProvider = connectionInterceptorProvider;
    this.headersInterceptorProvider = headersInterceptorProvider;
    this.interceptorsProvider = interceptorsProvider;
  }

  @Override
  public Retrofit get() {
    // Providers are called left to right: URL, cache, Gson, connection interceptor, headers
    // interceptor, interceptor set. If one provider throws, those after it are never called.
    return provideRetrofit$core_standAlone(module, baseUrlProvider.get(), cacheProvider.get(), gsonProvider.get(), connectionInterceptorProvider.get(), headersInterceptorProvider.get(), interceptorsProvider.get());
  }

  public static TelvarixApiBaseModule_ProvideRetrofit$core_standAloneFactory create(
      TelvarixApiBaseModule module, Provider<String> baseUrlProvider, Provider<Cache> cacheProvider,
      Provider<Gson> gsonProvider, Provider<ConnectionInterceptor> connectionInterceptorProvider,
      Provider<HeadersInterceptor> headersInterceptorProvider,
      Provider<Set<Interceptor>> interceptorsProvider) {
    return new TelvarixApiBaseModule_ProvideRetrofit$core_standAloneFactory(module, baseUrlProvider, cacheProvider, gsonProvider, connectionInterceptorProvider, headersInterceptorProvider, interceptorsProvider);
  }

  /**
   * The parameter order must match the module method. Only the String and the Set have types
   * unlike the others, so a reorder among the rest would fail to compile.
   */
  public static Retrofit provideRetrofit$core_standAlone(TelvarixApiBaseModule instance,
      String baseUrl, Cache cache, Gson gson, ConnectionInterceptor connectionInterceptor,
      HeadersInterceptor headersInterceptor, Set<Interceptor> interceptors) {
    // A null Retrofit from the module throws NullPointerException here. The inputs themselves get
    // no null check in this class.
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofit$core_standAlone(baseUrl, cache, gson, connectionInterceptor, headersInterceptor, interceptors));
  }
}
