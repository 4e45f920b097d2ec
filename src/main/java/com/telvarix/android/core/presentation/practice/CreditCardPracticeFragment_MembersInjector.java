/*
 * Fills the two injectable fields of a CreditCardPracticeFragment after the fragment object
 * already exists. injectMembers takes one value from each held provider and hands it to the
 * matching static setter. Each setter assigns the fragment's field directly, so those fields must
 * be visible from this package and this class must stay beside the fragment.
 */
package com.telvarix.android.core.presentation.practice;

import com.telvarix.android.core.event.UserEventService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreditCardPracticeFragment_MembersInjector implements MembersInjector<CreditCardPracticeFragment> {
  private final Provider<UserEventService> userEventServiceProvider;

  private final Provider<CreditCardPracticeViewModel.Factory> creditCardPracticeViewModelFactoryProvider;

  public CreditCardPracticeFragment_MembersInjector(Provider<UserEventService> userEventServiceProvider,
      Provider<CreditCardPracticeViewModel.Factory> creditCardPracticeViewModelFactoryProvider) {
    this.userEventServiceProvider = userEventServiceProvider;
    this.creditCardPracticeViewModelFactoryProvider = creditCardPracticeViewModelFactoryProvider;
  }

  public static MembersInjector<CreditCardPracticeFragment> create(
      Provider<UserEventService> userEventServiceProvider,
      Provider<CreditCardPracticeViewModel.Factory> creditCardPracticeViewModelFactoryProvider) {
    return new CreditCardPracticeFragment_MembersInjector(userEventServiceProvider, creditCardPracticeViewModelFactoryProvider);
  }

  /**
   * Both providers are asked again on every call, so whether the fragment gets a shared or a fresh
   * UserEventService and factory depends on how those providers are scoped. The event service is
   * assigned before the view model factory.
   */
  @Override
  public void injectMembers(CreditCardPracticeFragment instance) {
    injectUserEventService(instance, userEventServiceProvider.get());
    injectCreditCardPracticeViewModelFactory(instance, creditCardPracticeViewModelFactoryProvider.get());
  }

  /**
   * Static so that code already holding a resolved UserEventService can inject it without a
   * provider; it overwrites whatever the field held before.
   */
  public static void injectUserEventService(CreditCardPracticeFragment instance,
      UserEventService userEventService) {
    instance.userEventService = userEventService;
  }

  public static void injectCreditCardPracticeViewModelFactory(
      CreditCardPracticeFragment instance,
      CreditCardPracticeViewModel.Factory creditCardPracticeViewModelFactory) {
    instance.creditCardPracticeViewModelFactory = creditCardPracticeViewModelFactory;
  }
}
