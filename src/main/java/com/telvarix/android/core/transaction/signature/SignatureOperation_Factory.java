/*
 * Supplies SignatureOperation objects to Dagger. Each get() reads a Context from the stored
 * provider and passes it to newInstance. newInstance calls the constructor directly, so every
 * get() builds a new object. The static create and newInstance let callers build the factory or an
 * instance without a provider.
 */
package com.telvarix.android.core.transaction.signature;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignatureOperation_Factory implements Factory<SignatureOperation> {
  private final Provider<Context> contextProvider;

  public SignatureOperation_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SignatureOperation get() {
    // The Context is read at call time, not when the factory is built, so each instance gets
    // whatever the provider returns at that moment.
    return newInstance(contextProvider.get());
  }

  public static SignatureOperation_Factory create(Provider<Context> contextProvider) {
    return new SignatureOperation_Factory(contextProvider);
  }

  public static SignatureOperation newInstance(Context context) {
    return new SignatureOperation(context);
  }
}
