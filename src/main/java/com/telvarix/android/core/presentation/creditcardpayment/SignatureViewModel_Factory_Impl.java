/*
 * Implements SignatureViewModel.Factory by forwarding each create call to the wrapped
 * SignatureViewModel_Factory, so each call returns a new view model.
 */
package com.telvarix.android.core.presentation.creditcardpayment;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class SignatureViewModel_Factory_Impl implements SignatureViewModel.Factory {
  private final SignatureViewModel_Factory delegateFactory;

  SignatureViewModel_Factory_Impl(SignatureViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SignatureViewModel create() {
    return delegateFactory.get();
  }

  public static Provider<SignatureViewModel.Factory> create(SignatureViewModel_Factory delegateFactory) {
    // The returned provider always gives back this one adapter instance.
    return InstanceFactory.<SignatureViewModel.Factory>create(new SignatureViewModel_Factory_Impl(delegateFactory));
  }
}
