/*
 * Fills ReceiptFragment's user event service and ReceiptViewModel.Factory fields as a Dagger
 * MembersInjector. injectMembers takes one value from each Provider and hands it to a static
 * setter that assigns the fragment field directly. The fields must be visible from this package
 * for the assignments to compile. create builds an injector from the two providers, just like the
 * constructor.
 */
package com.telvarix.android.core.presentation.checkout;

import com.telvarix.android.core.event.UserEventService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReceiptFragment_MembersInjector implements MembersInjector<ReceiptFragment> {
  private final Provider<UserEventService> userEventServiceProvider;

  private final Provider<ReceiptViewModel.Factory> receiptViewModelFactoryProvider;

  public ReceiptFragment_MembersInjector(
      Provider<UserEventService> userEventServiceProvider,
      Provider<ReceiptViewModel.Factory> receiptViewModelFactoryProvider) {
    this.userEventServiceProvider = userEventServiceProvider;
    this.receiptViewModelFactoryProvider = receiptViewModelFactoryProvider;
  }

  public static MembersInjector<ReceiptFragment> create(
      Provider<UserEventService> userEventServiceProvider,
      Provider<ReceiptViewModel.Factory> receiptViewModelFactoryProvider) {
    return new ReceiptFragment_MembersInjector(userEventServiceProvider, receiptViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ReceiptFragment instance) {
    // Each call pulls fresh values, so injecting the same fragment twice replaces both fields.
    injectMUserEventService(instance, userEventServiceProvider.get());
    injectReceiptViewModelFactory(instance, receiptViewModelFactoryProvider.get());
  }

  public static void injectMUserEventService(ReceiptFragment instance, UserEventService mUserEventService) {
    instance.mUserEventService = mUserEventService;
  }

  public static void injectReceiptViewModelFactory(
      ReceiptFragment instance, ReceiptViewModel.Factory receiptViewModelFactory) {
    instance.receiptViewModelFactory = receiptViewModelFactory;
  }
}
