/*
 * Supplies ReceiptMLCreator objects to Dagger. Each get() reads a Context from the stored provider
 * and builds a new instance through newInstance. The static create and newInstance cover callers
 * that construct the factory or the object themselves.
 */
package com.telvarix.android.core.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReceiptMLCreator_Factory implements Factory<ReceiptMLCreator> {
  private final Provider<Context> contextProvider;

  public ReceiptMLCreator_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ReceiptMLCreator get() {
    // newInstance uses new, so each get() returns a separate ReceiptMLCreator even when the
    // provider hands back the same Context.
    return newInstance(contextProvider.get());
  }

  public static ReceiptMLCreator_Factory create(Provider<Context> contextProvider) {
    return new ReceiptMLCreator_Factory(contextProvider);
  }

  public static ReceiptMLCreator newInstance(Context context) {
    return new ReceiptMLCreator(context);
  }
}
