/*
 * Supplies the OkHttpClient from TelvarixApiUserModule.provideApiOkHttpClient$core_standAlone. Its
 * inputs are a cache, a connection interceptor, a headers interceptor, a user session interceptor,
 * a set of further interceptors and the current UserSession. The module is fixed when the factory
 * is constructed, while each input is pulled from its provider on every get(). A client asked for
 * after the session changes is therefore built from whatever UserSession the provider returns at
 * that time. Only the client that comes back is null-checked.
 */
package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.domain.model.usersession.UserSession;
import com.telvarix.android.core.infrastructure.api.interceptor.ConnectionInterceptor;
import com.telvarix.android.core.infrastructure.api.interceptor.HeadersInterceptor;
import com.telvarix.android.core.infrastructure.api.interceptor.UserSessionInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class TelvarixApiUserModule_ProvideApiOkHttpClient$core_standAloneFactory implements Factory<OkHttpClient> {
  /**
   * Held for the life of the factory and passed as the receiver of every provide call.
   */
  private final TelvarixApiUserModule module;

  private final Provider<Cache> cacheProvider;

  private final Provider<ConnectionInterceptor> connectionInterceptorProvider;

  private final Provider<HeadersInterceptor> headersInterceptorProvider;

  /**
   * Sits next to the connection and headers interceptors; this class passes it as its own
   * argument, apart from the interceptor set.
   */
  private final Provider<UserSessionInterceptor> userSessionInterceptorProvider;

  /**
   * Extra interceptors as one set. Any ordering or merging with the three named interceptors is
   * left to the module.
   */
  private final Provider<Set<Interceptor>> interceptorsProvider;

  /**
   * Supplies the session object itself, in addition to the session interceptor, so the module
   * receives both.
   */
  private final Provider<UserSession> userSessionProvider;

  /**
   * Only stores the module and the six providers; nothing is built or fetched until get() is
   * called.
   */
  public TelvarixApiUserModule_ProvideApiOkHttpClient$core_standAloneFactory(
      TelvarixApiUserModule module, Provider<Cache> cacheProvider,
      Provider<ConnectionInterceptor> connectionInterceptorProvider,
      Provider<HeadersInterceptor> headersInterceptorProvider,
      Provider<UserSessionInterceptor> userSessionInterceptorProvider,
      Provider<Set<Interceptor>> interceptorsProvider,
      Provider<UserSession> userSessionProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.connectionInterceptorProvider = connectionInterceptorProvider;
    this.headersInterceptorProvider = headersInterceptorProvider;
    this.userSessionInterceptorProvider = userSessionInterceptorProvider;
    this.interceptorsProvider = interceptorsProvider;
    this.userSessionProvider = userSessionProvider;
  }

  @Override
  public OkHttpClient get() {
    // Providers are called left to right: cache, connection, headers, session interceptor,
    // interceptor set, user session. A throw from an earlier provider skips the later ones, so the
    // UserSession is the last value fetched.
    return provideApiOkHttpClient$core_standAlone(module, cacheProvider.get(), connectionInterceptorProvider.get(), headersInterceptorProvider.get(), userSessionInterceptorProvider.get(), interceptorsProvider.get(), userSessionProvider.get());
  }

  public static TelvarixApiUserModule_ProvideApiOkHttpClient$core_standAloneFactory create(
      TelvarixApiUserModule module, Provider<Cache> cacheProvider,
      Provider<ConnectionInterceptor> connectionInterceptorProvider,
      Provider<HeadersInterceptor> headersInterceptorProvider,
      Provider<UserSessionInterceptor> userSessionInterceptorProvider,
      Provider<Set<Interceptor>> interceptorsProvider,
      Provider<UserSession> userSessionProvider) {
    return new TelvarixApiUserModule_ProvideApiOkHttpClient$core_standAloneFactory(module, cacheProvider, connectionInterceptorProvider, headersInterceptorProvider, userSessionInterceptorProvider, interceptorsProvider, userSessionProvider);
  }

  /**
   * The argument order must match the module method. Every parameter here has a distinct type, so
   * a reorder would not compile.
   */
  public static OkHttpClient provideApiOkHttpClient$core_standAlone(TelvarixApiUserModule instance,
      Cache cache, ConnectionInterceptor connectionInterceptor,
      HeadersInterceptor headersInterceptor,
      UserSessionInterceptor userSessionInterceptor, Set<Interceptor> interceptors,
      UserSession userSession) {
    // Only the returned client is checked. A null from the module throws NullPointerException,
    // while a null input such as the session is forwarded unchecked.
    return Preconditions.checkNotNullFromProvides(instance.provideApiOkHttpClient$core_standAlone(cache, connectionInterceptor, headersInterceptor, userSessionInterceptor, interceptors, userSession));
  }
}
