/*
 * Completes a BasePaymentActivity after construction by setting three fields: a LocationClient, a
 * UserEventService and the CreditCardPaymentViewModel factory. create captures one provider per
 * field, and injectMembers asks each provider once, passing the result to the matching static
 * setter. The setters write the fields straight from this class, so those fields cannot be
 * private, and they stay null until injectMembers has run.
 */
package com.telvarix.android.core.presentation.creditcardpayment;

import com.telvarix.android.core.event.UserEventService;
import com.telvarix.android.core.infrastructure.service.location.LocationClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BasePaymentActivity_MembersInjector implements MembersInjector<BasePaymentActivity> {
  private final Provider<LocationClient> locationClientProvider;

  private final Provider<UserEventService> userEventServiceProvider;

  private final Provider<CreditCardPaymentViewModel.Factory> creditCardPaymentViewModelFactoryProvider;

  public BasePaymentActivity_MembersInjector(Provider<LocationClient> locationClientProvider,
      Provider<UserEventService> userEventServiceProvider,
      Provider<CreditCardPaymentViewModel.Factory> creditCardPaymentViewModelFactoryProvider) {
    this.locationClientProvider = locationClientProvider;
    this.userEventServiceProvider = userEventServiceProvider;
    this.creditCardPaymentViewModelFactoryProvider = creditCardPaymentViewModelFactoryProvider;
  }

  public static MembersInjector<BasePaymentActivity> create(
      Provider<LocationClient> locationClientProvider,
      Provider<UserEventService> userEventServiceProvider,
      Provider<CreditCardPaymentViewModel.Factory> creditCardPaymentViewModelFactoryProvider) {
    return new BasePaymentActivity_MembersInjector(locationClientProvider, userEventServiceProvider, creditCardPaymentViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BasePaymentActivity instance) {
    // Fields are filled in a fixed order: location client, then event service, then view-model
    // factory. A provider that throws stops the sequence and leaves the later fields unset.
    injectLocationClient(instance, locationClientProvider.get());
    injectUserEventService(instance, userEventServiceProvider.get());
    injectCreditCardPaymentViewModelFactory(instance, creditCardPaymentViewModelFactoryProvider.get());
  }

  public static void injectLocationClient(BasePaymentActivity instance,
      LocationClient locationClient) {
    instance.locationClient = locationClient;
  }

  public static void injectUserEventService(BasePaymentActivity instance,
      UserEventService userEventService) {
    instance.userEventService = userEventService;
  }

  /**
   * Each setter is static and takes its target explicitly, so one field can be set without
   * building this injector.
   */
  public static void injectCreditCardPaymentViewModelFactory(BasePaymentActivity instance,
      CreditCardPaymentViewModel.Factory creditCardPaymentViewModelFactory) {
    instance.creditCardPaymentViewModelFactory = creditCardPaymentViewModelFactory;
  }
}
