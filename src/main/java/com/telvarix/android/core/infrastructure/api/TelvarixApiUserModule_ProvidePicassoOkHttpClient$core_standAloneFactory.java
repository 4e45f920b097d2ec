/*
 * Supplies the OkHttpClient named for Picasso by passing a cache, three named interceptors, a set
 * of further interceptors and the UserSession to the module method of the same name. The seven
 * fields are set once in the constructor and only read afterwards. get resolves six providers on
 * each call, in argument order, and the static method wraps the module's result in a null check.
 * How the interceptors are ordered inside the client is decided by the module method, not here.
 */
package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.domain.model.usersession.UserSession;
import com.telvarix.android.core.infrastructure.api.interceptor.HeadersInterceptor;
import com.telvarix.android.core.infrastructure.api.interceptor.ResourceInterceptor;
import com.telvarix.android.core.infrastructure.api.interceptor.UserSessionInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class TelvarixApiUserModule_ProvidePicassoOkHttpClient$core_standAloneFactory
    implements Factory<OkHttpClient> {
  private final TelvarixApiUserModule module;

  private final Provider<Cache> cacheProvider;

  private final Provider<HeadersInterceptor> headersInterceptorProvider;

  private final Provider<ResourceInterceptor> resourceInterceptorProvider;

  private final Provider<UserSessionInterceptor> userSessionInterceptorProvider;

  /**
   * The interceptor Set is one dependency, so the whole set is fetched with a single get call
   * rather than element by element.
   */
  private final Provider<Set<Interceptor>> interceptorsProvider;

  /**
   * The UserSession is resolved on each call to get, so a client built later receives whichever
   * session the provider returns at that time.
   */
  private final Provider<UserSession> userSessionProvider;

  public TelvarixApiUserModule_ProvidePicassoOkHttpClient$core_standAloneFactory(
      TelvarixApiUserModule module, Provider<Cache> cacheProvider,
      Provider<HeadersInterceptor> headersInterceptorProvider,
      Provider<ResourceInterceptor> resourceInterceptorProvider,
      Provider<UserSessionInterceptor> userSessionInterceptorProvider,
      Provider<Set<Interceptor>> interceptorsProvider,
      Provider<UserSession> userSessionProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.headersInterceptorProvider = headersInterceptorProvider;
    this.resourceInterceptorProvider = resourceInterceptorProvider;
    this.userSessionInterceptorProvider = userSessionInterceptorProvider;
    this.interceptorsProvider = interceptorsProvider;
    this.userSessionProvider = userSessionProvider;
  }

  @Override
  public OkHttpClient get() {
    // Java evaluates arguments left to right, so the providers are queried in this order: cache,
    // headers, resource, user-session interceptor, interceptor set, user session. A provider that
    // throws stops the build before the module method runs.
    return providePicassoOkHttpClient$core_standAlone(module, cacheProvider.get(), headersInterceptorProvider.get(), resourceInterceptorProvider.get(), userSessionInterceptorProvider.get(), interceptorsProvider.get(), userSessionProvider.get());
  }

  public static TelvarixApiUserModule_ProvidePicassoOkHttpClient$core_standAloneFactory create(
      TelvarixApiUserModule module, Provider<Cache> cacheProvider,
      Provider<HeadersInterceptor> headersInterceptorProvider,
      Provider<ResourceInterceptor> resourceInterceptorProvider,
      Provider<UserSessionInterceptor> userSessionInterceptorProvider,
      Provider<Set<Interceptor>> interceptorsProvider,
      Provider<UserSession> userSessionProvider) {
    return new TelvarixApiUserModule_ProvidePicassoOkHttpClient$core_standAloneFactory(module, cacheProvider, headersInterceptorProvider, resourceInterceptorProvider, userSessionInterceptorProvider, interceptorsProvider, userSessionProvider);
  }

  public static OkHttpClient providePicassoOkHttpClient$core_standAlone(
      TelvarixApiUserModule instance, Cache cache, HeadersInterceptor headersInterceptor,
      ResourceInterceptor resourceInterceptor, UserSessionInterceptor userSessionInterceptor,
      Set<Interceptor> interceptors, UserSession userSession) {
    // A null return from the module method raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providePicassoOkHttpClient$core_standAlone(cache, headersInterceptor, resourceInterceptor, userSessionInterceptor, interceptors, userSession));
  }
}
