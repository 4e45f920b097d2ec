/*
 * Produces FetchShopUseCaseImpl objects for Dagger from four providers: a shop repository, an HTTP
 * error handler, the API service and an application event service. Construction runs from create
 * to a factory holding the providers, then through get and newInstance to the constructor. Every
 * get call resolves all four providers again.
 */
package com.telvarix.android.core.domain.usecase.shop.impl;

import com.telvarix.android.core.domain.model.shop.ShopRepository;
import com.telvarix.android.core.event.ApplicationEventService;
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler;
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The dependency order here differs from LoginUseCaseImpl_Factory: the repository comes first and
 * the event service last, matching the FetchShopUseCaseImpl constructor.
 */
public final class FetchShopUseCaseImpl_Factory implements Factory<FetchShopUseCaseImpl> {
  private final Provider<ShopRepository> shopRepositoryProvider;

  private final Provider<HttpErrorHandler> httpErrorHandlerProvider;

  private final Provider<TelvarixApiService> telvarixApiServiceProvider;

  private final Provider<ApplicationEventService> applicationEventServiceProvider;

  public FetchShopUseCaseImpl_Factory(Provider<ShopRepository> shopRepositoryProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider) {
    this.shopRepositoryProvider = shopRepositoryProvider;
    this.httpErrorHandlerProvider = httpErrorHandlerProvider;
    this.telvarixApiServiceProvider = telvarixApiServiceProvider;
    this.applicationEventServiceProvider = applicationEventServiceProvider;
  }

  @Override
  public FetchShopUseCaseImpl get() {
    // Providers are called left to right in constructor order. If any of them throws, the
    // exception propagates out of get and no use case is built.
    return newInstance(shopRepositoryProvider.get(), httpErrorHandlerProvider.get(), telvarixApiServiceProvider.get(), applicationEventServiceProvider.get());
  }

  public static FetchShopUseCaseImpl_Factory create(
      Provider<ShopRepository> shopRepositoryProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider) {
    return new FetchShopUseCaseImpl_Factory(shopRepositoryProvider, httpErrorHandlerProvider, telvarixApiServiceProvider, applicationEventServiceProvider);
  }

  /**
   * Builds the use case directly for callers that already own resolved dependencies.
   */
  public static FetchShopUseCaseImpl newInstance(ShopRepository shopRepository,
      HttpErrorHandler httpErrorHandler, TelvarixApiService telvarixApiService,
      ApplicationEventService applicationEventService) {
    return new FetchShopUseCaseImpl(shopRepository, httpErrorHandler, telvarixApiService, applicationEventService);
  }
}
