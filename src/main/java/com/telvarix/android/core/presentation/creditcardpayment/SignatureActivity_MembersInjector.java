/*
 * Injects a SignatureActivity after construction with a SignatureViewModel factory and a
 * UserEventService, each taken from its own provider. injectMembers fetches both once per call and
 * writes them through static setters. The event service lands in the field named
 * mUserEventService, and its setter carries that name too. Both fields must be reachable from this
 * class and stay null until injection runs.
 */
package com.telvarix.android.core.presentation.creditcardpayment;

import com.telvarix.android.core.event.UserEventService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignatureActivity_MembersInjector implements MembersInjector<SignatureActivity> {
  private final Provider<SignatureViewModel.Factory> signatureViewModelFactoryProvider;

  private final Provider<UserEventService> userEventServiceProvider;

  public SignatureActivity_MembersInjector(
      Provider<SignatureViewModel.Factory> signatureViewModelFactoryProvider,
      Provider<UserEventService> userEventServiceProvider) {
    this.signatureViewModelFactoryProvider = signatureViewModelFactoryProvider;
    this.userEventServiceProvider = userEventServiceProvider;
  }

  public static MembersInjector<SignatureActivity> create(
      Provider<SignatureViewModel.Factory> signatureViewModelFactoryProvider,
      Provider<UserEventService> userEventServiceProvider) {
    return new SignatureActivity_MembersInjector(signatureViewModelFactoryProvider, userEventServiceProvider);
  }

  @Override
  public void injectMembers(SignatureActivity instance) {
    // The view-model factory is set before the event service. If its provider throws, the event
    // service field is left unset.
    injectSignatureViewModelFactory(instance, signatureViewModelFactoryProvider.get());
    injectMUserEventService(instance, userEventServiceProvider.get());
  }

  public static void injectSignatureViewModelFactory(SignatureActivity instance,
      SignatureViewModel.Factory signatureViewModelFactory) {
    instance.signatureViewModelFactory = signatureViewModelFactory;
  }

  public static void injectMUserEventService(SignatureActivity instance,
      UserEventService mUserEventService) {
    instance.mUserEventService = mUserEventService;
  }
}
