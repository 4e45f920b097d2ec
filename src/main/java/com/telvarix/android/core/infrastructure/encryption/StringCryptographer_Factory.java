/*
 * Supplies StringCryptographer objects to Dagger from a String provider for the unique key. get
 * reads that string and passes it to newInstance, which calls the package-visible injected
 * constructor.
 */
package com.telvarix.android.core.infrastructure.encryption;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StringCryptographer_Factory implements Factory<StringCryptographer> {
  private final Provider<String> uniqueKeyProvider;

  public StringCryptographer_Factory(Provider<String> uniqueKeyProvider) {
    this.uniqueKeyProvider = uniqueKeyProvider;
  }

  @Override
  public StringCryptographer get() {
    return newInstance(uniqueKeyProvider.get());
  }

  public static StringCryptographer_Factory create(Provider<String> uniqueKeyProvider) {
    return new StringCryptographer_Factory(uniqueKeyProvider);
  }

  public static StringCryptographer newInstance(String uniqueKey) {
    return new StringCryptographer(uniqueKey);
  }
}
