/*
 * Dagger factory supplying ErrorTranslator instances, each built with an ErrorFactory taken from
 * the injected provider at the moment get is called.
 */
package com.telvarix.android.core.infrastructure.persistence.error;

import com.telvarix.android.core.domain.model.error.ErrorFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ErrorTranslator_Factory implements Factory<ErrorTranslator> {
  private final Provider<ErrorFactory> errorFactoryProvider;

  public ErrorTranslator_Factory(Provider<ErrorFactory> errorFactoryProvider) {
    this.errorFactoryProvider = errorFactoryProvider;
  }

  @Override
  public ErrorTranslator get() {
    return newInstance(errorFactoryProvider.get());
  }

  public static ErrorTranslator_Factory create(Provider<ErrorFactory> errorFactoryProvider) {
    return new ErrorTranslator_Factory(errorFactoryProvider);
  }

  /**
   * Builds a translator from an already resolved ErrorFactory; get and any direct caller share
   * this path.
   */
  public static ErrorTranslator newInstance(ErrorFactory errorFactory) {
    return new ErrorTranslator(errorFactory);
  }
}
