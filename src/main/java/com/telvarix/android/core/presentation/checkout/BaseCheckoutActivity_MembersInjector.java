/*
 * Writes the two injected fields of a BaseCheckoutActivity from providers. create stores the two
 * providers. injectMembers takes one value from each provider per call and passes it to the
 * matching static setter, which assigns the package-private field directly.
 */
package com.telvarix.android.core.presentation.checkout;

import com.telvarix.android.core.event.UserEventService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseCheckoutActivity_MembersInjector implements MembersInjector<BaseCheckoutActivity> {
  private final Provider<CheckoutViewModel.Factory> checkoutViewModelFactoryProvider;

  private final Provider<UserEventService> userEventServiceProvider;

  public BaseCheckoutActivity_MembersInjector(
      Provider<CheckoutViewModel.Factory> checkoutViewModelFactoryProvider,
      Provider<UserEventService> userEventServiceProvider) {
    this.checkoutViewModelFactoryProvider = checkoutViewModelFactoryProvider;
    this.userEventServiceProvider = userEventServiceProvider;
  }

  public static MembersInjector<BaseCheckoutActivity> create(
      Provider<CheckoutViewModel.Factory> checkoutViewModelFactoryProvider,
      Provider<UserEventService> userEventServiceProvider) {
    return new BaseCheckoutActivity_MembersInjector(checkoutViewModelFactoryProvider, userEventServiceProvider);
  }

  @Override
  public void injectMembers(BaseCheckoutActivity instance) {
    // Each call asks the providers again, so whether two activities share an instance depends on
    // how those providers are bound.
    injectMCheckoutViewModelFactory(instance, checkoutViewModelFactoryProvider.get());
    injectMUserEventService(instance, userEventServiceProvider.get());
  }

  /**
   * Assigns the value as given, with no check, and overwrites any earlier value.
   */
  public static void injectMCheckoutViewModelFactory(BaseCheckoutActivity instance,
      CheckoutViewModel.Factory mCheckoutViewModelFactory) {
    instance.mCheckoutViewModelFactory = mCheckoutViewModelFactory;
  }

  public static void injectMUserEventService(BaseCheckoutActivity instance,
      UserEventService mUserEventService) {
    instance.mUserEventService = mUserEventService;
  }
}
