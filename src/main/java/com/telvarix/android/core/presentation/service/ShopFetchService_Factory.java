/*
 * Creates ShopFetchService instances from a SchedulerProvider and a ClearShopUseCase, each taken
 * from its own provider. get resolves both on every call and hands them to newInstance.
 * newInstance calls the service constructor with the scheduler first and the use case second.
 */
package com.telvarix.android.core.presentation.service;

import com.telvarix.android.core.domain.usecase.shop.ClearShopUseCase;
import com.telvarix.android.core.utils.rx.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShopFetchService_Factory implements Factory<ShopFetchService> {
  private final Provider<SchedulerProvider> schedulerProvider;

  /**
   * Its provider must yield a ClearShopUseCase, which becomes the service's second constructor
   * argument.
   */
  private final Provider<ClearShopUseCase> fetchShopUseCaseProvider;

  public ShopFetchService_Factory(Provider<SchedulerProvider> schedulerProvider,
      Provider<ClearShopUseCase> fetchShopUseCaseProvider) {
    this.schedulerProvider = schedulerProvider;
    this.fetchShopUseCaseProvider = fetchShopUseCaseProvider;
  }

  /**
   * The scheduler is resolved before the use case; if either provider throws, no service is built.
   */
  @Override
  public ShopFetchService get() {
    return newInstance(schedulerProvider.get(), fetchShopUseCaseProvider.get());
  }

  public static ShopFetchService_Factory create(Provider<SchedulerProvider> schedulerProvider,
      Provider<ClearShopUseCase> fetchShopUseCaseProvider) {
    return new ShopFetchService_Factory(schedulerProvider, fetchShopUseCaseProvider);
  }

  public static ShopFetchService newInstance(SchedulerProvider schedulerProvider,
      ClearShopUseCase fetchShopUseCase) {
    return new ShopFetchService(schedulerProvider, fetchShopUseCase);
  }
}
